package com.lannorix.furnizing.collection;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.helper.AppConfig;
import com.lannorix.furnizing.helper.NetworkController;
import com.lannorix.furnizing.model.ImageListModels;
import com.lannorix.furnizing.showcase.ShowcaseImageListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One collection album: its name, its owner and a grid of its photos.
 */
public class CollectionDetail extends AppCompatActivity {
    ShowcaseImageListAdapter adapter;
    List<ImageListModels> imageList = new ArrayList<ImageListModels>();
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_detail);

        Bundle extras = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(extras.getString("collection_name"));
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");

        ((TextView) findViewById(R.id.lblFullName)).setText(extras.getString("full_name"));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_collection);
        adapter = new ShowcaseImageListAdapter(this, imageList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        jsonRequestCollection(extras.getInt("collectionid"));
    }

    private void jsonRequestCollection(int collectionid) {
        showpDialog();
        JsonArrayRequest newsReq = new JsonArrayRequest(AppConfig.url + "/getcollectiondetail/" + collectionid,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        imageList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                imageList.add(new ImageListModels(
                                        obj.getInt("image_id"),
                                        obj.getString("collection_desc"),
                                        obj.getString("image_url")));
                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                            }
                        }
                        adapter.notifyDataSetChanged();
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                hidepDialog();
            }
        });
        NetworkController.getInstance(this).getRequestQueue().add(newsReq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
