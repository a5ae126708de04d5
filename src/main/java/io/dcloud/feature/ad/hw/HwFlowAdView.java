/*
 * Renders a loaded native ad entry into an AdFlowView and reports the outcome through the parent's
 * rendering listener. renderBind, or setStyle before any view exists, builds the view with
 * NativeViewFactory and adds it at the parent's inner width while the parent is hidden. It then
 * posts a message to CheckHeightHandler, which checks every 100 ms until the view is at least 20
 * px tall. At that point it reports the size in dp and reveals the parent, or after 20 retries it
 * reports failure. The same object handles dislike, which empties the parent, and clicks forwarded
 * from the entry.
 */
package io.dcloud.feature.ad.hw;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;

import io.dcloud.common.adapter.util.MessageHandler;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADFlowView;
import io.dcloud.feature.ad.IAdEntry;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class HwFlowAdView extends IADFlowView implements DislikeAdListener, NativeAdEntry.AdListener {
    private View adView;
    private AdFlowView parentView;
    private NativeAdEntry adEntry;
    private CheckHeightHandler handler;


    public HwFlowAdView(AdFlowView parentView) {
        this.parentView = parentView;
        this.handler = new CheckHeightHandler(parentView);
    }

    @Override
    protected void clearNativeViewData() {
    }

    @Override
    protected void bind(IAdEntry adEntry) {
        // bind only stores the entry; rendering waits for setStyle or renderBind.
        this.adEntry = (NativeAdEntry) adEntry;
    }

    @Override
    protected void renderBind(IAdEntry adEntry) {
        this.adEntry = (NativeAdEntry) adEntry;
        render();
    }

    @Override
    protected void configurationChange() {
    }

    private void render() {
        // An entry without a loaded ad reports -1 with a zero size and adds nothing.
        if (adEntry.getAd() == null) {
            parentView.callRenderingListener(-1, 0, 0);
            return;
        }
        NativeAd nativeAd = (NativeAd) adEntry.getAd();
        // The click listener is registered before the view is built, so clicks reach onAdClicked.
        adEntry.setOnClickListener(this);
        View view = NativeViewFactory.createNativeView(nativeAd, parentView, this);
        if (view == null) {
            parentView.callRenderingListener(-1, 0, 0);
            return;
        }
        adView = view;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(parentView.mInnerWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The parent stays invisible until CheckHeightHandler finds a usable height and makes it
        // visible.
        parentView.setVisibility(View.INVISIBLE);
        parentView.addView(view, layoutParams);
        Message msg = new Message();
        msg.what = 12345;
        msg.obj = adView;
        // The first height check runs 100 ms after the view is added.
        handler.sendMessageDelayed(msg, 100);
    }

    @Override
    protected void setStyle(JSONObject styles, boolean destroy) {
        // Before any view exists, setStyle renders; after that it only repositions the view with
        // the parent's current inner width, top and left.
        if (adView == null) {
            render();
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(parentView.mInnerWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = parentView.mInnerTop;
            layoutParams.leftMargin = parentView.mInnerLeft;
            adView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void changeDownloadStatus() {
    }


    @Override
    public Object getADData() {
        return null;
    }

    @Override
    public void onAdDisliked() {
        // A dislike removes every child of the parent, not only this ad's view.
        parentView.removeAllViews();
        parentView.callDislikeListener("");
    }

    @Override
    public void onAdClicked() {
        parentView.callClickedListener();
    }

    private static class CheckHeightHandler extends Handler {
        /**
         * The parent is held softly, so the handler alone does not keep it strongly reachable.
         */
        SoftReference<AdFlowView> flow;
        /**
         * The retry count lives in the handler, and both success and final failure reset it.
         */
        int counts = 0;
        boolean isSuccess = false;

        public CheckHeightHandler(AdFlowView view) {
            this.flow = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 12345) {
                View view = (View) msg.obj;
                // poll until the view has been laid out, at most 20 retries
                if (view.getHeight() < 20) {
                    isSuccess = false;
                    Message next = new Message();
                    next.what = 12345;
                    next.obj = view;
                    // Timing example: the first check at 100 ms plus 20 retries 100 ms apart means
                    // failure is reported after about 2100 ms.
                    if (counts < 20 ) {
                        counts++;
                        sendMessageDelayed(next, 100);
                    } else {
                        // The render failed; the count starts again for the next render.
                        counts = 0;
                        flow.get().callRenderingListener(-1, 0, 0);
                    }
                } else {
                    isSuccess = true;
                    counts = 0;
                    float density = flow.get().getContext().getResources().getDisplayMetrics().density;
                    // Example: a 1080 x 600 px view at density 3.0 is reported as 360 x 200 dp.
                    flow.get().callRenderingListener(0, (int) (view.getWidth() / density), (int) (view.getHeight() / density));
                    // The parent becomes visible a further 50 ms after the size is reported.
                    MessageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flow.get().setVisibility(View.VISIBLE);
                        }
                    }, 50);
                }
            }
        }
    }

}
