/*
 * Keeps a queue of loaded AppLovin MAX native ad views to place into containers. nativeAdLoad
 * chains requests, each success starting the next, until the queue holds maxQuantityNativeAds
 * views; failures retry after the configured delay. nativeAdShow puts the head view into a
 * container. nativeAdRemove drops the head while more than the minimum remain, and restarts
 * loading when no chain is running.
 */
package com.quadavio.mastermod.mcpe.ads;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.quadavio.mastermod.mcpe.utilities.Constant;

import java.util.ArrayList;

public class NativeMax implements NativeInterface {

    private final String id_ad_block;
    private final int maxQuantityNativeAds;
    private final int minQuantityNativeAds;
    private final int timer;
    private MaxNativeAdView maxNativeAdView;
    private ArrayList<MaxNativeAdView> maxNativeAdList = new ArrayList<>();
    Context context;
    /**
     * True while a load chain runs, including its failure retries. It goes false only when the
     * queue reaches its maximum, so nativeAdRemove starts a new chain only then.
     */
    private boolean isLoading = false;

    public NativeMax(String id_ad_block, int timer, int maxQuantityNativeAds, int minQuantityNativeAds, Context context) {
        this.id_ad_block = id_ad_block;
        // The timer arrives in seconds and is kept in milliseconds for CountDownTimer; 5 becomes
        // 5000.
        this.timer = timer * 1000;
        this.maxQuantityNativeAds = maxQuantityNativeAds;
        this.minQuantityNativeAds = minQuantityNativeAds;
        this.context = context;
        nativeAdLoad();
    }

    public void nativeAdLoad() {
        // Example: with a maximum of 3, the successes at sizes 0, 1 and 2 each call back here, and
        // the call at size 3 ends the chain.
        if (maxNativeAdList.size() < maxQuantityNativeAds) {
            isLoading = true;
            MaxNativeAdLoader maxNativeAdLoader = new MaxNativeAdLoader(id_ad_block, context);
            maxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    maxNativeAdView = nativeAdView;
                    maxNativeAdList.add(maxNativeAdView);
                    Log.d("INFO", "NativeMAX успешно загружен");
                    nativeAdLoad();
                }

                @Override
                public void onNativeAdLoadFailed(String s, MaxError maxError) {
                    maxNativeAdView = null;
                    Log.d("INFO", "NativeMAX не загрузился");
                    new CountDownTimer(timer, 1000) {

                        public void onTick(long millisUntilFinished) {
                            Log.d("INFO", "Timer : " + millisUntilFinished / 1000);
                        }

                        public void onFinish() {
                            Log.d("INFO", "Reloading MaxNativeAd");
                            nativeAdLoad();
                        }
                    }.start();
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {

                }
            });
            maxNativeAdLoader.loadAd();
        } else {
            isLoading = false;
        }
    }

    public void nativeAdShow(FrameLayout ad_container) {
        if (Constant.isMaxNativeAd) {
            if (maxNativeAdList != null) {
                if (maxNativeAdList.size()> 0) {
                    ad_container.removeAllViews();
                    ad_container.setVisibility(View.VISIBLE);
                    // A view can have only one parent, so the head view is detached from any
                    // earlier container before it is added. The list keeps the view until
                    // nativeAdRemove drops it.
                    if (maxNativeAdList.get(0).getParent() != null) {
                        ((ViewGroup) maxNativeAdList.get(0).getParent()).removeView(maxNativeAdList.get(0));
                    }
                    ad_container.addView(maxNativeAdList.get(0));
                }
            }
        }
    }

    public void nativeAdRemove() {
        // With a minimum of 1, the last view stays in the list and is shown again rather than
        // leaving containers empty.
        if (maxNativeAdList.size() > minQuantityNativeAds) {
            maxNativeAdList.remove(0);
            if (!isLoading) nativeAdLoad();
        }
    }

    public void nativeAdListDestroy() {
        if(maxNativeAdList !=null) {
            maxNativeAdList.clear();
        }
    }
}
