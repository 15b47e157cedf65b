/*
 * Shows the category list in a two-column grid and opens the product screen for a tapped category.
 * onCreateView sets up the grid with an empty adapter, then calls fetchCategories, which queues a
 * Volley request through MyApplication. The response is parsed with Gson into Category objects and
 * handed to the adapter. Pull-to-refresh waits 1.5 seconds, then fetches again when the network is
 * available or shows a toast when it is not. The refresh spinner is switched on at creation and
 * off by a parsed response, a request error or the end of the refresh delay.
 */
package com.quadavio.mastermod.mcpe.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.quadavio.mastermod.mcpe.activities.ActivityProduct;
import com.quadavio.mastermod.mcpe.activities.MyApplication;
import com.quadavio.mastermod.mcpe.adapters.RecyclerAdapterCategory;
import com.quadavio.mastermod.mcpe.models.Category;
import com.quadavio.mastermod.mcpe.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import static com.quadavio.mastermod.mcpe.Config.TOKEN_APP;

public class FragmentCategory extends Fragment implements RecyclerAdapterCategory.ContactsAdapterListener {

    private RecyclerAdapterCategory mCatAdapter;
    private RecyclerView recyclerView;
    /**
     * Rebuilt from scratch on each parsed response rather than appended to.
     */
    private ArrayList<Category> categoryList;
    SwipeRefreshLayout swipeRefreshLayout = null;
    LinearLayout lyt_root;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recent, container, false);

        setHasOptionsMenu(true);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // Stays on until a parsed response, a request error or a refresh turns it off.
        swipeRefreshLayout.setRefreshing(true);
        lyt_root = rootView.findViewById(R.id.lyt_root);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The adapter starts empty, and fetchCategories fills it asynchronously.
        mCatAdapter = new RecyclerAdapterCategory(this);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mCatAdapter);

        fetchCategories();
        setupRefreshListener();
        return rootView;
    }

    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Redraws the current items at once; new data comes only after the delay below.
                mCatAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment left during the delay is no longer attached, and does nothing.
                        if (!isAdded()) {
                            return;
                        }
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // The spinner stops before the fetch is queued, so it is not shown
                            // while the new request runs.
                            swipeRefreshLayout.setRefreshing(false);
                            fetchCategories();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 1500);

            }
        });
    }
    private void fetchCategories() {

        // The app token is sent as the get_category parameter, and the reply is read as a JSON
        // array of category objects.
        String endPoint = "https://catalog-api.example/dddkuuo8ipedp89789009sadfg//api/api.php?get_category=" + TOKEN_APP;


        JsonArrayRequest req = new JsonArrayRequest(endPoint,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A null array only shows a failure toast, leaving the spinner running and
                        // the adapter unchanged.
                        if (response == null) {

                            Toast.makeText(getActivity(), getResources().getString(R.string.failed_fetch_data), Toast.LENGTH_LONG).show();

                            return;
                        }

                        // Gson maps each array element to a Category through the TypeToken's
                        // generic type; an empty array gives an empty grid.
                        List<Category> items = new Gson().fromJson(response.toString(), new TypeToken<List<Category>>() {}.getType());

                        categoryList = new ArrayList<>();
                        categoryList.addAll(items);

                        // refreshing recycler view
                        mCatAdapter.setCategoryList(categoryList);

                        swipeRefreshLayout.setRefreshing(false);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, and the grid keeps whatever it showed before.
                Log.e("INFO", "Error: " + error.getMessage());
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(req);
    }

    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater) {

    }

    @Override
    public void onContactSelected(Category contact) {
        Intent intent = new Intent(getActivity(), ActivityProduct.class);
        // Only the category's id and name travel in the intent.
        intent.putExtra("category_id" ,contact.getCategory_id());
        intent.putExtra("category_name" ,contact.getCategory_name());
        startActivity(intent);
    }
}
