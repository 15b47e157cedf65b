/*
 * Shows an app-open ad from the AppLovin MAX SDK whenever the app process comes back to the
 * foreground. The constructor registers with ProcessLifecycleOwner and starts the first load. On
 * each start, onStart shows a loaded ad, and the hidden and display-failed callbacks reload it so
 * a fresh ad waits for the next start.
 */
package com.quadavio.mastermod.mcpe.ads;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class AppOpenManager implements LifecycleObserver, MaxAdListener {
    private final Context context;
    public final MaxAppOpenAd appOpenAd;

    public AppOpenManager(Context context, String id_ad_open) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.context = context;
        this.appOpenAd = new MaxAppOpenAd(id_ad_open, context);
        this.appOpenAd.setListener(this);
        appOpenAd.loadAd();
    }

    private void showAdIfReady() {
        // Nothing happens until the SDK reports it is initialized. An ad that is not ready is
        // requested again instead, so it can only be shown on a later start.
        if (appOpenAd == null || !AppLovinSdk.getInstance(context).isInitialized()) return;
        if (appOpenAd.isReady()) {
            appOpenAd.showAd();
        } else  appOpenAd.loadAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
       showAdIfReady();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        appOpenAd.loadAd();
    }
}
