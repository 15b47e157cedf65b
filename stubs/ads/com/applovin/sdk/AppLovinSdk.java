// Stand-in for the ad SDK, which is not served here and is not rebuilt: only the members that the
// app calls. It shows no ads; it keeps a log of what was asked of it, and a test may make the
// next load fail.
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdk {

    private static AppLovinSdk instance;

    /** What the app asked of the stand-in, in order: "load <ad unit>" and "show <ad unit>". */
    public static final List<String> events = new ArrayList<>();
    /** When set, the next load of any ad fails, and this clears. */
    public static boolean failNextLoad;

    private boolean initialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initializeSdk() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Logs a load of adUnitId; false when it is to fail. */
    public static boolean load(String adUnitId) {
        events.add("load " + adUnitId);
        boolean fails = failNextLoad;
        failNextLoad = false;
        return !fails;
    }
}
