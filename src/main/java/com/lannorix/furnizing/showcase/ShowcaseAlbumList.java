/*
 * Shows a single-column list of showcase albums for one user. The albums are fetched as a JSON
 * array, and tapping a row opens a detail screen. onCreate wires the views and picks the user: a
 * non-zero "user_id" extra selects that user and hides the add button, otherwise the "id" saved in
 * the "data" preferences is used. jsonRequestShowcaseAlbum clears and refills imageList, which the
 * adapter reads directly, so every change must be followed by an adapter notify. onResume runs the
 * same fetch again, so the list is reloaded each time the screen comes back to the front.
 */
package com.lannorix.furnizing.showcase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.adapter.ItemClickSupport;
import com.lannorix.furnizing.helper.NetworkController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowcaseAlbumList extends AppCompatActivity {
    RequestQueue queue;
    RecyclerView recyclerView;
    ShowcaseAlbumListAdapter adapter;
    /**
     * The adapter is handed this exact list object, not a copy. Clearing or adding here changes
     * what it shows, and item clicks index into it by adapter position.
     */
    List<ShowcaseAlbumModels> imageList = new ArrayList<>();
    FloatingActionButton fab_add;

    TextView lblCountAlbum;

    ProgressDialog pDialog;


    String url = "http://showcase-app.example/api/getshowcasedetail/";
    /**
     * Stays at the int default of 0 when no user was passed in, which selects the signed-in user's
     * own albums; any other value is another user's id.
     */
    int getuserid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showcase_album_list);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.list_showcase);
        adapter = new ShowcaseAlbumListAdapter(this, imageList);

        // A span count of 1 lays the grid out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);

        //Progress Modal
        pDialog = new ProgressDialog(this);
        // Shown while a request is in flight and closed by both the success and the error
        // listener.
        pDialog.setMessage("Please wait...");

        lblCountAlbum = (TextView) findViewById(R.id.lblCountAlbum);

        fab_add = (FloatingActionButton) findViewById(R.id.floating_add);


        // A passed user id shows that user's showcases instead of the own ones
        Intent callingIntent = getIntent();
        Bundle extras = callingIntent.getExtras();
        if(extras != null) {
            if (extras.containsKey("user_id")) {
                getuserid = callingIntent.getExtras().getInt("user_id");
            }
        }

        //Shared Preference
        SharedPreferences pref = getSharedPreferences("data", 0);
        // If no id has been saved, the default empty string is what gets appended to the request
        // path.
        String user_id = pref.getString("id", "");


        // Another user's list gets its own title and no add button; only the own list wires the
        // button to the create screen.
        if (getuserid != 0){
            jsonRequestShowcaseAlbum(Integer.toString(getuserid));
            if (toolbar != null) {
                toolbar.setTitle("Showcase Details");
                setSupportActionBar(toolbar);
            }
            fab_add.setVisibility(View.GONE);
        }else {
            jsonRequestShowcaseAlbum(user_id);
            if (toolbar != null) {
                toolbar.setTitle("My Showcase");
                setSupportActionBar(toolbar);
            }

            fab_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(ShowcaseAlbumList.this, ShowcaseCreateAlbum.class);
                    startActivity(i);
                }
            });
        }

        // up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // ItemClickSupport reports the tapped adapter position, and each field of that row's model
        // is copied into its own extra for the detail screen.
        recyclerView.addOnItemTouchListener(new ItemClickSupport(this,new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ShowcaseAlbumModels feeds = imageList.get(position);

                Intent i = new Intent(ShowcaseAlbumList.this, ShowcaseAlbumDetail.class);

                //Set Parameter i.putExtra(parameter, value)
                i.putExtra("user_id", getuserid);
                i.putExtra("showcaseid", feeds.getShowcase_id());
                i.putExtra("showcase_name", feeds.getShowcase_name());
                i.putExtra("showcase_desc", feeds.getShowcase_desc());
                i.putExtra("showcase_location", feeds.getShowcase_location());
                i.putExtra("showcase_year", feeds.getShowcase_year());
                i.putExtra("showcase_video_url", feeds.getShowcase_video_url());
                i.putExtra("showcase_video_desc", feeds.getShowcase_video_desc());
                i.putExtra("showcase_img_cover", feeds.getShowcase_img_cover());
                i.putExtra("showcase_type", feeds.getShowcase_type());
                i.putExtra("showcase_style", feeds.getShowcase_style());
                i.putExtra("showcase_category", feeds.getShowcase_category());
                i.putExtra("showcase_user_id", feeds.getUser_id());
                // The cost code travels as text, e.g. cost 2 becomes the string "2".
                i.putExtra("showcase_price", Integer.toString(feeds.getCost()));

                startActivity(i);
            }
        }));


    }


    @Override
    protected void onResume() {
        // Makes the same user choice as onCreate, so the id fixed there keeps being used on every
        // return to this screen.
        super.onResume();

        SharedPreferences pref = getSharedPreferences("data", 0);
        String user_id = pref.getString("id", "");

        if (getuserid == 0){
            jsonRequestShowcaseAlbum(user_id);
        }else {
            jsonRequestShowcaseAlbum(Integer.toString(getuserid));
        }
    }

    /**
     * The parameter is the id as text. The path is the base plus this value, for example id 42
     * gives ".../getshowcasebyuser/42".
     */
    private void jsonRequestShowcaseAlbum(String userId){
        // The isShowing check in showpDialog keeps a second call from stacking another dialog.
        showpDialog();


        queue = NetworkController.getInstance(this).getRequestQueue();

        // Volley calls both listeners on the main thread, so they can update imageList and the
        // views directly.
        JsonArrayRequest newsReq = new JsonArrayRequest("http://showcase-app.example/api/getshowcasebyuser/" + userId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing first makes a reload replace the albums instead of appending; a
                        // response of 3 valid objects leaves exactly 3 entries.
                        imageList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            // Each object is parsed on its own: a missing key or wrong type
                            // throws, that object is skipped and the loop goes on with the next
                            // one.
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                // The arguments must follow the constructor's order; most are
                                // Strings, so a swap still compiles but puts values in the wrong
                                // fields.
                                ShowcaseAlbumModels feeds = new ShowcaseAlbumModels(
                                        obj.getInt("showcase_id"),
                                        obj.getString("showcase_name"),
                                        obj.getString("showcase_desc"),
                                        obj.getString("showcase_location"),
                                        obj.getString("showcase_year"),
                                        obj.getString("showcase_video_url"),
                                        obj.getString("showcase_video_desc"),
                                        obj.getString("showcase_img_cover"),
                                        obj.getString("showcase_type"),
                                        obj.getString("showcase_style"),
                                        obj.getString("showcase_category"),
                                        obj.getInt("user_id"),
                                        obj.getInt("cost")

                                );
                                System.out.print("checkpoint1" + obj.getString("showcase_name"));
                                imageList.add(feeds);

                            } catch (Exception e) {
                                System.out.println("showcase error " + e.getMessage());
                                hidepDialog();
                            } finally {
                                //notify data changes to list adapater
                                adapter.notifyItemChanged(i);

                                hidepDialog();
                            }
                        }
                        // The list may have grown or shrunk, which the per-row notices above cannot tell
                        adapter.notifyDataSetChanged();
                        hidepDialog();
                        // Counts only the objects that parsed, e.g. 5 objects with one bad one
                        // show "4 Albums".
                        lblCountAlbum.setText(imageList.size()+ " Albums");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                hidepDialog();
            }
        });
        // Add the request to the queue
        queue.add(newsReq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, finishes the activity and returns to the previous
        // screen.
        finish();

        return super.onOptionsItemSelected(item);
    }


    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Closing is skipped when nothing is showing, so the repeated calls from onResponse have no
     * further effect.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
