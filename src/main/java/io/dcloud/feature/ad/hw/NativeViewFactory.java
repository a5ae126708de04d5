package io.dcloud.feature.ad.hw;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

import io.dcloud.feature.ad.AdFlowView;

/**
 * Builds the view that shows one native ad in a flow view: the SDK's NativeView with the ad's
 * title, registered with the ad, and a close control that dislikes it.
 */
public class NativeViewFactory {
    public static View createNativeView(NativeAd nativeAd, AdFlowView parentView, final DislikeAdListener dislikeListener) {
        Context context = parentView.getContext();
        NativeView nativeView = new NativeView(context);
        LinearLayout content = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText(nativeAd.getTitle());
        // Width 0 with weight 1 gives the title the row width that the close button leaves.
        content.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only calls the listener. Removing the view is up to the listener.
                dislikeListener.onAdDisliked();
            }
        });
        content.addView(close);
        nativeView.addView(content);
        // The title is registered as the NativeView's title view, and the ad is set on the
        // NativeView after it.
        nativeView.setTitleView(title);
        nativeView.setNativeAd(nativeAd);
        return nativeView;
    }
}
