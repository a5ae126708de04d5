/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static RequestOptions requestOptions = new RequestOptions.Builder().build();

    /** Starts the SDK; the stand-in has no SDK to start. */
    public static void init(Context context) {
    }

    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }
}
