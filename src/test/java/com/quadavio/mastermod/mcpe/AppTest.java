package com.quadavio.mastermod.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quadavio.mastermod.mcpe.activities.MainActivity;
import com.quadavio.mastermod.mcpe.activities.MyApplication;
import com.quadavio.mastermod.mcpe.fragments.FragmentCategory;
import com.quadavio.mastermod.mcpe.fragments.FragmentNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void launcherShowsNewModsAndSwitchesToCategories() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentNew);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 4);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_categories));
        AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentCategory);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("Maps", ((android.widget.TextView) grid.findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }
}
