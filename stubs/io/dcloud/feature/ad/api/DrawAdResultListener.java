/* Stand-in for the host runtime's listener of draw ads, which neither provider serves. */
package io.dcloud.feature.ad.api;

public interface DrawAdResultListener {
}
