/*
 * Loads and shows one rewarded video per load call and tracks its outcome for reporting.
 * loadReward resets the per-load state, builds a new video ad with this object as listener,
 * applies userId and extra from the constructor options, stamps the start time and starts loading.
 * SDK callbacks then set adStatus to 1 when the video is cached or 0 on failure, record
 * loadTotalTime and forward events to the result listener. getResult packs that state into a JSON
 * summary, and shows and clicks are also sent to the statistics call on a pool thread.
 */
package io.dcloud.feature.ad.bd;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import io.dcloud.common.adapter.util.Logger;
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

public class ADBDRewardModule  extends IRewardModule implements  RewardVideoAd.RewardVideoAdListener {
	RewardVideoAd rewardVideoAd;
	/**
	 * Set by onRewardVerify and cleared on each load; onAdClose combines it with the play scale.
	 */
	private boolean isReward = false;
	protected long loadTime = 0L;
	private String adpid;
	private String dcloudAdid;
	private JSONObject errorJson;
	private IADBaseModule.RewardResultListener listener;
	private JSONObject urlCallback;
	private Activity mActivityUseByReward;//存储上传Activity对象，用于单独创建广告

	public ADBDRewardModule(String adpid, JSONObject options, Activity activity) {
		AD_TAG = "bd";
		this.urlCallback = options;
		mActivityUseByReward = activity;
	}

	@Override
	public void loadReward(String adpid, String dcloudAdid, JSONObject options, IADBaseModule.RewardResultListener resultListener) {
		// State from the previous load is cleared first, so getResult reflects only the newest
		// attempt; adStatus -1 means no result yet.
		loadTime = 0;
		loadTotalTime = 0;
		errorJson = null;
		adStatus = -1;
		this.adpid = adpid;
		this.dcloudAdid = dcloudAdid;
		this.isReward = false;
		this.listener = resultListener;
		// With an empty slot id the error is reported and no ad is created, so loadTime stays 0
		// and adStatus stays -1.
		if (PdrUtil.isEmpty(adpid)) {
			listener.error(-9999, mActivityUseByReward.getString(R.string.dcloud_ad_error_adpid_null), false);
			return;
		}
		BDAdInitManager.getInstance().init(mActivityUseByReward);
		rewardVideoAd = new RewardVideoAd(mActivityUseByReward, adpid, this);
		rewardVideoAd.setDownloadAppConfirmPolicy(1);
		rewardVideoAd.setShowDialogOnSkip(true);
		rewardVideoAd.setUseRewardCountdown(true);

		if (urlCallback != null) {
			if (urlCallback.has("userId")) {
				rewardVideoAd.setUserId(urlCallback.optString("userId"));
			}
			if (urlCallback.has("extra")) {
				rewardVideoAd.setExtraInfo(urlCallback.optString("extra"));
			}
		}

		// loadTime is stamped right before load so the callbacks' subtraction gives the load
		// duration, e.g. started at 10000 ms and cached at 12500 ms gives 2500.
		loadTime = System.currentTimeMillis();
		rewardVideoAd.load();
	}

	@Override
	public void showReward() {
		// Without a successful load call, or after destroyReward, the listener gets an error
		// instead of a show.
		if (rewardVideoAd != null) {
			rewardVideoAd.show();
		} else {
			if (listener != null) {
				listener.error(-9999, mActivityUseByReward.getString(R.string.dcloud_ad_error_load_first), true);
			}
		}
	}

	@Override
	public void destroyReward() {
		if (rewardVideoAd != null) {
			rewardVideoAd = null;
		}
	}

	@Override
	public void onAdShow() {
		commitData(40);
		AdSplashUtil.saveADShowCount(dcloudAdid, "bd");
	}

	@Override
	public void onAdClick() {
		commitData(41);
		if (listener != null) {
			listener.click();
		}
	}

	@Override
	public void onAdClose(float playScale) {
		if (listener != null) {
			// The reward flag is true when playback reached the end (scale 1) or the SDK verified
			// the reward, so a full watch counts even without verification.
			listener.close(playScale == 1 || isReward);
		}
	}

	@Override
	public void onAdFailed(String message) {
		Logger.e("ADBDRewardModule", message);
		errorJson = new JSONObject();
		try {
			errorJson.put("code", 0);
			errorJson.put("msg", message);
		} catch (JSONException e) {
		}
		adStatus = 0;
		// The listener receives Integer.MIN_VALUE as the code, while errorJson records 0 for
		// getResult.
		loadTotalTime = System.currentTimeMillis() - loadTime;
		if (listener != null) {
			listener.error(Integer.MIN_VALUE, message, false);
		}
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onVideoDownloadSuccess() {
		// Readiness is signalled here, once the video is cached; onAdLoaded does nothing.
		adStatus = 1;
		loadTotalTime = System.currentTimeMillis() - loadTime;
		if (listener != null) {
			listener.load();
		}
	}

	@Override
	public void onVideoDownloadFailed() {
		errorJson = new JSONObject();
		try {
			errorJson.put("code", -3030002);
			errorJson.put("msg", "缓存物料失败DownloadFailed");
		} catch (JSONException e) {
		}
		adStatus = 0;
		loadTotalTime = System.currentTimeMillis() - loadTime;
		if (listener != null) {
			listener.error(-3030002, "缓存物料失败DownloadFailed", false);
		}
	}

	@Override
	public void playCompletion() {
	}

	@Override
	public void onAdSkip(float playScale) {
	}

	@Override
	public void onRewardVerify(boolean isValid) {
		// isReward follows the SDK's verdict, so close reports no reward that the SDK refused.
		isReward = isValid;
		if (listener != null) {
			listener.verify("{'provider':'bd','isValid':" + isValid + "}");
		}
	}

	private void commitData(final int type) {
		// ext is read from the constructor options on the calling thread; the pooled task only
		// reads the stored app and ad ids and submits.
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
				String appKey = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "appid");
				String adKey = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "adid");
				// 上报数据
				TestUtil.PointTime.commitTid(mActivityUseByReward, appKey, "88", adKey, type, BDAdInitManager.getInstance().getAppKey(), adpid, dcloudAdid, extData);
			}
		});
	}

	@Override
	public JSONObject getResult() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mediaId", BDAdInitManager.getInstance().getAppKey());
			jsonObject.put("slotId", adpid);
			jsonObject.put("provider", "bd");
			jsonObject.put("ret", adStatus);
			// errMsg is added only after a failure that stored errorJson; a pending load (-1) or a
			// success leaves it out.
			if (adStatus == 0) {
				if (errorJson != null) {
					jsonObject.put("errMsg", errorJson);
				}
			}
			jsonObject.put("tid", 88);
			jsonObject.put("time", loadTotalTime);
		} catch (JSONException e) {
		}
		return jsonObject;
	}
}
