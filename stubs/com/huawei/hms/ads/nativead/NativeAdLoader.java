/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

import standin.StandIn;

public class NativeAdLoader {
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    /** Logs the request it would send, and answers later with one ad for the slot. */
    public void loadAd(AdParam param) {
        Log.d("NativeAdLoader", "request " + builder.adId + " " + builder.configuration.adSize + " dp");
        boolean fails = StandIn.loadFails();
        StandIn.later(() -> {
            if (fails) {
                builder.adListener.onAdFailed(AdParam.NO_AD);
            } else {
                builder.loadedListener.onNativeAdLoaded(new NativeAd(builder.adListener));
                builder.adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAdConfiguration configuration;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
