package com.quadavio.mastermod.mcpe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.CatalogServer;

/** The host's part of a start, for the tests and the start command. */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the stand-in servers, then creates the manifest's providers, which Android creates at
     * process start and Robolectric only on first use.
     */
    public static void start() throws Exception {
        CatalogServer.failing = false;
        CatalogServer.dropping = false;
        CatalogServer.start();
        // Each start on Android is a new process; Robolectric keeps static caches across tests,
        // and FileProvider's would hold the previous test's files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /** Runs the main looper, as time passes, until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
