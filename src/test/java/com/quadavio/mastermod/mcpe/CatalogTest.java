/*
 * Drives the catalog screens as a user would, against the catalog server that AppHost starts.
 * Lists are read from the RecyclerView's row TextViews, and taps are performed on rows and
 * buttons. Each Intent a screen starts is taken from its shadow and used to build the next
 * activity. openDetail and openInstall are shared with AdsTest. The refresh tests reach
 * SwipeRefreshLayout's private listener by reflection and advance the main looper to cover going
 * offline, server failure and leaving a list mid-refresh.
 */
package com.quadavio.mastermod.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadavio.mastermod.mcpe.activities.ActivityInstall;
import com.quadavio.mastermod.mcpe.activities.ActivityProduct;
import com.quadavio.mastermod.mcpe.activities.ActivityProductDetail;
import com.quadavio.mastermod.mcpe.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * Reads only rows laid out as child views, in screen order, so rows scrolled off screen would
     * be missing.
     */
    static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * Waits on laid-out child views rather than the adapter count, so the rows exist and can be
     * clicked.
     */
    static RecyclerView loadedList(android.app.Activity activity, int size) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> list.getChildCount() == size);
        return list;
    }

    /** Opens a mod's detail from the new-mods list, as the user would. */
    static ActivityProductDetail openDetail(String name) throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = loadedList(main, 4);
        // indexOf gives -1 for an unknown name. getChildAt then returns null, and the click
        // throws.
        list.getChildAt(rows(list).indexOf(name)).performClick();
        // Robolectric records the started Intent without starting the activity, so the Intent,
        // with its extras, is used to build and set up the next screen.
        return Robolectric.buildActivity(ActivityProductDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Opens a mod's install screen from its detail, as the user would. */
    static ActivityController<ActivityInstall> openInstall(String name) throws InterruptedException {
        ActivityProductDetail detail = openDetail(name);
        detail.findViewById(R.id.btn_download).performClick();
        // Returned as a controller so callers can drive its lifecycle, as AdsTest does with back
        // and restart.
        return Robolectric.buildActivity(ActivityInstall.class, shadowOf(detail).getNextStartedActivity()).setup();
    }

    @Test
    public void newModsListedNewestFirst() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The adapter keeps the response's order, so this is the order the server sends.
        assertEquals(Arrays.asList("Knight Skin", "Desert Temple", "More Tools", "Sky Castle"), rows(loadedList(main, 4)));
    }

    @Test
    public void categoriesListedAndATapListsOnlyThatCategorysMods() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Calls the handler directly with the menu item instead of opening the Toolbar overflow.
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_categories));
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView grid = loadedList(main, 3);
        assertEquals(Arrays.asList("Maps", "Addons", "Skins"), rows(grid));

        // Maps is the first row, and its screen is titled from the category_name extra and lists
        // two mods.
        grid.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityProduct.class.getName(), opened.getComponent().getClassName());
        ActivityProduct product = Robolectric.buildActivity(ActivityProduct.class, opened).setup().get();
        assertEquals("Maps", product.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Sky Castle", "Desert Temple"), rows(loadedList(product, 2)));

        // Desert Temple is the second row. Its archive file extra shows that the Product's fields
        // reach the detail Intent.
        loadedList(product, 2).getChildAt(1).performClick();
        Intent detail = shadowOf(product).getNextStartedActivity();
        assertEquals(ActivityProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("desert_temple.mcworld", detail.getStringExtra("item_archive_file"));
    }

    @Test
    public void detailShowsTheModAndOpensInstallWithItsExtras() throws Exception {
        ActivityProductDetail detail = openDetail("More Tools");
        assertEquals("More Tools", detail.getSupportActionBar().getTitle());
        // The detail screen shows the raw extra "32 KB" with "Size: " put in front of it.
        assertEquals("Addon", ((TextView) detail.findViewById(R.id.detail_status)).getText().toString());
        assertEquals("Size: 32 KB", ((TextView) detail.findViewById(R.id.detail_size)).getText().toString());
        assertEquals("Adds hammers and sickles.", ((TextView) detail.findViewById(R.id.detail_description)).getText().toString());

        detail.findViewById(R.id.btn_download).performClick();
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityInstall.class.getName(), install.getComponent().getClassName());
        // The install Intent carries the renamed keys product_image and product_name alongside the
        // unchanged ones.
        assertEquals("more_tools.mcaddon", install.getStringExtra("item_archive_file"));
        assertEquals("more_tools.png", install.getStringExtra("product_image"));
        assertEquals("More Tools", install.getStringExtra("product_name"));
        assertEquals("Addon", install.getStringExtra("product_status"));
        assertEquals("32 KB", install.getStringExtra("size_archive_file"));
    }

    /**
     * A completed pull: the library hands it to the app's listener when its spinner's animation
     * ends, which Robolectric does not draw; then the refresh's delay passes.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        pull(layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The listener is private, so reflection reads the one the app set. setRefreshing(true)
        // leaves the layout in the state a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Each list is left while its refresh's delay runs. */
    @Test
    public void leavingAListDuringItsRefreshDelay() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        loadedList(main, 4);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Each pass pulls, switches to the other list before the delay ends, and then lets 2500 ms
        // pass, so the delayed refresh runs after its fragment was replaced. The test ends on the
        // new-mods list with its four rows.
        for (int menu : new int[] {R.id.menu_categories, R.id.menu_new}) {
            pull(main.findViewById(R.id.swipeRefreshLayout));
            main.onOptionsItemSelected(toolbar.getMenu().findItem(menu));
            main.getSupportFragmentManager().executePendingTransactions();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        }
        loadedList(main, 4);
    }

    @Test
    public void refreshOfflineToastsAndKeepsTheList() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        loadedList(main, 4);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what Utils.isNetworkAvailable treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SwipeRefreshLayout layout = main.findViewById(R.id.swipeRefreshLayout);
        pullToRefresh(layout);
        // Compared against the string resource, so the check follows whatever text no_internet
        // holds.
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(layout.isRefreshing());
        loadedList(main, 4);
    }

    @Test
    public void serverErrorStopsTheSpinnerAndKeepsTheList() throws Exception {
        // Set before the activity, so the first load fails, and the wait checks that the spinner
        // still stops.
        CatalogServer.failing = true;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SwipeRefreshLayout layout = main.findViewById(R.id.swipeRefreshLayout);
        AppHost.waitFor(() -> !layout.isRefreshing());
        CatalogServer.failing = false;
        // A successful refresh after the failure fills the list, so the next failing refresh has
        // rows to keep.
        pullToRefresh(layout);
        loadedList(main, 4);
        CatalogServer.failing = true;
        pullToRefresh(layout);
        // The extra second lets the failing response arrive and be handled before the spinner is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(layout.isRefreshing());
        // The four rows from the earlier success remain after the error.
        loadedList(main, 4);
    }
}
