/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;

import standin.StandIn;

public class RewardAd {
    private RewardAdListener listener;
    private boolean loaded;

    public static RewardAd createRewardAdInstance(Context context) {
        return new RewardAd();
    }

    /**
     * The user id and data are ignored here, and loadAd ignores adId too, while HMS sends them for
     * server-side reward verification.
     */
    public void setUserId(String userId) {
    }

    public void setData(String data) {
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adId, AdParam param) {
        boolean fails = StandIn.loadFails();
        StandIn.later(() -> {
            if (fails) {
                listener.onRewardAdFailedToLoad(AdParam.NO_AD);
            } else {
                loaded = true;
                listener.onRewardAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Plays through: opened and started, then completed, rewarded and closed; a click leaves the app. */
    public void show(Activity activity) {
        loaded = false;
        StandIn.show(activity, listener::onRewardAdLeftApp, () -> {
            listener.onRewardAdOpened();
            listener.onRewardAdStarted();
        }, () -> {
            listener.onRewardAdCompleted();
            listener.onRewarded(new Reward());
            listener.onRewardAdClosed();
        });
    }

    public void destroy() {
        loaded = false;
    }
}
