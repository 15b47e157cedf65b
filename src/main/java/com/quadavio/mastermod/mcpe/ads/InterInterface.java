/*
 * Contract for interstitial ads: load, show over an activity, destroy.
 */
package com.quadavio.mastermod.mcpe.ads;

import android.app.Activity;

public interface InterInterface {
    void interAdLoad();
    void interAdShow(Activity activity);
    void interAdDestroy();
}
