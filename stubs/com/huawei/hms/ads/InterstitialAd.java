/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The ad id is ignored in this stub, whereas HMS loads ads for the id set here.
     */
    public void setAdId(String adId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        boolean fails = StandIn.loadFails();
        StandIn.later(() -> {
            if (fails) {
                listener.onAdFailed(AdParam.NO_AD);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        loaded = false;
        StandIn.show(activity, listener::onAdClicked, () -> {
            listener.onAdOpened();
            listener.onAdImpression();
        }, listener::onAdClosed);
    }
}
