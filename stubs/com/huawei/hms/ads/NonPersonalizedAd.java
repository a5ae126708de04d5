/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads;

public interface NonPersonalizedAd {
    int ALLOW_PERSONALIZED = 0;
    int ALLOW_NON_PERSONALIZED = 1;
}
