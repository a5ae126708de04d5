/*
 * Wraps one Huawei native ad request for the ad framework. Callers configure it through the
 * chained setters, including the loader builder, and then call load(). load() registers this
 * object as the builder's listener and starts the request. The outcome reaches the stored
 * ADsRequestResultListener through onNativeAdLoaded or onAdFailed, tagged with provider "hw".
 * Impressions and clicks are reported on a thread pool through commitData, and clicks also go to
 * an optional AdListener.
 */
package io.dcloud.feature.ad.hw;

import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.IAdEntry;
import io.dcloud.feature.ad.api.ADsRequestResultListener;
import io.dcloud.feature.gg.AdSplashUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles the load, failure, dislike, click and impression callbacks for a single
 * request.
 */
public class NativeAdEntry extends com.huawei.hms.ads.AdListener implements IAdEntry, NativeAd.NativeAdLoadedListener, DislikeAdListener {

    private String adpid;
    private String dcloudAdpid;
    private Context mContext;
    private NativeAdLoader.Builder builder;
    private NativeAd nativeAd;
    private int __id;
    /**
     * Assigned only in load(). onNativeAdLoaded and onAdFailed dereference it, so they rely on
     * load() having run first.
     */
    private ADsRequestResultListener listener;
    private AdListener clickListener;
    private JSONObject options;

    @Override
    public Object getAd() {
        return nativeAd;
    }

    @Override
    public int get__id() {
        return __id;
    }

    @Override
    public String getAdpid() {
        return adpid;
    }

    @Override
    public String getDcloudAdpid() {
        return dcloudAdpid;
    }

    @Override
    public String getExt() {
        // Returns an empty string when no options were set, and optString also gives an empty
        // string when "ext" is absent.
        String ext = "";
        if (options != null) {
            ext = options.optString("ext");
        }
        return ext;
    }

    public NativeAdEntry setAdpid(String adpid) {
        this.adpid = adpid;
        return this;
    }

    public NativeAdEntry setDcloudAdpid(String dcloudAdpid) {
        this.dcloudAdpid = dcloudAdpid;
        return this;
    }


    public NativeAdEntry setOptions(JSONObject options) {
        this.options = options;
        return this;
    }

    public NativeAdEntry setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public NativeAdEntry set__id(int __id) {
        this.__id = __id;
        return this;
    }


    public NativeAdEntry setBuilder(NativeAdLoader.Builder builder) {
        this.builder = builder;
        return this;
    }

    public void setOnClickListener(AdListener clickListener) {
        this.clickListener = clickListener;
    }

    public void load(ADsRequestResultListener listener) {
        this.listener = listener;
        // setBuilder must have been called, or this line throws NullPointerException. Listeners
        // are attached before build() so the built loader carries them.
        builder.setNativeAdLoadedListener(this).setAdListener(this);
        // The start time is stamped before loadAd so that it precedes any callback.
        listener.setStartLoadTime(System.currentTimeMillis());
        builder.build().loadAd(new AdParam.Builder().build());
    }

    @Override
    public String getProvider() {
        return "hw";
    }


    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // Dislike events on this ad go to onAdDisliked, which does nothing.
        this.nativeAd.setDislikeAdListener(this);
        JSONArray jsonArray = new JSONArray();
        // The array always holds exactly one descriptor with only provider and __id. The ad object
        // itself is reached through getAd().
        jsonArray.put(getJSONObject());
        listener.setSuccess();
        listener.success(jsonArray, "hw");
    }


    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider", "hw");
            // Holds 0 unless set__id was called.
            jsonObject.put("__id", __id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onAdFailed(int errorCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The JSONException is swallowed, so a failed put leaves the object partly filled,
            // though it is still reported.
            jsonObject.put("code", errorCode);
            jsonObject.put("message", "");
        } catch (JSONException e) {

        }
        // setFail records the code on the listener, and fail then delivers the JSON with an empty
        // message.
        listener.setFail(errorCode, "");
        listener.fail(jsonObject, "hw");
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdClicked() {
        // 41: click event
        commitData(41);
        if (clickListener != null) {
            clickListener.onAdClicked();
        }
    }

    @Override
    public void onAdDisliked() {

    }

    @Override
    public void onAdImpression() {
        // 40: impression event
        commitData(40);
        // Show counts are keyed by dcloudAdpid, not by the Huawei adpid.
        AdSplashUtil.saveADShowCount(dcloudAdpid, "hw");
    }

    @Override
    public void onAdLeave() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {

    }

    private void commitData(final int op) {
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                // appid and adid are read when the task runs, not when the event fired.
                String appid = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "appid");
                String adid = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "adid");
                HashMap<String, Object> map = new HashMap<>();
                // ext is sent only when it is non-empty.
                if (!PdrUtil.isEmpty(getExt())) {
                    map.put("ext", getExt());
                }
                TestUtil.PointTime.commitTid(mContext, appid, "77", adid, op, HwAdInitManager.getInstance().getAppKey(), adpid, dcloudAdpid, map);
            }
        });
    }

    /**
     * Only clicks are forwarded to the caller, from onAdClicked, and only when a listener is set.
     */
    public interface AdListener {
        void onAdClicked();
    }
}
