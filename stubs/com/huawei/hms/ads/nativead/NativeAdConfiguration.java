/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdSize;
import com.huawei.hms.ads.VideoConfiguration;

public class NativeAdConfiguration {
    final AdSize adSize;

    private NativeAdConfiguration(AdSize adSize) {
        this.adSize = adSize;
    }

    public static class Builder {
        private AdSize adSize;

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        /**
         * This stub drops the multi-image, custom-dislike and video options, which HMS sends with
         * the request.
         */
        public Builder setRequestMultiImages(boolean multiImages) {
            return this;
        }

        public Builder setRequestCustomDislikeThisAd(boolean customDislike) {
            return this;
        }

        public Builder setVideoConfiguration(VideoConfiguration configuration) {
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration(adSize);
        }
    }
}
