/*
 * Shows one showcase album: its details come from the launching intent's extras, and its images
 * are loaded from the server into a three-column grid. A nonzero "user_id" extra selects a viewing
 * mode, where tapping an image opens a zoomable preview dialog with a Save option. Otherwise owner
 * mode is used: tapping opens ShowcaseItemView, and menu_main_action is inflated, whose handled
 * items start the upload, edit and delete flows. The album id read in onCreate drives both the
 * image request, repeated in onRestart, and the delete request. One ProgressDialog is shared by
 * both requests through showpDialog and hidepDialog.
 */
package com.lannorix.furnizing.showcase;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.adapter.ItemClickSupport;
import com.lannorix.furnizing.collection.CollectionSaveImageFromPhotos;
import com.lannorix.furnizing.helper.NetworkController;
import com.lannorix.furnizing.model.ImageListModels;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowcaseAlbumDetail extends AppCompatActivity {
    TextView lblTitleView;
    TextView lblDesc;
    TextView lblYear,lblCategory,lblLocation,lblPrice;
    ShowcaseImageListAdapter adapter;
    ProgressDialog pDialog;
    private LayoutInflater inflater;

    /**
     * Both default to 0. getuserid stays 0 unless a "user_id" extra is present, and Bundle.getInt
     * returns 0 when "showcaseid" is missing.
     */
    int getuserid,getshowcaseid;
    /**
     * The numeric album id is appended directly to this base; for example, id 12 gives a path
     * ending in getshowcasedetail/12.
     */
    String url ="http://interiors.example/api/getshowcasedetail/";

    /**
     * Backs the grid adapter and is only cleared and refilled by the detail request, so the
     * adapter keeps the same list object.
     */
    List<ImageListModels> imageList = new ArrayList<ImageListModels>();
    RecyclerView recyclerView;


    /**
     * Kept after onCreate so the menu actions can pass them on. After the mapping below, val_price
     * and val_category hold display labels, not the numeric codes received.
     */
    String album_name,album_desc,val_year,val_price,val_style,val_type,val_category,val_location;

    RequestQueue queue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showcase_album_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");


        // Three images per grid row.
        int numberOfColumns = 3;
        recyclerView = (RecyclerView) findViewById(R.id.list_showcase);
        adapter = new ShowcaseImageListAdapter(ShowcaseAlbumDetail.this, imageList);
        recyclerView.setLayoutManager(new GridLayoutManager(ShowcaseAlbumDetail.this, numberOfColumns));
        recyclerView.setAdapter(adapter);

        lblTitleView = (TextView) findViewById(R.id.lblTitleView);
        lblDesc = (TextView) findViewById(R.id.lblDesc);
        lblYear = (TextView) findViewById(R.id.lblYear);
        lblCategory = (TextView) findViewById(R.id.lblCategory);
        lblLocation = (TextView) findViewById(R.id.lblLocation);
        lblPrice = (TextView) findViewById(R.id.lblprice);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras nothing is read, the labels keep their layout text, and the image request
        // goes out for album 0.
        if (extras != null) {



            // containsKey keeps getuserid at 0 when the extra is absent; an extra explicitly set
            // to 0 has the same effect.
            if (extras.containsKey("user_id")) {
                getuserid = intent.getExtras().getInt("user_id");
            }

            getshowcaseid = intent.getExtras().getInt("showcaseid");

            album_name = intent.getExtras().getString("showcase_name");
            album_desc = intent.getExtras().getString("showcase_desc");
            val_year = intent.getExtras().getString("showcase_year");
            val_location = intent.getExtras().getString("showcase_location");
            val_category = intent.getExtras().getString("showcase_category");
            val_price = intent.getExtras().getString("showcase_price");
            val_style = intent.getExtras().getString("showcase_style");
            val_type = intent.getExtras().getString("showcase_type");

            // Maps the price code to a label, with any value other than "1" to "3" falling into
            // the last bucket: "3" gives "250-500jt" and "7" gives ">500jt". Both the price and
            // category extras must be present, because equals is called on them directly.
            if (val_price.equals("1")){
                val_price="10-50jt";
            }else if (val_price.equals("2")){
                val_price="50-250jt";
            }else if (val_price.equals("3")){
                val_price="250-500jt";
            }else{
                val_price=">500jt";
            }
            // Codes "1" to "5" map to named categories; anything else, such as "0", becomes
            // "Others".
            if (val_category.equals("1")){
                val_category="Apartment";
            }else if (val_category.equals("2")){
                val_category="Commercial";
            }else if (val_category.equals("3")){
                val_category="Developer";
            }else if (val_category.equals("4")){
                val_category="Home";
            }else if (val_category.equals("5")){
                val_category="Hospitality";
            }else{
                val_category="Others";
            }

            lblTitleView.setText(album_name);
            lblDesc.setText(album_desc);
            lblYear.setText(val_year);
            lblCategory.setText(val_category);
            lblLocation.setText(val_location);
            lblPrice.setText(val_price);




        }


        // A nonzero user id selects the viewing branch and zero selects the owner branch below.
        // onCreateOptionsMenu applies the same test to decide whether to show the action menu.
        if (getuserid!=0){
        if (toolbar != null) {
            toolbar.setTitle("Showcase Details");
            setSupportActionBar(toolbar);
        }



        recyclerView.addOnItemTouchListener(new ItemClickSupport(ShowcaseAlbumDetail.this, new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // Each tap builds a fresh dialog for the tapped image; feeds is final so the Save
                // listener can read it.
                final ImageListModels feeds = imageList.get(position);

                final AlertDialog.Builder builder = new AlertDialog.Builder(ShowcaseAlbumDetail.this);
                builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Save forwards the image's name, url and id to
                        // CollectionSaveImageFromPhotos; Cancel only closes the dialog.
                        Intent intent = new Intent(ShowcaseAlbumDetail.this, CollectionSaveImageFromPhotos.class);
                        intent.putExtra("name", feeds.getImage_name());
                        intent.putExtra("imageurl", feeds.getImage_url());
                        intent.putExtra("image_id", feeds.getImage_id());

                        startActivity(intent);

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();


                // The dialog body is a custom layout set on the created dialog, and its title bar
                // is removed with requestWindowFeature, which has to happen before show.
                inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogLayout = inflater.inflate(R.layout.dialog_image_layout, null);
                dialog.setView(dialogLayout);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


                final ImageView image_dialog = (ImageView) dialogLayout.findViewById(R.id.imageDialog);
                final TextView image_name = (TextView) dialogLayout.findViewById(R.id.txtDialogName);

                // mAttacher belongs to this callback, and a new callback is made for each tap. The
                // first successful load therefore attaches zooming to the image, and a later
                // success only refreshes it. A failed load leaves the error drawable without an
                // attacher.
                Callback imageLoadedCallback = new Callback() {
                    PhotoViewAttacher mAttacher;

                    @Override
                    public void onSuccess() {
                        if (mAttacher != null) {
                            mAttacher.update();
                        } else {
                            mAttacher = new PhotoViewAttacher(image_dialog);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                };

                image_name.setText(feeds.getImage_name());

                // The stored image_url is appended to the server's image folder path; the same
                // drawable is shown while loading and on failure.
                Picasso.with(ShowcaseAlbumDetail.this)
                        .load("http://interiors.example/files/img/" + feeds.getImage_url())
                        .placeholder(R.drawable.background_images)
                        .error(R.drawable.background_images)
                        .into(image_dialog, imageLoadedCallback);

                dialog.show();

            }
        }));

    }else{
            if (toolbar != null) {
                toolbar.setTitle("My Showcase");
                setSupportActionBar(toolbar);
            }


            recyclerView.addOnItemTouchListener(new ItemClickSupport(ShowcaseAlbumDetail.this, new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Owner mode passes the same three image fields as the Save action, but to
                    // ShowcaseItemView.
                    Intent i = new Intent(ShowcaseAlbumDetail.this, ShowcaseItemView.class);

                    ImageListModels feeds = imageList.get(position);


                    i.putExtra("name", feeds.getImage_name());
                    i.putExtra("imageurl", feeds.getImage_url());
                    i.putExtra("image_id", feeds.getImage_id());
                    startActivity(i);

                }
            }));

    }

        jsonRequestShowcaseDetail(getshowcaseid);


        // The up arrow has no case of its own in onOptionsItemSelected, so it reaches the default
        // branch there and finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onRestart() {
        // Reloads the grid when the activity returns from being stopped, for example after the
        // upload or edit screen it started is closed.
        super.onRestart();
        jsonRequestShowcaseDetail(getshowcaseid);
    }

    private void showpDialog() {
        // The isShowing checks make both helpers idempotent, so repeated calls in the response
        // loop and the delete flow show or dismiss the dialog at most once.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void jsonRequestShowcaseDetail(int showcaseId) {
        // Shows the shared progress dialog, which the response or error listener closes.
        showpDialog();
        queue = NetworkController.getInstance(ShowcaseAlbumDetail.this).getRequestQueue();

        final JsonArrayRequest newsReq = new JsonArrayRequest(url+showcaseId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {


                        // Parsing json
                        imageList.clear();
                        // The grid is emptied before parsing, so rows from an earlier load never
                        // mix with new ones; an empty reply leaves it empty.
                        adapter.notifyDataSetChanged();




                        // Each element needs a numeric "showcase_detail_id" and the two image
                        // strings; a missing or malformed key drops only that element.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                ImageListModels feeds = new ImageListModels(
                                        obj.getInt("showcase_detail_id"),
                                        obj.getString("showcase_image_name"),
                                        obj.getString("showcase_image_url"));
                                imageList.add(feeds);

                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                                hidepDialog();
                            } finally {
                                adapter.notifyItemChanged(i);
                                // Dismisses the dialog after the first element, and later calls do
                                // nothing. The call after the loop covers an empty reply, where
                                // the loop body never runs.
                                hidepDialog();
                            }

                        }
                        hidepDialog();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());

                // On failure the previous images stay in the grid, since clearing happens only in
                // onResponse.
                hidepDialog();


            }
        });
        // Adding request queue
        queue.add(newsReq);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reads the user id by the same rule as onCreate, and the action menu is inflated only
        // when it is 0. Returning true shows the menu even when nothing was inflated.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {


            if (extras.containsKey("user_id")) {
                getuserid = intent.getExtras().getInt("user_id");
            }
        }
if(getuserid==0){

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_action, menu);
}

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // menu_plus and menu_edit pass the same album fields. The price goes under "cost", and
        // both price and category carry the mapped labels rather than the codes received in
        // onCreate.
        switch (id) {

            case R.id.menu_plus:
                Intent i  = new Intent(ShowcaseAlbumDetail.this, ShowcaseUploadPhoto.class);
                i.putExtra("showcaseid", getshowcaseid);
                i.putExtra("showcase_name", album_name);
                i.putExtra("showcase_desc", album_desc);
                i.putExtra("showcase_location", val_location);
                i.putExtra("showcase_year", val_year);
                i.putExtra("showcase_type", val_type);
                i.putExtra("showcase_style", val_style);
                i.putExtra("showcase_category", val_category);
                i.putExtra("cost", val_price);

                startActivity(i);
                break;

            // menu_more has no action of its own; it only reaches the super call below.
            case R.id.menu_more:

                break;
            case R.id.menu_edit:
                Intent i_edit  = new Intent(ShowcaseAlbumDetail.this, ShowcaseEditAlbum.class);
                i_edit.putExtra("showcaseid", getshowcaseid);
                i_edit.putExtra("showcase_name", album_name);
                i_edit.putExtra("showcase_desc", album_desc);
                i_edit.putExtra("showcase_location", val_location);
                i_edit.putExtra("showcase_year", val_year);
                i_edit.putExtra("showcase_type", val_type);
                i_edit.putExtra("showcase_style", val_style);
                i_edit.putExtra("showcase_category", val_category);
                i_edit.putExtra("cost", val_price);

                startActivity(i_edit);
                break;

            case R.id.menu_delete:

                // Deleting needs confirmation: Yes starts the request, whose listeners close the
                // progress dialog, and No only dismisses the alert.
                AlertDialog.Builder alert = new AlertDialog.Builder(ShowcaseAlbumDetail.this);
                alert.setTitle("Delete");
                alert.setMessage("Are you sure you want to delete this album?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        jsonRequestDeleteAlbum();

                        // The delete request has already shown the dialog, so this call finds it
                        // showing and does nothing.
                        showpDialog();
                        dialog.dismiss();

                    }
                });
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });


                alert.show();
                break;
            // Any item without a case, the up arrow included, finishes the activity.
            default:
                finish();
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    private void jsonRequestDeleteAlbum() {

/*
*
* Volley Request
*
* */
        String url_del ="http://interiors.example/api/delete_showcase_album/";


        // Sends the album id appended to the delete endpoint; a StringRequest built without a
        // method argument uses GET.
        showpDialog();
        queue = NetworkController.getInstance(ShowcaseAlbumDetail.this).getRequestQueue();

        StringRequest stringRequest = new StringRequest(url_del+getshowcaseid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply text is shown as it is, and any reply that reaches this
                        // listener closes the activity, whatever that text says.
                        Toast.makeText(ShowcaseAlbumDetail.this,response,Toast.LENGTH_SHORT).show();

                        finish();

                        // Still runs after finish, because finish only schedules the activity to
                        // close.
                        hidepDialog();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println(error.getMessage());
                // On failure the album screen stays open and only the progress dialog is closed.
                hidepDialog();
            }
        });
        queue.add(stringRequest);
    }

}
