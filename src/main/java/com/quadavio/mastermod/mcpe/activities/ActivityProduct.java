/*
 * Lists the mods of one category. onCreate titles the Toolbar with the category_name extra,
 * attaches an empty RecyclerAdapterProduct to the list, and then asks the server for that
 * category's mods by its category_id extra. Volley delivers the JSON array on the main thread,
 * where Gson turns it into Product objects that replace the adapter's list in one step. The
 * adapter calls back onContactSelected with the tapped Product, and its fields are copied into
 * extras for ActivityProductDetail.
 */
package com.quadavio.mastermod.mcpe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadavio.mastermod.mcpe.R;
import com.quadavio.mastermod.mcpe.adapters.RecyclerAdapterProduct;
import com.quadavio.mastermod.mcpe.models.Product;

import org.json.JSONArray;

import java.util.List;

/**
 * The mods of one category, opened by FragmentCategory with category_id and category_name. A tap
 * opens ActivityProductDetail with the extras that FragmentNew sends.
 */
public class ActivityProduct extends AppCompatActivity implements RecyclerAdapterProduct.ContactsAdapterListener {

    /**
     * Set in onCreate before the request is queued, so the response listener finds it non-null.
     */
    private RecyclerAdapterProduct mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("category_name"));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity itself is the tap listener. The adapter starts with an empty list, so no
        // rows show until the response arrives.
        mAdapter = new RecyclerAdapterProduct(this);
        recyclerView.setAdapter(mAdapter);
        fetchProducts(getIntent().getStringExtra("category_id"));
    }

    private void fetchProducts(String categoryId) {
        // The category id goes in as the get_products query value, and the server answers with a
        // JSON array of products.
        String endPoint = "https://catalog-api.example/dddkuuo8ipedp89789009sadfg//api/api.php?get_products=" + categoryId;
        JsonArrayRequest req = new JsonArrayRequest(endPoint,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The anonymous TypeToken subclass carries the generic List<Product> type
                        // that Gson needs, since List.class alone would lose the element type.
                        // JSON keys map to Product's fields by name.
                        List<Product> items = new Gson().fromJson(response.toString(), new TypeToken<List<Product>>() {}.getType());
                        // Replaces the list rather than appending to it, so fetching again would
                        // not duplicate rows.
                        mAdapter.setProductList(items);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a log line is written, and the adapter keeps what it showed,
                // which is nothing on the first load.
                Log.e("INFO", "Error: " + error.getMessage());
            }
        });
        // The shared queue in MyApplication is made on first use, and Volley runs the request off
        // the main thread.
        MyApplication.getInstance().addToRequestQueue(req);
    }

    @Override
    public void onContactSelected(Product contact) {
        Intent intent = new Intent(this, ActivityProductDetail.class);
        // The keys title and image are the ones ActivityProductDetail reads for name and picture.
        // The other keys keep the Product's field names.
        intent.putExtra("product_id", contact.getProduct_id());
        intent.putExtra("item_archive_file", contact.getItem_archive_file());
        intent.putExtra("item_gallery", contact.getItem_gallery());
        intent.putExtra("title", contact.getProduct_name());
        intent.putExtra("image", contact.getProduct_image());
        intent.putExtra("product_description", contact.getProduct_description());
        intent.putExtra("product_status", contact.getProduct_status());
        intent.putExtra("size_archive_file", contact.getSize_archive_file());
        startActivity(intent);
    }
}
