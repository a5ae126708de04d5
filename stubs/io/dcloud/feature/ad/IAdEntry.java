/* Stand-in for the host runtime's view of one loaded ad, found again by its __id. */
package io.dcloud.feature.ad;

public interface IAdEntry {
    Object getAd();

    int get__id();

    String getAdpid();

    String getDcloudAdpid();

    String getExt();

    String getProvider();
}
