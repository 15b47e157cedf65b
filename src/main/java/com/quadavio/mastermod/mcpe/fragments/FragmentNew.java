/*
 * Lists newly added products in a single column and opens a detail screen for a tapped product.
 * onCreateView wires the RecyclerView with an empty adapter, then fetchDataFN queues a Volley
 * request through MyApplication. Gson turns the JSON array into Product objects, which become
 * itemsFN and go to the adapter. Pulling to refresh redraws the current items, waits two seconds
 * and, when the network is available, fetches again. The detail screen receives the product's
 * fields as separate intent extras.
 */
package com.quadavio.mastermod.mcpe.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.quadavio.mastermod.mcpe.R;
import com.quadavio.mastermod.mcpe.activities.ActivityProductDetail;
import com.quadavio.mastermod.mcpe.activities.MyApplication;
import com.quadavio.mastermod.mcpe.adapters.RecyclerAdapterProduct;
import com.quadavio.mastermod.mcpe.models.Product;
import com.quadavio.mastermod.mcpe.utilities.ItemOffsetDecoration;
import com.quadavio.mastermod.mcpe.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import static com.quadavio.mastermod.mcpe.Config.TOKEN_APP;

public class FragmentNew extends Fragment implements RecyclerAdapterProduct.ContactsAdapterListener {

    /**
     * Public, replaced on each parsed response and cleared in onDestroy.
     */
    public ArrayList<Product> itemsFN = new ArrayList<>();
    private RecyclerAdapterProduct mAdapterFN;
    SwipeRefreshLayout swipeRefreshLayout = null;
    LinearLayout lyt_root;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recent, container, false);

        setHasOptionsMenu(true);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(true);

        lyt_root = rootView.findViewById(R.id.lyt_root);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        mAdapterFN = new RecyclerAdapterProduct(this);
        // A GridLayoutManager with one span lays items out as a single vertical column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapterFN);
        recyclerView.hasFixedSize();
        // With nested scrolling off, this list does not pass scroll deltas to a parent that
        // supports nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        fetchDataFN();
        setupRefreshListener();
        return rootView;
    }

    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Redraws the current items at once; the new request is sent only after the
                // two-second delay.
                mAdapterFN.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment left during the delay is no longer attached, and does nothing.
                        if (!isAdded()) {
                            return;
                        }
                        // requireActivity is reached only after the isAdded check, which keeps it
                        // from throwing for a detached fragment.
                        if (Utils.isNetworkAvailable(requireActivity())) {
                            // The spinner stops as soon as the fetch is queued, not when its
                            // answer arrives.
                            swipeRefreshLayout.setRefreshing(false);
                            fetchDataFN();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 2000);

            }
        });
    }

    private void fetchDataFN() {
        // The app token is sent as the get_new parameter, and the reply is read as a JSON array of
        // product objects.
        String endPoint = "https://catalog-api.example/dddkuuo8ipedp89789009sadfg//api/api.php?get_new=" + TOKEN_APP;
        JsonArrayRequest req = new JsonArrayRequest(endPoint,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A null array gets a failure toast; the spinner keeps running and the
                        // adapter keeps its old list.
                        if (response == null) {

                            Toast.makeText(getActivity(), getResources().getString(R.string.failed_fetch_data), Toast.LENGTH_LONG).show();

                            return;
                        }

                        // The parsed list replaces itemsFN outright; an empty JSON array yields an
                        // empty list, not null.
                        itemsFN = new Gson().fromJson(response.toString(), new TypeToken<List<Product>>() {}.getType());

                        // refreshing recycler view
                        mAdapterFN.setProductList(itemsFN);

                        swipeRefreshLayout.setRefreshing(false);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors are only logged, and the list keeps the items it had.
                Log.e("INFO", "Error: " + error.getMessage());
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        MyApplication.getInstance().addToRequestQueue(req);
    }

    @Override
    public void onContactSelected(Product contact) {
        Intent intent = new Intent(getActivity(), ActivityProductDetail.class);
        // Each field goes in as its own extra under a fixed string key, so the detail screen
        // receives plain values rather than the Product object.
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

    @Override
    public void onDestroy() {
        itemsFN.clear();
        super.onDestroy();
    }

    /**
     * The pause, stop and resume overrides only call through to Fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
