/* Stand-in for the Baidu mobile ads SDK, which can't be had here: see standin.StandIn. */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

public class RewardVideoAd {
    private final Context context;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * These setters ignore their values here, while the Baidu SDK applies them, with the user id
     * and extra info going along for reward verification.
     */
    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setShowDialogOnSkip(boolean show) {
    }

    public void setUseRewardCountdown(boolean use) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extra) {
    }

    public void load() {
        boolean fails = StandIn.loadFails();
        StandIn.later(() -> {
            if (fails) {
                listener.onAdFailed("no ad");
            } else {
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            }
        });
    }

    /** Plays through: shown, then completed, verified and closed at full scale. */
    public void show() {
        StandIn.show((Activity) context, listener::onAdClick, listener::onAdShow, () -> {
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1);
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String message);

        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean isValid);
    }
}
