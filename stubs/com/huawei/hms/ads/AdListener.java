/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailed(int code) {
    }

    public void onAdLeave() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
