/*
 * Robolectric tests of the install screen for the "More Tools" mod, run against the stub catalog
 * server. Each test starts the host, opens the screen fresh and fixes the path where the download
 * is written in the app's files directory. The tests then drive the screen's buttons and toolbar
 * menu and check the file on disk, the toasts and which buttons show. A dropped connection is
 * simulated by setting CatalogServer.dropping before the download starts.
 */
package com.quadavio.mastermod.mcpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quadavio.mastermod.mcpe.activities.ActivityInstall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubs.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    private ActivityInstall screen;
    /**
     * Where the screen saves the archive; the tests check its bytes or whether it exists.
     */
    private File file;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        screen = CatalogTest.openInstall("More Tools").get();
        file = new File(screen.getFilesDir(), "more_tools.mcaddon");
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE views both read as not shown.
     */
    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The open button appearing is taken as the sign that the download has finished.
     */
    private void install() throws InterruptedException {
        screen.findViewById(R.id.btn_install_finish).performClick();
        AppHost.waitFor(() -> shown(R.id.btn_open_finish));
    }

    /**
     * Goes through onOptionsItemSelected with the real menu item. It then advances the main looper
     * 300 ms so that the posted toasts and view changes run before the asserts.
     */
    private void delete() {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        screen.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.archive_delete));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void installSavesTheWholeModAndShowsOpen() throws Exception {
        assertEquals("Size: 32 KB", ((TextView) screen.findViewById(R.id.product_size_install)).getText().toString());
        ImageView image = screen.findViewById(R.id.category_image_install);
        // Waits for the product image to load, since it arrives asynchronously.
        AppHost.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 640);
        install();
        // Byte-for-byte match with the archive the stub serves from its catalog directory.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("stub.catalog"), "mods/more_tools.mcaddon").toPath()),
                Files.readAllBytes(file.toPath()));
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBarInstallAct)).getProgress());
        // The wake lock taken for the download must be released once it ends.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        TextView progress = screen.findViewById(R.id.progressTextView);
        assertEquals("Addon downloaded!", progress.getText().toString());
        assertEquals(screen.getColor(R.color.green), progress.getCurrentTextColor());
        assertFalse(shown(R.id.btn_install_finish) || shown(R.id.btn_cancel_finish));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.archive_delete).isVisible());
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesThePart() throws Exception {
        // Cancel is clicked right after the download starts.
        screen.findViewById(R.id.btn_install_finish).performClick();
        screen.findViewById(R.id.btn_cancel_finish).performClick();
        // Passes only once the part file is gone and the install button is back.
        AppHost.waitFor(() -> !file.exists() && shown(R.id.btn_install_finish));
        assertEquals("Download Cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.btn_open_finish));
    }

    @Test
    public void droppedDownloadLeavesNoPartAndOffersInstallAgain() throws Exception {
        // The stub now sends half the zip body and then breaks the connection.
        CatalogServer.dropping = true;
        screen.findViewById(R.id.btn_install_finish).performClick();
        // A hidden progress bar marks the end of the failed download.
        AppHost.waitFor(() -> !shown(R.id.progressBarInstallAct));
        assertFalse(file.exists());
        assertTrue(shown(R.id.btn_install_finish));
        assertFalse(shown(R.id.btn_open_finish));
    }

    @Test
    public void openHandsTheModOnOrShowsTheError() throws Exception {
        install();
        screen.findViewById(R.id.btn_open_finish).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.quadavio.mastermod.mcpe.provider/files/more_tools.mcaddon", view.getData().toString());
        assertEquals("mcworld/mcaddon/mcpack", view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, view.getFlags());

        // From here Robolectric refuses to start activities that nothing resolves. The second
        // click therefore cannot hand the file on, and the screen shows its error dialog instead.
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.findViewById(R.id.btn_open_finish).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteRemovesTheModOrSaysItFailed() throws Exception {
        install();
        delete();
        assertFalse(file.exists());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.btn_install_finish));
        // The file is already gone, so a second delete reports failure.
        delete();
        assertEquals("Operation failed", ShadowToast.getTextOfLatestToast());
    }
}
