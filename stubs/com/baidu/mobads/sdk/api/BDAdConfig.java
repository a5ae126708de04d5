/* Stand-in for the Baidu mobile ads SDK, which can't be had here: see standin.StandIn. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    /** Starts the SDK for the app id; the stand-in has no SDK to start. */
    public void init() {
    }

    public static class Builder {
        public Builder setAppsid(String appsid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
