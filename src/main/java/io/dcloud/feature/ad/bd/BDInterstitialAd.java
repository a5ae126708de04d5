/*
 * Loads and shows a Baidu express interstitial ad, and reports its outcome through the
 * reward-module interface. loadReward resets the per-load state, starts the SDK through
 * BDAdInitManager, creates an ExpressInterstitialAd and times the load. The SDK listener then sets
 * adStatus, passes load, error, click and close on to the host's listener, and sends show and
 * click reports through commitData. showReward depends on an earlier loadReward, which supplies
 * both the listener and the ad. getResult reads the state the last load left behind. After
 * destroyReward, a later show asks for a new load.
 */
package io.dcloud.feature.ad.bd;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.gg.AdSplashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interstitial ad for the "bd" provider. It uses the reward-module interface, but it never grants
 * a reward.
 */
public class BDInterstitialAd extends IRewardModule {
    /**
     * The extra options given to the constructor. It may be null, and only its "_ext_" value is
     * read, when reporting.
     */
    protected JSONObject urlCallback;
    /**
     * Null until a loadReward with a non-empty slot id, and null again after destroyReward.
     * showReward tells this case apart from an ad that is loaded but not yet ready.
     */
    ExpressInterstitialAd interstitialAd;
    /**
     * Wall-clock start of the current load in milliseconds. The load callbacks subtract it to get
     * loadTotalTime.
     */
    protected long loadTime = 0;
    /**
     * Code and message of the last failed load, cleared at each new load. getResult attaches it
     * only while adStatus is 0.
     */
    private JSONObject errorJson;
    /**
     * Set by every loadReward, even one rejected for an empty slot id, and used by all later
     * callbacks and by showReward.
     */
    private IADBaseModule.RewardResultListener mListener;
    private String mAdpid;
    private String mDcloudId;
    private Activity activity;

    public BDInterstitialAd(String adpId, JSONObject extra, Activity activity) {
        AD_TAG = "bd";
        this.urlCallback = extra;
        this.activity = activity;
    }

    @Override
    public void loadReward(String adpId, String dcloudId, JSONObject options, IADBaseModule.RewardResultListener listener) {
        // The listener is stored before the slot check, so after a rejected load a later
        // showReward can still report its error.
        mListener = listener;
        if (PdrUtil.isEmpty(adpId)) {
            // An empty slot id fails at once with isShow false, before any state is reset or the
            // SDK is started.
            listener.error(-9999, activity.getString(R.string.dcloud_ad_error_adpid_null), false);
            return;
        }
        // Resets everything getResult reports, so a result never mixes two loads. adStatus stays
        // -1 until the SDK answers.
        loadTime = 0;
        loadTotalTime = 0;
        errorJson = null;
        adStatus = -1;
        mDcloudId = dcloudId;
        mAdpid = adpId;
        // init does its work only on its first call, so the app id is read and the SDK started
        // just once.
        BDAdInitManager.getInstance().init(activity);
        // Each load makes a fresh ad object for the slot, replacing any earlier one.
        interstitialAd = new ExpressInterstitialAd(activity, adpId);
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                // A loaded ad sets ret to 1. For example, a load started at 1000 ms and answered
                // at 1350 ms gives a time of 350.
                adStatus = 1;
                loadTotalTime = System.currentTimeMillis() - loadTime;
                mListener.load();
            }

            @Override
            public void onAdFailed(int code, String message) {
                // The error is kept as {"code":…, "msg":…} for the errMsg field of getResult.
                errorJson = new JSONObject();
                try {
                    errorJson.put("code", code);
                    errorJson.put("msg", message);
                } catch (JSONException e) {
                }
                adStatus = 0;
                loadTotalTime = System.currentTimeMillis() - loadTime;
                // isShow is false because the failure came from loading, not from a show.
                mListener.error(code, message, false);
            }

            // The exposure counts as a show, reported as type 40. A click is reported as type 41.
            @Override
            public void onADExposed() {
                // The show count is kept per DCloud slot id under the provider "bd".
                AdSplashUtil.saveADShowCount(mDcloudId, "bd");
                commitData(40);
            }

            @Override
            public void onAdClick() {
                mListener.click();
                commitData(41);
            }

            @Override
            public void onAdClose() {
                // An interstitial never reports an earned reward, so close always passes false.
                mListener.close(false);
            }
        });
        // The clock starts just before load, so loadTotalTime covers only the SDK load.
        loadTime = System.currentTimeMillis();
        interstitialAd.load();
    }

    @Override
    public void showReward() {
        // If no ad was ever created, the error asks for a load first. If one exists but is not
        // ready, the error reports it as temporarily unavailable. Before any load there is no
        // listener to tell.
        if (mListener == null) {
            return;
        }
        if (interstitialAd == null) {
            mListener.error(-9999, activity.getString(R.string.dcloud_ad_error_load_first), true);
        } else if (interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            mListener.error(-9999, activity.getString(R.string.dcloud_ad_error_temporarily_unavailable), true);
        }
    }

    @Override
    public void destroyReward() {
        // Only the ad reference is dropped. The listener, slot ids and last result stay, so
        // getResult still describes the last load.
        interstitialAd = null;
    }

    /**
     * Reporting runs on the thread pool under tid "127". "_ext_" is attached only when non-empty.
     */
    private void commitData(final int type) {
        // The map is filled on the calling thread, before the task that reads it is queued.
        final HashMap<String, Object> extData = new HashMap<>();
        if (urlCallback != null) {
            String ext = urlCallback.optString("_ext_");
            if (!PdrUtil.isEmpty(ext)) {
                extData.put("ext", ext);
            }
        }
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                // The host's own app id and ad id are read from SP inside the task, off the
                // calling thread.
                String appKey = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "appid");
                String adKey = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "adid");
                // The report carries the host ids, tid 127, the event type, the Baidu media id
                // from BDAdInitManager and both slot ids.
                TestUtil.PointTime.commitTid(activity, appKey, "127", adKey, type, BDAdInitManager.getInstance().getAppKey(), mAdpid, mDcloudId, extData);
            }
        });
    }

    @Override
    public JSONObject getResult() {
        // Built fresh on each call from the last load's state. For example, a failed load on
        // "bd-slot" gives provider "bd", slotId "bd-slot", ret 0, errMsg {"code":…, "msg":…}, tid
        // 127 and the load time.
        JSONObject result = new JSONObject();
        try {
            result.put("mediaId", BDAdInitManager.getInstance().getAppKey());
            result.put("slotId", mAdpid);
            result.put("provider", "bd");
            result.put("ret", adStatus);
            // errMsg appears only for a failed load. A pending ad (-1) or a loaded ad (1) omits
            // it.
            if (adStatus == 0 && errorJson != null) {
                result.put("errMsg", errorJson);
            }
            result.put("tid", 127);
            result.put("time", loadTotalTime);
        } catch (JSONException e) {
        }
        return result;
    }
}
