/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads.reward;

public interface RewardAdListener {
    void onRewarded(Reward reward);

    void onRewardAdOpened();

    void onRewardAdFailedToLoad(int code);

    void onRewardAdLoaded();

    void onRewardAdCompleted();

    void onRewardAdLeftApp();

    void onRewardAdClosed();

    void onRewardAdStarted();
}
