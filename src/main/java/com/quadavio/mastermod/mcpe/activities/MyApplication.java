package com.quadavio.mastermod.mcpe.activities;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.applovin.sdk.AppLovinSdk;
import com.quadavio.mastermod.mcpe.ads.AppOpenManager;
import com.quadavio.mastermod.mcpe.ads.InterMax;
import com.quadavio.mastermod.mcpe.ads.NativeMax;
import com.quadavio.mastermod.mcpe.utilities.Constant;

/**
 * Holds what the screens share: the Volley request queue and the ads. The ad switches and ad
 * objects are read on every use. interMax needs an Activity, so MainActivity creates it.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    public boolean nativeAdsON = true;
    public boolean interAdsON = true;
    public NativeMax nativeMax;
    public InterMax interMax;
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        AppLovinSdk.getInstance(this).initializeSdk();
        nativeMax = new NativeMax(Constant.MAX_NATIVE_ID, Constant.MAX_NATIVE_TIMER,
                Constant.MAX_NATIVE_QUANTITY, Constant.MIN_NATIVE_QUANTITY, this);
        appOpenManager = new AppOpenManager(this, Constant.MAX_OPEN_ID);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
