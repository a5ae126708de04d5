/* Stand-in for the Baidu mobile ads SDK, which can't be had here: see standin.StandIn. */
package com.baidu.mobads.sdk.api;

import android.app.Activity;

import standin.StandIn;

public class ExpressInterstitialAd {
    private ExpressInterstitialListener listener;
    private boolean ready;

    /**
     * The ad place id is ignored in this stub, whereas the Baidu SDK loads ads for that place.
     */
    public ExpressInterstitialAd(Activity activity, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        boolean fails = StandIn.loadFails();
        StandIn.later(() -> {
            if (fails) {
                listener.onAdFailed(-1, "no ad");
            } else {
                ready = true;
                listener.onADLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        StandIn.show(activity, listener::onAdClick, listener::onADExposed, listener::onAdClose);
    }
}
