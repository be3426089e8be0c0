/*
 * Loads one showcase's photos into a three-column grid, using the showcase name and id from the
 * launching intent's extras. onCreate titles the toolbar with the name and gives the adapter the
 * same imageList object. jsonRequestPhotos then fetches the photo array with Volley. onResponse
 * clears and refills that shared list in place and calls notifyDataSetChanged instead of handing
 * the adapter a new list. A progress dialog is shown before the request and hidden on both the
 * success and the error path.
 */
package com.lannorix.furnizing.showcase;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.helper.AppConfig;
import com.lannorix.furnizing.helper.NetworkController;
import com.lannorix.furnizing.model.ImageListModels;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A professional's showcase as others see it: a grid of its photos. A tap on a photo gives
 * ShowcaseImageListAdapter's dialog, whose Save stores it in a collection.
 */
public class ShowcaseDetailPublic extends AppCompatActivity {
    ShowcaseImageListAdapter adapter;
    /**
     * Shared with the adapter by reference. Only onResponse changes it, and Volley delivers
     * responses on the main thread, so the grid never sees a half-built list.
     */
    List<ImageListModels> imageList = new ArrayList<ImageListModels>();
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showcase_detail_public);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The launching intent must carry extras, because both "showcase_name" here and
            // "showcaseid" below are read from them.
            toolbar.setTitle(getIntent().getExtras().getString("showcase_name"));
            setSupportActionBar(toolbar);
        }
        // Enables the up arrow, whose tap arrives in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_showcase);
        adapter = new ShowcaseImageListAdapter(this, imageList);
        // Three columns, so seven photos lay out as rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        // getInt gives 0 when the "showcaseid" extra is absent, so that case requests showcase 0.
        jsonRequestPhotos(getIntent().getExtras().getInt("showcaseid"));
    }

    private void jsonRequestPhotos(int showcaseid) {
        showpDialog();
        JsonArrayRequest newsReq = new JsonArrayRequest(AppConfig.url + "/getshowcasedetail/" + showcaseid,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing first makes a repeated response replace the grid rather than
                        // append to it.
                        imageList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            // A malformed element is logged and skipped while the rest still load.
                            // For example, five elements with one bad entry give four photos.
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                imageList.add(new ImageListModels(
                                        obj.getInt("showcase_detail_id"),
                                        obj.getString("showcase_image_name"),
                                        obj.getString("showcase_image_url")));
                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                            }
                        }
                        // Runs once after the loop, even if every element failed, in which case
                        // the grid shows empty.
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
        // Any menu item closes the screen, not only the up arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The guard keeps repeated calls from showing the dialog twice. hidepDialog is guarded the
     * same way for dismissing.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
