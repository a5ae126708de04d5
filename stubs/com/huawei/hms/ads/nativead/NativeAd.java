/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;

public class NativeAd {
    final AdListener adListener;

    NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getTitle() {
        return "Ad";
    }

    /** The ads here ask for the app's own dislike control, which calls its listener itself. */
    public void setDislikeAdListener(DislikeAdListener listener) {
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
