/*
 * Shows one template (express) ad inside a host flow view and reports its events back. The host
 * binds an entry, and renderBind asks the ad to render with this object as its dislike and
 * interaction listener. On render success the returned view is kept and added to the parent using
 * the parent's inner box, and later setStyle calls re-apply that box to the same view. Clicks and
 * exposures go to the parent's listeners and, on a pool thread, to the statistics call together
 * with the entry's ext value.
 */
package io.dcloud.feature.ad.bd;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.ExpressResponse;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADFlowView;
import io.dcloud.feature.ad.IAdEntry;

import java.util.HashMap;

import org.json.JSONObject;

public class ADBDFlowView extends IADFlowView implements ExpressResponse.ExpressDislikeListener, ExpressResponse.ExpressInteractionListener {

    private IWebview mWebView;
    private Context mContext;
    private String mAdpid;
    private String mDcloudAdpid;
    private Object adData;
    private IAdEntry adEntry;
    private AdFlowView parentView;
    /**
     * Null until onAdRenderSuccess, so setStyle does nothing before the ad has rendered.
     */
    View nativeView;

    public ADBDFlowView(AdFlowView flowView, String adpid, String dcloudAdpid) {
        parentView = flowView;
        mWebView = flowView.getIWebview();
        mContext = flowView.getContext();
        mAdpid = adpid;
        mDcloudAdpid = dcloudAdpid;
    }

    @Override
    public Object getADData() {
        return null;
    }

    @Override
    protected void bind(IAdEntry adEntry) {
        // Only stores the entry and its ad; unlike renderBind, nothing is rendered here.
        this.adEntry = adEntry;
        adData = adEntry.getAd();
    }

    @Override
    protected void renderBind(IAdEntry adEntry) {
        this.adEntry = adEntry;
        adData = adEntry.getAd();
        // Any other ad type is stored but never rendered, so no view appears for it.
        if (adData instanceof ExpressResponse) {
            render();
        }
    }

    /**
     * 渲染模板广告
     */
    private void render() {
        ExpressResponse expressAd = (ExpressResponse) adData;
        // Listeners are attached before render so that the render success or failure callback
        // reaches this object.
        expressAd.setAdDislikeListener(this);
        expressAd.setInteractionListener(this);
        expressAd.render();
    }

    @Override
    protected void setStyle(JSONObject styles, boolean hardware) {
        if (nativeView != null) {
            FrameLayout.LayoutParams layoutParams = innerLayoutParams();
            // A view can have only one parent, so an attached view just gets new layout params
            // instead of being added a second time.
            if (nativeView.getParent() != null) {
                nativeView.setLayoutParams(layoutParams);
            } else {
                parentView.addView(nativeView, layoutParams);
            }
        }
    }

    @Override
    protected void changeDownloadStatus() {
    }

    @Override
    protected void configurationChange() {
    }

    @Override
    protected void clearNativeViewData() {
    }

    @Override
    public void onAdClick() {
        // The statistics report is queued first, then the host's click listener runs.
        commitData(41);
        parentView.callClickedListener();
    }

    @Override
    public void onAdExposed() {
        commitData(40);
    }

    @Override
    public void onAdRenderFail(View view, String message, int code) {
        // Failure is reported as -1 with zero size; the SDK's message and code are not passed on.
        parentView.callRenderingListener(-1, 0, 0);
    }

    @Override
    public void onAdRenderSuccess(View view, float width, float height) {
        // Sizes are truncated to int, e.g. 320.7 by 50.4 is reported as 320 by 50.
        parentView.callRenderingListener(0, (int) width, (int) height);
        nativeView = view;
        parentView.addView(nativeView, innerLayoutParams());
    }

    /**
     * Lays the ad out in the flow view's inner box. When no inner width is set (0 or less) the ad
     * fills the parent's width instead of collapsing to zero width.
     */
    private FrameLayout.LayoutParams innerLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(parentView.mInnerWidth > 0 ? parentView.mInnerWidth : FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = parentView.mInnerTop;
        layoutParams.leftMargin = parentView.mInnerLeft;
        return layoutParams;
    }

    @Override
    public void onAdUnionClick() {
    }

    @Override
    public void onDislikeItemClick() {
        // The dislike reaches the host with an empty reason string.
        parentView.callDislikeListener("");
    }

    @Override
    public void onDislikeWindowClose() {
    }

    @Override
    public void onDislikeWindowShow() {
    }

    private void commitData(final int type) {
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                String appKey = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "appid");
                String adKey = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "adid");
                // 上报数据
                HashMap<String, Object> ext = new HashMap<>();
                // adEntry is read on the pool thread, so bind or renderBind must have run before
                // any click or exposure is reported.
                if (!PdrUtil.isEmpty(adEntry.getExt())) {
                    ext.put("ext", adEntry.getExt());
                }
                TestUtil.PointTime.commitTid(mContext, appKey, "78", adKey, type, BDAdInitManager.getInstance().getAppKey(), mAdpid, mDcloudAdpid, ext);
            }
        });
    }
}
