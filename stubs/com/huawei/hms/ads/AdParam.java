/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads;

public class AdParam {
    /** The code of a load that found no ad. */
    public static final int NO_AD = 3;

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
