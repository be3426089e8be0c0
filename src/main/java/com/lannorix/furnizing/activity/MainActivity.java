package com.lannorix.furnizing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.fragment.ArticleFragment;
import com.lannorix.furnizing.helper.AppConfig;
import com.lannorix.furnizing.helper.NetworkController;
import com.lannorix.furnizing.model.ImageListModels;
import com.lannorix.furnizing.showcase.ShowcaseAlbumList;
import com.lannorix.furnizing.showcase.ShowcaseImageListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: a grid of the newest photos, whose taps ShowcaseImageListAdapter handles, above the
 * articles list of ArticleFragment.
 */
public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ShowcaseImageListAdapter adapter;
    List<ImageListModels> imageList = new ArrayList<ImageListModels>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.list_photos);
        adapter = new ShowcaseImageListAdapter(this, imageList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_article, new ArticleFragment())
                    .commit();
        }

        jsonRequestPhotos();
    }

    private void jsonRequestPhotos() {
        JsonArrayRequest newsReq = new JsonArrayRequest(AppConfig.url + "/getphotos",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        imageList.clear();
                        for (int i = 0; i < response.length(); i++) {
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
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
            }
        });
        NetworkController.getInstance(this).getRequestQueue().add(newsReq);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_login:
                startActivity(new Intent(this, LoginActivity.class));
                return true;
            case R.id.menu_my_showcase:
                startActivity(new Intent(this, ShowcaseAlbumList.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
