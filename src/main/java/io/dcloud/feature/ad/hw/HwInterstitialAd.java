/*
 * Loads and shows one interstitial ad for the "hw" provider, with the same load-state report as
 * the reward ad. loadReward rejects an empty slot id, resets the per-load state, creates an
 * InterstitialAd with an anonymous listener and starts loading. That listener records adStatus and
 * loadTotalTime and forwards load, error, click and close to the result listener. It counts the
 * show on open, and it submits a statistics event on a worker thread on open and on click.
 * getResult turns the stored state into a report with tid 126.
 */
package io.dcloud.feature.ad.hw;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;

import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.gg.AdSplashUtil;
import io.dcloud.feature.hw.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HwInterstitialAd extends IRewardModule {
    /**
     * The extra JSON from the constructor; only its _ext_ value is read.
     */
    protected JSONObject urlCallback;
    InterstitialAd interstitialAd;
    protected long loadTime = 0;
    private JSONObject errorJson;
    /**
     * Stored before the slot id check, so after a rejected first load showReward still has a
     * listener to report the load-first error to.
     */
    private IADBaseModule.RewardResultListener mListener;
    private String mAdpid;
    private String mDcloudId;
    private Activity activity;

    public HwInterstitialAd(String adpId, JSONObject extra, Activity activity) {
        AD_TAG = "hw";
        this.urlCallback = extra;
        this.activity = activity;
    }

    @Override
    public void loadReward(final String adpId, String dcloudId, JSONObject options, final IADBaseModule.RewardResultListener listener) {
        mListener = listener;
        // An empty slot id reports an error with the false flag and skips SDK initialisation.
        if (PdrUtil.isEmpty(adpId)) {
            listener.error(-9999, activity.getString(R.string.dcloud_ad_error_adpid_null), false);
            return;
        }
        // These resets keep a repeated load from reporting the previous load's status, error or
        // timing.
        loadTime = 0;
        loadTotalTime = 0;
        errorJson = null;
        adStatus = -1;
        mDcloudId = dcloudId;
        mAdpid = adpId;
        HwAdInitManager.getInstance().init(activity);
        interstitialAd = new InterstitialAd(activity);

        interstitialAd.setAdId(adpId);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailed(int errorCode) {
                errorJson = new JSONObject();
                try {
                    errorJson.put("code", errorCode);
                    errorJson.put("msg", "");
                } catch (JSONException e) {
                }
                // Status 0 marks a failure, so getResult adds errMsg; for code 3 that is
                // {"code":3,"msg":""}.
                adStatus = 0;
                loadTotalTime = System.currentTimeMillis() - loadTime;
                mListener.error(errorCode, "", false);
            }

            @Override
            public void onAdLoaded() {
                // Status 1 marks a successful load.
                adStatus = 1;
                loadTotalTime = System.currentTimeMillis() - loadTime;
                listener.load();
            }

            @Override
            public void onAdOpened() {
                // Opening counts the show under the DCloud slot id before submitting type 40.
                AdSplashUtil.saveADShowCount(mDcloudId, "hw");
                commitData(40);
            }

            @Override
            public void onAdClicked() {
                listener.click();
                // A click goes to the listener first, then submits type 41.
                commitData(41);
            }

            @Override
            public void onAdClosed() {
                // An interstitial has no completion state, so close always reports false.
                listener.close(false);
            }

            @Override
            public void onAdLeave() {
            }

            @Override
            public void onAdImpression() {
            }
        });
        // The timestamp is taken just before loadAd, so loadTotalTime covers only the SDK load.
        loadTime = System.currentTimeMillis();
        interstitialAd.loadAd(new AdParam.Builder().build());
    }

    @Override
    public void showReward() {
        // If no ad was ever created, the error asks for a load first. If one exists but is not
        // loaded, the error reports it as temporarily unavailable. Before any load there is no
        // listener to tell.
        if (mListener == null) {
            return;
        }
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show(activity);
            } else {
                mListener.error(-9999, activity.getString(R.string.dcloud_ad_error_temporarily_unavailable), true);
            }
        } else {
            mListener.error(-9999, activity.getString(R.string.dcloud_ad_error_load_first), true);
        }
    }


    @Override
    public void destroyReward() {
        if (interstitialAd != null) {
            // Only the reference is cleared, so a later showReward reports the load-first error.
            interstitialAd = null;
        }
    }


    private void commitData(final int type) {
        final HashMap extData = new HashMap();
        if (urlCallback != null) {
            // A missing _ext_ gives "", so no ext entry is added.
            String ext = urlCallback.optString("_ext_");
            if (!PdrUtil.isEmpty(ext)) {
                extData.put("ext", ext);
            }
        }
        // The bundle reads and the commit run on a pool thread, not the SDK callback thread.
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                String appKey = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "appid");
                String adKey = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "adid");
                TestUtil.PointTime.commitTid(activity, appKey, "126",
                        adKey, type, HwAdInitManager.getInstance().getAppKey()
                        , mAdpid, mDcloudId, extData);
            }
        });
    }

    @Override
    public JSONObject getResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("mediaId", HwAdInitManager.getInstance().getAppKey());
            result.put("slotId", mAdpid);
            result.put("provider", "hw");
            // ret is -1 while a load is pending, 0 after a failure and 1 after a success.
            result.put("ret", adStatus);
            if (adStatus == 0 && errorJson != null) {
                result.put("errMsg", errorJson);
            }
            result.put("tid", 126);
            result.put("time", loadTotalTime);
        } catch (JSONException e) {
        }
        return result;
    }
}
