package io.dcloud.feature.ad.api;

/** Stand-in for the host runtime's listener of draw ads, which neither provider serves. */
public interface DrawAdResultListener {
}
