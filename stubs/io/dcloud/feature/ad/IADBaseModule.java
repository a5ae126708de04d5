/*
 * Stand-in for the host runtime's base of an ad provider module: the host creates a module by its
 * tag and calls these.
 */
package io.dcloud.feature.ad;

import android.app.Activity;
import android.content.Context;

import io.dcloud.feature.ad.api.ADsRequestResultListener;
import io.dcloud.feature.ad.api.DrawAdResultListener;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.Map;

import org.json.JSONObject;

public abstract class IADBaseModule {
    protected String AD_TAG;

    public abstract void setPersonalizedAd(boolean agree, Context ctx);

    public abstract IAdEntry findADs(JSONObject json);

    public abstract Map findAdpIdMap(JSONObject json);

    public abstract void getADs(Activity activity, String adpid, String dcloudAdpid, int count, String mimes, String width, JSONObject options, ADsRequestResultListener listener);

    public abstract void cleanAdData(NativeView nv);

    public abstract float getBottomHeight(Context ctx);

    public abstract float getContentHeight(Context ctx, int width, Object ad);

    public abstract void getDrawAds(Context ctx, int total, String dcloudAdpid, String adpid, int w, int h, JSONObject options, DrawAdResultListener listener);

    public abstract IADFlowView createADFlowView(AdFlowView adFlowView, String adpid, String dcloudAdpid);

    public abstract IRewardModule getReward(String adpid, JSONObject options, Activity activity);

    public abstract IRewardModule getInterstitialAd(String adpid, JSONObject options, Activity activity);

    public abstract IRewardModule getFullScreenVideoAd(String adpid, JSONObject options, Activity activity);

    public abstract ADBaseHandler pullSplash();

    public abstract float getTopHeight(Context ctx, Object ad);

    public abstract float getTotalHeight(Context ctx, Object ad, int width);

    public abstract void releaseAdData(JSONObject json, AdFlowView adFlowView);

    /** What the page hears of a reward video or interstitial. */
    public interface RewardResultListener {
        void load();

        void error(int code, String message, boolean isShow);

        void click();

        void close(boolean isEnded);

        void verify(String data);
    }
}
