/*
 * Hosts the two catalog lists in one container. onCreate sets up the Toolbar, gives MyApplication
 * an InterMax built with this activity, and on a fresh start shows FragmentNew. The options menu
 * swaps the container's fragment, creating a new FragmentNew or FragmentCategory on each pick.
 */
package com.quadavio.mastermod.mcpe.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quadavio.mastermod.mcpe.R;
import com.quadavio.mastermod.mcpe.ads.InterMax;
import com.quadavio.mastermod.mcpe.fragments.FragmentCategory;
import com.quadavio.mastermod.mcpe.fragments.FragmentNew;
import com.quadavio.mastermod.mcpe.utilities.Constant;

/**
 * The launcher: shows the new mods first; the Toolbar's menu switches between them and the
 * categories.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs on every onCreate, including after recreation, so the shared field is replaced with
        // one bound to the newest MainActivity.
        MyApplication.getInstance().interMax = new InterMax(Constant.MAX_INTER_ID, this);
        // After recreation the fragment manager restores the shown fragment itself. Skipping this
        // step then keeps the categories list if it was open.
        if (savedInstanceState == null) {
            showFragment(new FragmentNew());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment the container held. The commit runs later, which is why
        // the tests call executePendingTransactions before looking up the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_new) {
            showFragment(new FragmentNew());
            return true;
        } else if (item.getItemId() == R.id.menu_categories) {
            showFragment(new FragmentCategory());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
