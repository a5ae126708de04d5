package com.huawei.hms.ads.reward;

/** Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
public class Reward {
}
