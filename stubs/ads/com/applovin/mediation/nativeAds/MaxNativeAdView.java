// Stand-in for the ad SDK (see com.applovin.sdk.AppLovinSdk): a native ad's view, left blank.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
