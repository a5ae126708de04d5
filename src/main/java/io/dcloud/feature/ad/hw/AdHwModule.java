/*
 * Adapts a native ad SDK to the app's ad module interface under the provider tag "hw". getADs
 * builds a native ad loader whose size and video settings come from the requested width. It wraps
 * the loader in a NativeAdEntry that loads and reports to the listener, and keeps that entry in a
 * static list. findADs and getNativeUnifiedADDataById later look entries up by the __id taken from
 * the entry's hash code, and releaseAdData drops them. Flow views, reward ads and interstitials
 * are handed to HwFlowAdView, HWRewardAd and HwInterstitialAd, while full-screen video, splash,
 * draw ads and the height queries return null, zero or nothing.
 */
package io.dcloud.feature.ad.hw;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdSize;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import io.dcloud.common.util.DensityUtils;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IADFlowView;
import io.dcloud.feature.ad.IAdEntry;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.ad.api.ADsRequestResultListener;
import io.dcloud.feature.ad.api.DrawAdResultListener;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdHwModule extends IADBaseModule {
    public AdHwModule() {
        // The tag set here is what getADs later passes to listener.setProvider.
        AD_TAG = "hw";
    }

    /**
     * This list is shared by every instance of the module. getADs adds to it, findADs and
     * getNativeUnifiedADDataById search it by __id, and releaseAdData removes the released ad.
     */
    static List<IAdEntry> entries = new ArrayList<>();

    @Override
    public void setPersonalizedAd(boolean isAllow, Context context) {
        // Only the flag reaches the shared init manager; the context argument is not used.
        HwAdInitManager.getInstance().setPersonalAd(isAllow);
    }


    @Override
    public void getADs(Activity activity, String adpid, String dcloudAdpId, int count,
                       String mimes, String adWidth, JSONObject options, ADsRequestResultListener listener) {
        // An empty slot id fails at once with an empty JSON object, before the SDK is initialised
        // or the listener gets any identifiers.
        if (PdrUtil.isEmpty(adpid)) {
            listener.fail(new JSONObject(), "hw");
            return;
        }
        // Initialisation runs before the app key is read for the listener, and again on every
        // request.
        HwAdInitManager.getInstance().init(activity);
        listener.setAppid(HwAdInitManager.getInstance().getAppKey());
        listener.setAdpid(adpid);
        listener.setProvider(AD_TAG);
        listener.setTid("77");
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, adpid);
        // ad width in dp; "-1" means the full screen width
        float width;
        // Example: a 1080 px wide screen at density 3.0 gives 1080 / 3.0 = 360 dp.
        if ("-1".equals(adWidth)) {
            width = activity.getResources().getDisplayMetrics().widthPixels
                    / activity.getResources().getDisplayMetrics().density;

        } else {
            // Any other adWidth value is resolved against the screen width in pixels, then converted
            // to dp.
            int widthPx = PdrUtil.convertToScreenInt(adWidth, activity.getResources().getDisplayMetrics().widthPixels, 0,
                    activity.getResources().getDisplayMetrics().density);
            width = DensityUtils.px2dp(activity, widthPx);
        }

        // Multi-image and custom dislike options are requested, and videos start muted and may
        // open full screen on click; the dp width is truncated to an int, so 360.7 dp becomes 360.
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setAdSize(new AdSize((int) width, -2)).setRequestMultiImages(true)
                .setRequestCustomDislikeThisAd(true).setVideoConfiguration(
                        new VideoConfiguration.Builder().setStartMuted(true)
                                .setClickToFullScreenRequested(true).build()

                ).build();
        builder.setNativeAdOptions(adConfiguration);
        NativeAdEntry entry = new NativeAdEntry();
        // The entry's __id is its own hash code, which is the key later matched by findADs and
        // getNativeUnifiedADDataById; loading starts before the entry joins the shared list.
        entry.setAdpid(adpid).setDcloudAdpid(dcloudAdpId).set__id(entry.hashCode()).setBuilder(builder).setOptions(options).setContext(activity).load(listener);
        entries.add(entry);
    }

    @Override
    public IADFlowView createADFlowView(AdFlowView parentView, String adpId, String dcloudAdpId) {
        // Neither slot id is used; the view only receives its entry later through bind or
        // renderBind.
        return new HwFlowAdView(parentView);
    }


    @Override
    public IRewardModule getReward(String adpId, JSONObject extra, Activity activity) {
        return new HWRewardAd(adpId, extra, activity);
    }

    @Override
    public IRewardModule getInterstitialAd(String adpId, JSONObject extra, Activity activity) {
        return new HwInterstitialAd(adpId, extra, activity);
    }

    /**
     * A linear scan over the shared list that returns the first entry whose __id equals the
     * argument, or null when none does.
     */
    public static Object getNativeUnifiedADDataById(Integer __id) {
        for (IAdEntry entry : entries) {
            if (entry.get__id() == __id) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public IRewardModule getFullScreenVideoAd(String adpId, JSONObject extra, Activity activity) {
        return null;
    }

    @Override
    public void releaseAdData(JSONObject json, AdFlowView parent) {
        // When no entry matches, findADs yields null, and the list is left unchanged because only
        // non-null entries are ever added to it.
        entries.remove(findADs(json));
    }

    @Override
    public void cleanAdData(NativeView mNativeView) {

    }

    @Override
    public void getDrawAds(Context ctx, int total, String dcloudAdpid, String adpid, int w, int h, JSONObject options, DrawAdResultListener listener) {
    }


    @Override
    public ADBaseHandler pullSplash() {
        return null;
    }

    @Override
    public Map findAdpIdMap(JSONObject json) {
        return null;
    }

    @Override
    public IAdEntry findADs(JSONObject json) {
        // A missing or non-numeric __id becomes -1 and returns null without scanning.
        int id = json.optInt("__id", -1);
        if (id == -1) {
            return null;
        }
        // The first matching entry wins, in insertion order.
        for (IAdEntry entry : entries) {
            if (entry.get__id() == id) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public float getBottomHeight(Context ctx) {
        return 0;
    }

    @Override
    public float getContentHeight(Context ctx, int width, Object ad) {
        return 0;
    }

    @Override
    public float getTopHeight(Context ctx, Object ad) {
        return 0;
    }

    @Override
    public float getTotalHeight(Context ctx, Object ad, int width) {
        return 0;
    }
}
