/*
 * Starts the app as the launcher does. It checks that the Application is MyApplication, that
 * FragmentNew is shown first with four rows, and that picking Categories from the Toolbar menu
 * swaps in FragmentCategory with three rows.
 */
package com.quadavio.mastermod.mcpe;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.quadavio.mastermod.mcpe.activities.MainActivity;
import com.quadavio.mastermod.mcpe.activities.MyApplication;
import com.quadavio.mastermod.mcpe.fragments.FragmentCategory;
import com.quadavio.mastermod.mcpe.fragments.FragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherShowsNewModsAndSwitchesToCategories() throws Exception {
        AppHost.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.container) instanceof FragmentNew);
        // Waits until exactly four row views exist in the list.
        CatalogTest.loadedList(activity, 4);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_categories));
        // The menu handler only commits the transaction. Running pending transactions makes the
        // swap visible to findFragmentById at once.
        fragments.executePendingTransactions();
        assertTrue(fragments.findFragmentById(R.id.container) instanceof FragmentCategory);
        CatalogTest.loadedList(activity, 3);
    }
}
