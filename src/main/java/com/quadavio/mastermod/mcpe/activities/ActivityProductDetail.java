/*
 * Shows one mod using only the extras it was started with, with no request of its own. The title
 * names the Toolbar, Picasso loads the picture from the admin panel's product upload folder, and
 * the status, size and description fill their text views. The download button forwards part of the
 * same extras to ActivityInstall, with image and title renamed product_image and product_name.
 */
package com.quadavio.mastermod.mcpe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quadavio.mastermod.mcpe.R;
import com.squareup.picasso.Picasso;

import static com.quadavio.mastermod.mcpe.Config.ADMIN_PANEL_URL;

/**
 * One mod: its image, status, size and description. The button opens ActivityInstall with the
 * extras that it reads.
 */
public class ActivityProductDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Final so that the click listener below can read the same Intent when the button is
        // tapped later.
        final Intent extras = getIntent();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(extras.getStringExtra("title"));

        // The image extra is a file name joined onto the upload path. The loading drawable shows
        // while Picasso's load runs.
        Picasso.get()
                .load(ADMIN_PANEL_URL + "/upload/product/" + extras.getStringExtra("image"))
                .placeholder(R.drawable.ic_loading)
                .into((ImageView) findViewById(R.id.detail_image));
        ((TextView) findViewById(R.id.detail_status)).setText(extras.getStringExtra("product_status"));
        ((TextView) findViewById(R.id.detail_size)).setText("Size: " + extras.getStringExtra("size_archive_file"));
        ((TextView) findViewById(R.id.detail_description)).setText(extras.getStringExtra("product_description"));

        findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityProductDetail.this, ActivityInstall.class);
                // These keys are the ones ActivityInstall is given, and CatalogTest checks each of
                // them against the mod's values.
                intent.putExtra("item_archive_file", extras.getStringExtra("item_archive_file"));
                intent.putExtra("product_image", extras.getStringExtra("image"));
                intent.putExtra("product_name", extras.getStringExtra("title"));
                intent.putExtra("product_status", extras.getStringExtra("product_status"));
                intent.putExtra("size_archive_file", extras.getStringExtra("size_archive_file"));
                startActivity(intent);
            }
        });
    }
}
