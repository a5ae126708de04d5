/* Stand-in for the host runtime's show counter: counts and logs shows per slot and provider. */
package io.dcloud.feature.gg;

import io.dcloud.common.adapter.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class AdSplashUtil {
    private static final Map<String, Integer> counts = new HashMap<>();

    public static synchronized void saveADShowCount(String dcloudAdpid, String provider) {
        int count = counts.merge(dcloudAdpid + "/" + provider, 1, Integer::sum);
        Logger.d("AdSplashUtil", "shows " + dcloudAdpid + " " + provider + " " + count);
    }
}
