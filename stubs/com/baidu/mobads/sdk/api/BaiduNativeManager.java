/* Stand-in for the Baidu mobile ads SDK, which can't be had here: see standin.StandIn. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.StandIn;

public class BaiduNativeManager {
    private final Context context;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
    }

    /** Answers later with one template ad, or with onNoAd after StandIn.failNextLoad(). */
    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        boolean fails = StandIn.loadFails();
        StandIn.later(() -> {
            if (fails) {
                listener.onNoAd(-1, "no ad");
            } else {
                listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context)));
            }
        });
    }

    public interface ExpressAdListener {
        void onNoAd(int code, String message);

        void onNativeFail(int code, String message);

        void onNativeLoad(List<ExpressResponse> ads);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
