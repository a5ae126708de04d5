/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandIn;

public class NativeView extends FrameLayout {
    public NativeView(Context context) {
        super(context);
    }

    public void setTitleView(View view) {
    }

    /** Registers the ad: a click on this view and its showing reach the ad's listener. */
    public void setNativeAd(NativeAd ad) {
        setOnClickListener(v -> ad.adListener.onAdClicked());
        StandIn.whenShown(this, ad.adListener::onAdImpression);
    }
}
