package io.dcloud.feature.ad.bd;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import io.dcloud.common.adapter.util.Logger;

/**
 * Starts the Baidu SDK once, with the app id that the host app gives in its manifest as the
 * meta-data "BD_AD_APPID".
 */
public class BDAdInitManager {
    private static final BDAdInitManager instance = new BDAdInitManager();
    private volatile String appKey;
    private boolean inited = false;

    public static BDAdInitManager getInstance() {
        return instance;
    }

    /**
     * Synchronized together with the inited flag, so the SDK is started only once. Every later
     * call returns at once, even if the first call found no app id.
     */
    public synchronized void init(Context context) {
        if (inited) {
            return;
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A numeric value reaches the meta-data as a number, so it is read as any object.
            Object appid = metaData == null ? null : metaData.get("BD_AD_APPID");
            appKey = appid == null ? null : appid.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("BDAdInitManager", e.toString());
        }
        // The SDK is started even when the meta-data is missing or the package lookup failed.
        // getAppKey then returns null.
        new BDAdConfig.Builder().setAppsid(appKey).build(context).init();
        inited = true;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setPersonalAd(boolean agree) {
        // The SDK flag limits personal ads, so agreement is passed inverted.
        MobadsPermissionSettings.setLimitPersonalAds(!agree);
    }
}
