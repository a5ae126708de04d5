/*
 * Wraps one reward video ad for the "hw" provider and serves as its own SDK listener. loadReward
 * resets the per-load state, creates a new RewardAd, passes it userId and extra from the
 * constructor's JSON, records the start time and begins loading. The load callbacks set adStatus
 * and loadTotalTime and notify the result listener, and getResult later turns that state into a
 * report. showReward requires a finished load. onRewarded and onRewardAdCompleted set isEnd, which
 * onRewardAdClosed hands to the listener, and onRewardAdStarted counts the show and submits a
 * statistics event on a worker thread.
 */
package io.dcloud.feature.ad.hw;

import android.app.Activity;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdListener;

import io.dcloud.common.adapter.util.Logger;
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

public class HWRewardAd extends IRewardModule implements RewardAdListener {
    RewardAd rewardAd;
    /**
     * Becomes true once the reward is granted or the video completes, and is reported by close;
     * each load resets it.
     */
    private boolean isEnd = false;
    private IADBaseModule.RewardResultListener listener;
    /**
     * Start of the current load in milliseconds; the load callbacks subtract it to get
     * loadTotalTime.
     */
    protected long loadTime = 0;
    private JSONObject errorJson;
    /**
     * The extra JSON from the constructor, read for userId, extra and _ext_.
     */
    private JSONObject urlCallback;
    private Activity activity;
    private String mAdpid;
    private String mDcloudId;

    /**
     * The slot id is ignored here, because loadReward receives it again.
     */
    public HWRewardAd(String adpId, JSONObject extra, Activity activity) {
        AD_TAG = "hw";
        this.urlCallback = extra;
        this.activity = activity;
    }

    @Override
    public void loadReward(String adpId, String dcloudId, JSONObject options, final IADBaseModule.RewardResultListener listener) {
        this.listener = listener;
        // These resets keep a second load on the same object from reporting the previous load's
        // status, error or timing.
        isEnd = false;
        loadTime = 0;
        loadTotalTime = 0;
        errorJson = null;
        adStatus = -1;
        mDcloudId = dcloudId;
        mAdpid = adpId;
        HwAdInitManager.getInstance().init(activity);
        // A new SDK instance is created for each load and replaces the field.
        rewardAd = RewardAd.createRewardAdInstance(activity);
        if (urlCallback != null) {
            if (urlCallback.has("userId")) {
                rewardAd.setUserId(urlCallback.optString("userId"));
            }
            if (urlCallback.has("extra")) {
                rewardAd.setData(urlCallback.optString("extra"));
            }
        }
        // The timestamp is taken just before loadAd, so loadTotalTime covers only the SDK load.
        loadTime = System.currentTimeMillis();
        rewardAd.setRewardAdListener(this);
        rewardAd.loadAd(adpId, new AdParam.Builder().build());
    }

    @Override
    public void showReward() {
        // With no instance or an unfinished load, the listener gets an error with the true flag
        // and nothing is shown.
        if (rewardAd == null || !rewardAd.isLoaded()) {
            if (listener != null) {
                listener.error(-9999, activity.getString(R.string.dcloud_ad_error_load_first), true);
            }
        } else {
            rewardAd.show(activity);
        }
    }

    @Override
    public void destroyReward() {
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }


    @Override
    public void onRewarded(Reward reward) {
        isEnd = true;
        if (listener != null) {
            // verify receives a fixed provider string rather than the reward's contents.
            listener.verify("{'provider':'hw'}");
        }
    }

    @Override
    public void onRewardAdOpened() {
    }

    @Override
    public void onRewardAdFailedToLoad(int errorCode) {
        Logger.d("HWRewardAd", errorCode + "");
        errorJson = new JSONObject();
        try {
            errorJson.put("code", errorCode);
            errorJson.put("msg", "");
        } catch (JSONException e) {
        }
        // Status 0 marks a failure, so getResult adds errMsg; for error code 3 that is
        // {"code":3,"msg":""}.
        adStatus = 0;
        loadTotalTime = System.currentTimeMillis() - loadTime;
        listener.error(errorCode, "", false);
    }

    @Override
    public void onRewardAdLoaded() {
        // Status 1 marks a successful load.
        adStatus = 1;
        loadTotalTime = System.currentTimeMillis() - loadTime;
        listener.load();
    }

    @Override
    public void onRewardAdCompleted() {
        isEnd = true;
    }

    @Override
    public void onRewardAdLeftApp() {
    }

    @Override
    public void onRewardAdClosed() {
        if (listener != null) {
            // A close after completion or a reward reports true; a close before either reports
            // false.
            listener.close(isEnd);
        }
    }

    @Override
    public void onRewardAdStarted() {
        // The show is counted under the DCloud slot id, and type 40 is passed through to the
        // statistics submission.
        commitData(40);
        AdSplashUtil.saveADShowCount(mDcloudId, "hw");
    }

    private void commitData(final int type) {
        final HashMap extData = new HashMap();
        if (urlCallback != null) {
            // optString yields "" for a missing key, so nothing is added then.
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
                TestUtil.PointTime.commitTid(activity, appKey, "87",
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
            result.put("tid", 87);
            result.put("time", loadTotalTime);
        } catch (JSONException e) {
        }
        return result;
    }
}
