/*
 * Wraps an AppLovin MAX interstitial behind InterInterface. The constructor builds the ad and its
 * listener through interAdLoad, then starts the first load. The listener reloads after a hide or a
 * display failure, and retries a failed load after ten seconds. interAdShow uses isInterSkip so
 * that the call after a shown ad is skipped, and interAdDestroy releases the ad.
 */
package com.quadavio.mastermod.mcpe.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.quadavio.mastermod.mcpe.utilities.Constant;

public class InterMax implements InterInterface{

    private final String id_ad_block;
    /**
     * Set when an ad is shown, so the next interAdShow call skips; that call clears it again.
     */
    private boolean isInterSkip = false;
    private Activity activity;
    private MaxInterstitialAd maxInterstitialAd;


    public InterMax(String id_ad_block, Activity activity) {
        this.id_ad_block = id_ad_block;
        this.activity = activity;
        interAdLoad();
        // interAdLoad only creates the ad and attaches its listener, so the first request is made
        // here.
        maxInterstitialAd.loadAd();
    }

    public void interAdLoad() {
        // Each call replaces the field with a new instance. The listener reads the field, so its
        // reloads go to whichever instance is current.
        maxInterstitialAd = new MaxInterstitialAd(id_ad_block, activity);
        MaxAdListener maxAdListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("INFO", "load ad MAX interstitial ad.");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                maxInterstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d("INFO", "InterMAX не загрузился");
                // Retries the load after 10000 ms, logging once per second. The null check covers
                // an ad destroyed during the wait.
                new CountDownTimer(10000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        Log.d("INFO", "Timer : " + millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        Log.d("INFO", "Reloading MaxInterAd");
                        if (maxInterstitialAd != null) {
                            maxInterstitialAd.loadAd();
                        }
                    }
                }.start();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                maxInterstitialAd.loadAd();
            }
        };
        maxInterstitialAd.setListener(maxAdListener);
    }

    public void interAdShow(final Activity activity) {
        if (Constant.isMaxInterAd) {
            if (maxInterstitialAd != null) {
                // Example: a first call with a ready ad shows it and sets the flag. The second
                // call falls into the else branch, clears the flag and shows nothing. The third
                // shows again if the ad is ready.
                if (maxInterstitialAd.isReady() && !isInterSkip) {
                    maxInterstitialAd.showAd();
                    isInterSkip = true;
                } else {
                    if (isInterSkip) {
                        Log.d("INFO", "interstitial skip this activity");
                        isInterSkip = false;
                    } else {
                        Log.d("INFO", "interstitial ERROR");
                    }
                }
            } else {
                // With no ad, the skip flag is still toggled, so a pending skip is used up here.
                if (isInterSkip) {
                    Log.d("INFO", "interstitial skip this activity");
                    isInterSkip = false;
                } else {
                    Log.d("INFO", "interstitial ERROR");
                }
            }
        } else {
            // With the feature off, the same flag handling runs, so a pending skip is still
            // consumed.
            if (isInterSkip) {
                Log.d("INFO", "interstitial skip this activity");
                isInterSkip = false;
            } else {
                Log.d("INFO", "interstitial ERROR");
            }
        }
    }

    public void interAdDestroy() {
        if (maxInterstitialAd != null) {
            // Destroys the ad and drops the reference. After this, interAdShow just logs until
            // interAdLoad runs again.
            maxInterstitialAd.destroy();
            maxInterstitialAd = null;
        }
    }
}
