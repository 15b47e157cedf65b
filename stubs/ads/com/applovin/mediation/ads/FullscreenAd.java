// Stand-in for the ad SDK (see com.applovin.sdk.AppLovinSdk): what its interstitial and app-open
// ads share. A load reports onAdLoaded and makes the ad ready (or reports the failure); a show
// reports displayed, then hidden, as if the user closed the ad at once; destroy releases both.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

abstract class FullscreenAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (AppLovinSdk.load(adUnitId)) {
            ad = new MaxAd();
            listener.onAdLoaded(ad);
        } else {
            listener.onAdLoadFailed(adUnitId, new MaxError());
        }
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        AppLovinSdk.events.add("show " + adUnitId);
        listener.onAdDisplayed(shown);
        listener.onAdHidden(shown);
    }

    public void destroy() {
        ad = null;
        listener = null;
    }
}
