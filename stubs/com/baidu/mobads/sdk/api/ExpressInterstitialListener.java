/* Stand-in for the Baidu mobile ads SDK, which can't be had here: see standin.StandIn. */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdFailed(int code, String message);

    void onADExposed();

    void onAdClick();

    void onAdClose();
}
