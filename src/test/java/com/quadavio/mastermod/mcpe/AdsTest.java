/*
 * Checks the ad behaviour through the event list that AppLovinSdk records, counting "show" and
 * "load" entries per ad unit after driving a screen or an ad object. The install screen's
 * interstitial and native slot are reached through CatalogTest's user path. InterMax and NativeMax
 * are also built directly with test unit ids. tearDown restores the static switches a test may
 * flip, since they outlive the test.
 */
package com.quadavio.mastermod.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.quadavio.mastermod.mcpe.activities.ActivityInstall;
import com.quadavio.mastermod.mcpe.activities.MainActivity;
import com.quadavio.mastermod.mcpe.ads.InterMax;
import com.quadavio.mastermod.mcpe.ads.NativeMax;
import com.quadavio.mastermod.mcpe.utilities.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        // Static flags carry into the next test in the same process, and @After runs even when an
        // assertion failed.
        Constant.isMaxInterAd = true;
        AppLovinSdk.failNextLoad = false;
    }

    /** How often the stand-in was asked to do this, e.g. "show inter-ad-unit", since the last clear. */
    static int asked(String event) {
        return Collections.frequency(AppLovinSdk.events, event);
    }

    @Test
    public void installScreenShowsEverySecondInterstitialAndReloadsAfterIt() throws Exception {
        // Cleared first so the counts cover only this test's screens.
        AppLovinSdk.events.clear();
        ActivityInstall screen = CatalogTest.openInstall("Knight Skin").get();
        // Opening the install screen shows one interstitial, and the last event recorded is the
        // reload that follows it.
        assertEquals(1, asked("show inter-ad-unit"));
        assertEquals(AppLovinSdk.events.size() - 1, AppLovinSdk.events.lastIndexOf("load inter-ad-unit"));
        // The first finish after opening shows nothing. After a cancel, the next finish brings the
        // count from 1 to 2.
        screen.findViewById(R.id.btn_install_finish).performClick();
        assertEquals(1, asked("show inter-ad-unit"));
        screen.findViewById(R.id.btn_cancel_finish).performClick();
        screen.findViewById(R.id.btn_install_finish).performClick();
        assertEquals(2, asked("show inter-ad-unit"));
    }

    @Test
    public void installScreenShowsTheNativeQueueHeadAndDropsItOnBack() throws Exception {
        ActivityController<ActivityInstall> controller = CatalogTest.openInstall("Knight Skin");
        FrameLayout slot = controller.get().findViewById(R.id.native_ad_layout_install);
        View head = slot.getChildAt(0);
        AppLovinSdk.events.clear();
        // Back on the install screen asks for exactly one new native load, and the next install
        // screen gets a different head view.
        controller.get().onBackPressed();
        assertEquals(1, asked("load native-ad-unit"));

        ActivityController<ActivityInstall> next = Robolectric.buildActivity(ActivityInstall.class, controller.get().getIntent()).setup();
        FrameLayout nextSlot = next.get().findViewById(R.id.native_ad_layout_install);
        View nextHead = nextSlot.getChildAt(0);
        assertNotSame(head, nextHead);
        // After the view is removed and the activity restarts, the same head is back, so a restart
        // re-adds the ad it already has.
        nextSlot.removeAllViews();
        next.pause().stop().restart();
        assertSame(nextHead, nextSlot.getChildAt(0));
    }

    @Test
    public void interMaxOffShowsNothingButClearsTheSkip() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        InterMax inter = new InterMax("test-inter", activity);
        // The first call shows. The two calls made while the switch is off show nothing. The call
        // after it is turned back on shows again, so the count goes from 1 to 2.
        inter.interAdShow(activity);
        Constant.isMaxInterAd = false;
        inter.interAdShow(activity);
        inter.interAdShow(activity);
        assertEquals(1, asked("show test-inter"));
        Constant.isMaxInterAd = true;
        inter.interAdShow(activity);
        assertEquals(2, asked("show test-inter"));
    }

    @Test
    public void nativeMaxFillsToItsMaximumKeepsItsMinimumAndRetriesAFailedLoad() {
        // Built with a 5 second retry, a maximum of 3 and a minimum of 1, it asks for 3 loads at
        // once.
        NativeMax ads = new NativeMax("test-native", 5, 3, 1, RuntimeEnvironment.getApplication());
        assertEquals(3, asked("load test-native"));
        FrameLayout slot = new FrameLayout(RuntimeEnvironment.getApplication());
        ads.nativeAdShow(slot);
        View first = slot.getChildAt(0);

        // After the first remove, the load count goes from 3 to 4 and that load fails. The next
        // two removes add no load, and the view shown then differs from the first.
        AppLovinSdk.failNextLoad = true;
        ads.nativeAdRemove();
        assertEquals(4, asked("load test-native"));
        ads.nativeAdRemove();
        ads.nativeAdRemove();
        assertEquals(4, asked("load test-native"));
        ads.nativeAdShow(slot);
        View last = slot.getChildAt(0);
        assertNotSame(first, last);
        // Removing and showing again puts the same view back, so this last head is kept.
        ads.nativeAdRemove();
        ads.nativeAdShow(slot);
        assertSame(last, slot.getChildAt(0));

        // Advancing the main looper by the 5 second retry delay brings the load count from 4 to 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(6, asked("load test-native"));
    }
}
