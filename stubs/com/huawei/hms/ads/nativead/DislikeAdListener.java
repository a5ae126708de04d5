package com.huawei.hms.ads.nativead;

/** Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
public interface DislikeAdListener {
    void onAdDisliked();
}
