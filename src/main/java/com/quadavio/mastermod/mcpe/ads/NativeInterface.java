/*
 * Contract for native ads: load, place in a container, drop one, clear all.
 */
package com.quadavio.mastermod.mcpe.ads;

import android.widget.FrameLayout;

public interface NativeInterface {
    void nativeAdLoad();
    void nativeAdShow(FrameLayout ad_container);
    void nativeAdRemove();
    void nativeAdListDestroy();
}
