/*
 * Acts as the provider module for one ad network: it loads template (express) feed ads, keeps
 * every loaded one in static lists and hands out the objects for other ad formats. getADs checks
 * the slot id, initialises the shared SDK manager, fills the result listener's metadata and then
 * requests template ads. Each returned ad is wrapped in a SemiNativeAdEntry whose __id is the ad's
 * hash code, stored, and serialised into the success array. The host later finds an entry by that
 * __id until releaseAdData drops it from both lists; rewarded, interstitial and splash requests go
 * to their own classes.
 */
package io.dcloud.feature.ad.bd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADBDModule extends IADBaseModule {

    /**
     * Entries are added as loads succeed and removed when the host releases the ad with
     * releaseAdData.
     */
    private static List<Object> mAdList = new ArrayList<>();// 保存广告list用于后续操作
    /**
     * Static, so entries loaded through any instance of the module are visible to every lookup,
     * each matched by its __id.
     */
    private static List<SemiNativeAdEntry> mNativeAdEntryList = new ArrayList<>();// 信息广告或模板广告

    public ADBDModule() {
        AD_TAG = "bd";
    }

    @Override
    public void setPersonalizedAd(boolean agree, Context ctx) {
        BDAdInitManager.getInstance().setPersonalAd(agree);
    }

    @Override
    public IAdEntry findADs(JSONObject jsonObj) {
        // -1 is the missing marker: a JSON object without __id, or with __id -1, finds nothing.
        int __id = jsonObj.optInt("__id", -1);
        if (__id == -1) {// 无效__id
            return null;
        }
        // Returns the first entry with the id, so if two ads shared a hash code the one loaded
        // earlier wins.
        for (IAdEntry adItem : mNativeAdEntryList) {
            if (adItem.get__id() == __id) {
                return adItem;
            }
        }
        return null;
    }

    @Override
    public Map findAdpIdMap(JSONObject json) {
        return getAdpIdMap(json);
    }

    /**
     * Returns the SDK slot id under adid_ad and the platform slot id under adid_dcloud, or null
     * when the __id is absent or unknown.
     */
    public static Map getAdpIdMap(JSONObject jsonObj) {
        int __id = jsonObj.optInt("__id", -1);
        if (__id == -1) {// 无效__id
            return null;
        }
        for (SemiNativeAdEntry adItem : mNativeAdEntryList) {
            if (adItem.get__id() == __id) {
                Map map = new HashMap();
                map.put("adid_ad", adItem.getAdpid());
                map.put("adid_dcloud", adItem.getDcloudAdpid());
                return map;
            }
        }
        return null;
    }

    /**
     * 根据__id查找对应的广告 如果没有找到，则返回null
     */
    public static Object getNativeUnifiedADDataById(Integer __id) {
        // Same linear search as findADs, but keyed by a boxed id and without the -1 check.
        for (IAdEntry adItem : mNativeAdEntryList) {
            if (adItem.get__id() == __id) {
                return adItem;
            }
        }
        return null;
    }

    @Override
    public void getADs(Activity activity, String adpid, String dcloudAdid, int count, String mimes, String width, JSONObject options, final ADsRequestResultListener resultListener) {
        // An empty or null slot id fails at once with an empty JSON object, before the SDK is
        // initialised or any listener metadata is set.
        if (TextUtils.isEmpty(adpid)) {// 传入非法adpid直接调用失败
            resultListener.fail(new JSONObject(), "bd");
            return;
        }
        // init runs on every request; the app key read next comes from that manager and is
        // reported as the listener's appid.
        BDAdInitManager.getInstance().init(activity);
        resultListener.setAppid(BDAdInitManager.getInstance().getAppKey());
        resultListener.setAdpid(adpid);
        resultListener.setProvider(AD_TAG);
        resultListener.setTid("78");
        getTemplateAd(activity, adpid, dcloudAdid, count, width, options, resultListener);
    }

    private void getTemplateAd(Activity activity, final String adpid, final String dcloudAdid, int count, String width, final JSONObject options, final ADsRequestResultListener resultListener) {
        BaiduNativeManager nativeManager = new BaiduNativeManager(activity, adpid);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .build();
        // The start time is recorded just before the load so the listener can measure how long the
        // request takes.
        resultListener.setStartLoadTime(System.currentTimeMillis());
        nativeManager.loadExpressAd(requestParameters,
                new BaiduNativeManager.ExpressAdListener() {
                    @Override
                    public void onNoAd(int errorCode, String msg) {
                        // No fill and native failure are handled the same way: the SDK's code and
                        // message go to setFail and, as a code/message JSON object, to fail.
                        JSONObject failJson = new JSONObject();
                        try {
                            failJson.put("code", errorCode);
                            failJson.put("message", msg);
                        } catch (JSONException e) {
                        }
                        if (resultListener != null) {
                            resultListener.setFail(errorCode, msg);
                            resultListener.fail(failJson, "bd");
                        }
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                    }

                    @Override
                    public void onNativeFail(int errorCode, String msg) {
                        JSONObject failJson = new JSONObject();
                        try {
                            failJson.put("code", errorCode);
                            failJson.put("message", msg);
                        } catch (JSONException e) {
                        }
                        if (resultListener != null) {
                            resultListener.setFail(errorCode, msg);
                            resultListener.fail(failJson, "bd");
                        }
                    }

                    @Override
                    public void onLpClosed() {
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                    }

                    @Override
                    public void onNativeLoad(List<ExpressResponse> ads) {
                        // A null or empty list still ends in a fail call, with code -200000 and a
                        // fixed message, so the listener is not left waiting.
                        if (ads != null && ads.size() > 0) {
                            JSONArray adsJson = new JSONArray();
                            for (ExpressResponse ad : ads) {
                                SemiNativeAdEntry nativeAdEntry = new SemiNativeAdEntry.Builder()
                                        .__id(ad.hashCode())
                                        .adpid(adpid)
                                        .dcloudAdpid(dcloudAdid)
                                        .provider("bd")
                                        .setOptions(options)
                                        .setAd(ad)
                                        .build();
                                // Both lists grow with each loaded ad and are trimmed only by
                                // releaseAdData.
                                mNativeAdEntryList.add(nativeAdEntry);
                                mAdList.add(ad);
                                adsJson.put(nativeAdEntry.getJSONObject());
                            }
                            resultListener.setSuccess();
                            // The success array holds one JSON object per ad, in the order the SDK
                            // returned them.
                            resultListener.success(adsJson, "bd");
                        } else {
                            JSONObject failJson = new JSONObject();
                            try {
                                failJson.put("code", -200000);
                                failJson.put("message", "无广告返回");
                            } catch (JSONException e) {
                            }
                            if (resultListener != null) {
                                resultListener.setFail(-200000, "无广告返回");
                                resultListener.fail(failJson, "bd");
                            }
                        }
                    }
                });
    }

    @Override
    public void cleanAdData(NativeView nv) {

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
    public void getDrawAds(Context context, int total, String dcloudAdpid, String adpid, int w, int h, JSONObject options, DrawAdResultListener listener) {

    }

    @Override
    public IADFlowView createADFlowView(AdFlowView adFlowView, String adpid, String dcloudAdid) {
        // Each call makes a fresh flow view holding the host view and both slot ids; it renders
        // only once renderBind gives it an entry.
        return new ADBDFlowView(adFlowView, adpid, dcloudAdid);
    }

    @Override
    public IRewardModule getReward(String adpid, JSONObject options, Activity mActivityUseByReward) {
        return new ADBDRewardModule(adpid, options, mActivityUseByReward);
    }

    @Override
    public IRewardModule getInterstitialAd(String adpid, JSONObject options, Activity mActivityUseByReward) {
        return new BDInterstitialAd(adpid, options, mActivityUseByReward);
    }

    @Override
    public IRewardModule getFullScreenVideoAd(String adpid, JSONObject options, Activity mActivityUseByReward) {
        // Full-screen video is not offered by this provider, so callers get null.
        return null;
    }

    @Override
    public ADBaseHandler pullSplash() {
        return new ADBdHandler();
    }

    @Override
    public float getTopHeight(Context ctx, Object infoAd) {
        return 0;
    }

    @Override
    public float getTotalHeight(Context ctx, Object imageAd, int height) {
        return 0;
    }

    @Override
    public void releaseAdData(JSONObject jsonObject, AdFlowView adFlowView) {
        // Looks the entry up by __id and removes it, together with its SDK ad, from both lists; an
        // unknown or missing id changes nothing.
        IAdEntry entry = findADs(jsonObject);
        if (entry != null) {
            mNativeAdEntryList.remove(entry);
            mAdList.remove(entry.getAd());
        }
    }
}
