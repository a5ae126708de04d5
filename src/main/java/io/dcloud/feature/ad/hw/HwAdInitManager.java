package io.dcloud.feature.ad.hw;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.NonPersonalizedAd;
import com.huawei.hms.ads.RequestOptions;

import io.dcloud.common.adapter.util.Logger;

/**
 * Starts the HMS Ads SDK once and reads the app id that the host app gives in its manifest as the
 * meta-data "HW_AD_APPID".
 */
public class HwAdInitManager {
    private static final HwAdInitManager instance = new HwAdInitManager();
    private volatile String appKey;
    private boolean inited = false;

    public static HwAdInitManager getInstance() {
        return instance;
    }

    /**
     * The first call reads HW_AD_APPID and starts the SDK. Later calls return at once, even if no
     * app id was found.
     */
    public synchronized void init(Context context) {
        if (inited) {
            return;
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object appid = metaData == null ? null : metaData.get("HW_AD_APPID");
            // A number value becomes its string form. A missing key leaves appKey null.
            appKey = appid == null ? null : appid.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("HwAdInitManager", e.toString());
        }
        // HwAds.init runs even if the package lookup failed, and getAppKey then returns null.
        HwAds.init(context);
        inited = true;
    }

    public String getAppKey() {
        return appKey;
    }

    /** Personalised ads are asked for only when the user allows them. */
    public void setPersonalAd(boolean isAllow) {
        HwAds.setRequestOptions(new RequestOptions.Builder().setNonPersonalizedAd(isAllow
                ? NonPersonalizedAd.ALLOW_PERSONALIZED : NonPersonalizedAd.ALLOW_NON_PERSONALIZED).build());
    }
}
