// Stand-in for the ad SDK (see com.applovin.sdk.AppLovinSdk): a load hands a blank native ad view
// to the listener, or reports the failure.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (AppLovinSdk.load(adUnitId)) {
            listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd());
        } else {
            listener.onNativeAdLoadFailed(adUnitId, new MaxError());
        }
    }
}
