/*
 * Shows a professional's public profile from values passed in the launching Intent, then fills
 * three lists (showcases, collections, articles) from three JSON endpoints keyed by the username.
 * onCreate binds the header views and wires each RecyclerView to its adapter and backing list.
 * Only then does it fire the three Volley requests, whose callbacks append parsed rows to those
 * same lists and notify the adapters. A tap on a row reads the model at that position from the
 * list and opens the matching detail screen. One ProgressDialog is shared by all three requests
 * through showpDialog and hidepDialog.
 */
package com.lannorix.furnizing.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.adapter.ItemClickSupport;
import com.lannorix.furnizing.article.ArticleDetail;
import com.lannorix.furnizing.article.ArticleListModels;
import com.lannorix.furnizing.article.ArticleRecyclerAdapter;
import com.lannorix.furnizing.collection.CollectionDetail;
import com.lannorix.furnizing.collection.CollectionSnapRecyclerAdapter;
import com.lannorix.furnizing.helper.NetworkController;
import com.lannorix.furnizing.model.CollectionListModels;
import com.lannorix.furnizing.model.ShowcaseListModels;
import com.lannorix.furnizing.showcase.ShowcaseAlbumList;
import com.lannorix.furnizing.showcase.ShowcaseDetailPublic;
import com.lannorix.furnizing.showcase.ShowcaseSnapRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfessionalDetail extends AppCompatActivity {

    TextView title, bio, txt_category, txt_location, txt_phone, txt_web;
    NetworkImageView imageview, photoPro;
    LinearLayout label_showcase, label_collection, label_article;
    private RecyclerView recyclerView, recyclerView2, recyclerView3;
    ShowcaseSnapRecyclerAdapter adapter;
    CollectionSnapRecyclerAdapter adapter2;
    ArticleRecyclerAdapter adapter3;
    /**
     * Each list is filled by one response callback and read by one click handler, which uses the
     * tapped adapter position as its index.
     */
    ArrayList<ShowcaseListModels> items = new ArrayList<>();
    ArrayList<CollectionListModels> items2 = new ArrayList<>();
    List<ArticleListModels> feedsList = new ArrayList<>();
    /**
     * Endpoint bases; each request appends the raw username with no encoding, so username u
     * fetches the base followed directly by u.
     */
    String url_showcase = "http://shop.example/api/getshowcaseby/";
    String url_collection = "http://shop.example/api/getcollectionby/";
    String url_article = "http://shop.example/api/getarticlebyuser/";
    ProgressDialog pDialog;
    RequestQueue queue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        Intent intent = getIntent();
        // Every extra is read through getExtras(), so the launching Intent must carry a bundle;
        // getbio, getcover and getphoto are later dereferenced with length(), so those three must
        // be non-null strings.
        final int getuserid = intent.getExtras().getInt("user_id");
        final String getname = intent.getExtras().getString("name");
        final String getphoto = intent.getExtras().getString("photo");
        final String getcover = intent.getExtras().getString("cover");
        final String getbio = intent.getExtras().getString("bio");
        final String getusername = intent.getExtras().getString("username");
        final String getworkphone = intent.getExtras().getString("work_phone");
        final String getworkaddress = intent.getExtras().getString("work_address");
        final String getworkweb = intent.getExtras().getString("work_web");
        // The toolbar becomes the action bar only if the layout has one; the Up arrow enabled at
        // the end of onCreate goes through that action bar.
        if (toolbar != null) {
            toolbar.setTitle(getname);
            setSupportActionBar(toolbar);

        }
        title = (TextView) findViewById(R.id.title_view);
        imageview = (NetworkImageView) findViewById(R.id.thumbnail);
        photoPro = (NetworkImageView) findViewById(R.id.photo);
        bio = (TextView) findViewById(R.id.content_view);
        txt_category = (TextView) findViewById(R.id.txt_category);
        txt_location = (TextView) findViewById(R.id.txt_location);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_web = (TextView) findViewById(R.id.txt_web);
        title.setText(getname);
        // Bios of three characters or fewer are hidden: "n/a" (length 3) hides the view, while
        // "Chef" (length 4) is shown.
        if(getbio.length() > 3){
            bio.setText(getbio);
        } else {
            bio.setVisibility(View.GONE);
        }
        // Only a non-empty file name is appended to the cover base path and loaded through the
        // shared ImageLoader; the error drawable set next is shown if that load fails.
        if (getcover.length() > 0) {
            imageview.setImageUrl("http://shop.example/files/img/cover/"+getcover, NetworkController.getInstance(this).getImageLoader());
        }
        imageview.setErrorImageResId(R.drawable.default_cover);
        if (getphoto.length() > 0) {
            photoPro.setImageUrl("http://shop.example/files/img/photo/"+getphoto, NetworkController.getInstance(this).getImageLoader());
        }
        photoPro.setErrorImageResId(R.drawable.default_avatar);
        // Category is always hidden here, while location, phone and web are shown exactly as
        // passed, even when empty.
        txt_category.setVisibility(View.GONE);
        txt_location.setText(getworkaddress);
        txt_phone.setText(getworkphone);
        txt_web.setText(getworkweb);

        // Showcase Item
        adapter = new ShowcaseSnapRecyclerAdapter(this, items);
        // Both adapters are created over the still-empty lists; rows appear once the request
        // callbacks append to them and call notifyDataSetChanged.
        adapter2 = new CollectionSnapRecyclerAdapter(this, items2);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView2 = (RecyclerView) findViewById(R.id.recycler_view_2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recycler_view_3);

        // LinearSnapHelper settles horizontal scrolling on one card; attachToRecyclerView binds a
        // helper to a single view, so the collection strip gets its own instance below.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new ItemClickSupport(this, new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped position indexes items directly, and the showcase id and name are
                // forwarded to ShowcaseDetailPublic.
                ShowcaseListModels sl = ProfessionalDetail.this.items.get(position);
                int showcaseid = sl.getShowcaseId();
                Intent intent = new Intent(ProfessionalDetail.this, ShowcaseDetailPublic.class);
                intent.putExtra("showcaseid", showcaseid);
                intent.putExtra("showcase_name", sl.getShowcaseName());
                ProfessionalDetail.this.startActivity(intent);

            }
        }));


        // collection Item
        SnapHelper snapHelper2 = new LinearSnapHelper();
        snapHelper2.attachToRecyclerView(recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setAdapter(adapter2);
        recyclerView2.addOnItemTouchListener(new ItemClickSupport(this, new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                CollectionListModels sl = ProfessionalDetail.this.items2.get(position);
                int Collectionid = sl.getCollectionId();
                Intent intent = new Intent(ProfessionalDetail.this, CollectionDetail.class);
                intent.putExtra("collectionid", Collectionid);
                // The profile name from this screen's Intent goes along as full_name, because the
                // collection model carries only name, cover and id.
                intent.putExtra("full_name", getname);
                intent.putExtra("collection_name", sl.getCollectionName());
                ProfessionalDetail.this.startActivity(intent);

            }
        }));


        //Article Item

        adapter3 = new ArticleRecyclerAdapter(this, feedsList);
        // Articles use the default vertical layout with no snap helper, unlike the two horizontal
        // strips above.
        recyclerView3.setLayoutManager(new LinearLayoutManager(this));
        recyclerView3.setAdapter(adapter3);
        recyclerView3.addOnItemTouchListener(new ItemClickSupport(this, new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // All eight string fields of the tapped article are copied into extras for
                // ArticleDetail under their snake_case keys.
                ArticleListModels li = ProfessionalDetail.this.feedsList.get(position);

                String Post_id = li.getPost_id();
                String User_id = li.getUser_id();
                String Post_date = li.getPost_date();
                String Post_status = li.getPost_status();
                String Post_title = li.getPost_title();
                String Post_slug = li.getPost_slug();
                String Post_content = li.getPost_content();
                String Featured_image = li.getFeatured_image();
                Intent intent = new Intent(ProfessionalDetail.this, ArticleDetail.class);
                intent.putExtra("post_id", Post_id);
                intent.putExtra("user_id", User_id);
                intent.putExtra("post_date", Post_date);
                intent.putExtra("post_status", Post_status);
                intent.putExtra("post_title", Post_title);
                intent.putExtra("post_slug", Post_slug);
                intent.putExtra("post_content", Post_content);
                intent.putExtra("featured_image", Featured_image);
                ProfessionalDetail.this.startActivity(intent);
            }
        }));


        // The three requests run concurrently on the shared queue; only the showcase request needs
        // the numeric user id, which its label click passes on to ShowcaseAlbumList.
        jsonRequestShowcase(getusername, getuserid);
        jsonRequestCollection(getusername);
        jsonRequestArticle(getusername);
        // onOptionsItemSelected handles the Up arrow by finishing this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Fetches the user's showcases as a JSON array. On success it first wires the showcase header
     * to open the full album list for user_id, then parses each element. An element with a missing
     * or mistyped key is skipped with a toast, while the rest still load. An empty array hides the
     * header instead, and a failure of the whole request only logs, toasts and hides the dialog.
     */
    private void jsonRequestShowcase(String username, final int user_id) {
        showpDialog();
        queue = NetworkController.getInstance(this).getRequestQueue();
        JsonArrayRequest newsReq = new JsonArrayRequest(url_showcase+username,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The header is looked up and given its click listener on every successful
                        // response, before the empty check, so it is clickable whenever it stays
                        // visible.
                        label_showcase = (LinearLayout) findViewById(R.id.label_showcase);
                        label_showcase.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ProfessionalDetail.this, ShowcaseAlbumList.class);
                                intent.putExtra("user_id", user_id);
                                ProfessionalDetail.this.startActivity(intent);
                            }
                        });
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                try {

                                    JSONObject obj = response.getJSONObject(i);
                                    // Constructor order is name, cover, id; getString and getInt
                                    // throw on a missing key, which sends only this element to the
                                    // catch.
                                    items.add(new ShowcaseListModels(obj.getString("showcase_name"), obj.getString("showcase_cover"), obj.getInt("showcase_id")));
                                    System.out.println(obj.getString("showcase_name"));
                                    System.out.println(obj.getString("showcase_cover"));

                                    // hidepDialog runs per element, so the shared dialog closes on
                                    // the first parsed row even while the other two requests are
                                    // still pending.
                                    hidepDialog();
                                } catch (Exception e) {
                                    System.out.println(e.getMessage());
                                    Toast.makeText(ProfessionalDetail.this, "Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    hidepDialog();
                                }

                            }
                            // One notify after the loop redraws the whole strip with every
                            // appended row.
                            adapter.notifyDataSetChanged();//notify dataset change, to start load data
                        } else {
                            // With no showcases the header row is hidden, although its click
                            // listener was already set above.
                            label_showcase.setVisibility(View.GONE);
                            hidepDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.getMessage());
                        Toast.makeText(ProfessionalDetail.this, "Error :" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        hidepDialog();
                    }
                });

        queue.add(newsReq);
    }


    /**
     * Same flow as jsonRequestShowcase but for collections and with no header click; the
     * collection label is looked up only when the array is empty, so that it can be hidden.
     */
    private void jsonRequestCollection(String username) {
        showpDialog();
        queue = NetworkController.getInstance(this).getRequestQueue();
        JsonArrayRequest newsReq = new JsonArrayRequest(url_collection+username,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                try {

                                    JSONObject obj = response.getJSONObject(i);
                                    // Model order is name, cover, id, and the click handler reads
                                    // the id and name back from it.
                                    items2.add(new CollectionListModels(obj.getString("collection_name"), obj.getString("collection_cover"), obj.getInt("collection_id")));

                                    hidepDialog();
                                } catch (Exception e) {
                                    System.out.println(e.getMessage());
                                    Toast.makeText(ProfessionalDetail.this, "Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    hidepDialog();
                                }

                            }
                            adapter2.notifyDataSetChanged();//notify dataset change, to start load data
                        } else {
                            label_collection = (LinearLayout) findViewById(R.id.label_collection);
                            label_collection.setVisibility(View.GONE);
                            hidepDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.getMessage());
                        Toast.makeText(ProfessionalDetail.this, "Error :" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        hidepDialog();
                    }
                });

        queue.add(newsReq);
    }

    /**
     * Article variant: each element becomes an ArticleListModels. A bad element is only logged,
     * with no toast. The finally block notifies position i and hides the dialog whether or not
     * that element parsed.
     */
    private void jsonRequestArticle(String username) {
        showpDialog();
        queue = NetworkController.getInstance(this).getRequestQueue();
        JsonArrayRequest newsReq = new JsonArrayRequest(url_article+username,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    // Argument order must match the ArticleListModels constructor;
                                    // the second value passed is the author's full_name.
                                    ArticleListModels feeds = new ArticleListModels(
                                            obj.getString("post_id"),
                                            obj.getString("full_name"),
                                            obj.getString("post_date"),
                                            obj.getString("post_status"),
                                            obj.getString("post_title"),
                                            obj.getString("post_slug"),
                                            obj.getString("post_content"),
                                            obj.getString("featured_image"));

                                    feedsList.add(feeds);
                                } catch (Exception e) {
                                    System.out.println(e.getMessage());
                                    hidepDialog();
                                } finally {
                                    adapter3.notifyItemChanged(i);
                                    hidepDialog();
                                }
                            }
                            // The full-list notify after the loop covers every appended article,
                            // including those added after earlier per-index notifications.
                            adapter3.notifyDataSetChanged();//notify dataset change, to start load data
                        } else {
                            label_article = (LinearLayout) findViewById(R.id.label_article);
                            label_article.setVisibility(View.GONE);
                            hidepDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.getMessage());
                        Toast.makeText(ProfessionalDetail.this, "Error :" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        hidepDialog();
                    }
                });

        queue.add(newsReq);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, Up included, closes this screen.
        finish();
        // The superclass result is still returned even though finish() has already marked the
        // screen as finishing.
        return super.onOptionsItemSelected(item);
    }

    // Progressbar
    private void showpDialog() {
        // The guard avoids a second show() when another of the three requests has already opened
        // the shared dialog.
        if (!pDialog.isShowing()) pDialog.show();
    }

    private void hidepDialog() {
        // Dismisses only while showing, so the repeated calls from loops and callbacks after the
        // first one do nothing.
        if (pDialog.isShowing()) pDialog.dismiss();
    }
}
