/*
 * Stand-in for the host runtime's flow view: the FrameLayout that holds an ad in a page, with the
 * inner box that the host sets. The events it would pass on to the page are logged.
 */
package io.dcloud.feature.ad;

import android.content.Context;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.adapter.util.Logger;

public class AdFlowView extends FrameLayout {
    public int mInnerWidth;
    public int mInnerTop;
    public int mInnerLeft;
    private final IWebview webview;

    public AdFlowView(Context context, IWebview webview) {
        super(context);
        this.webview = webview;
    }

    public IWebview getIWebview() {
        return webview;
    }

    public void callRenderingListener(int code, int width, int height) {
        Logger.d("AdFlowView", "rendering " + code + " " + width + " " + height);
    }

    public void callClickedListener() {
        Logger.d("AdFlowView", "clicked");
    }

    public void callDislikeListener(String reason) {
        Logger.d("AdFlowView", "dislike " + reason);
    }
}
