/*
 * Shows one catalogue image passed in through the launching intent, loads the user's albums into a
 * spinner, and posts the image to a collection, either into a chosen album or into a new album
 * described on the same screen. onCreate reads the user id and image extras, starts the album
 * fetch, and wires the save button. The names in spinnerList and the ids in spinnerId are kept as
 * parallel lists. The album response appends to both lists, and the save click reads an id from
 * spinnerId by the spinner position. Whether the new-album form is visible decides which save path
 * runs, and jsonSaveCollection sends the chosen values as POST form fields while a shared progress
 * dialog covers the request.
 */
package com.lannorix.furnizing.collection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.helper.AppConfig;
import com.lannorix.furnizing.helper.AppController;
import com.lannorix.furnizing.helper.NetworkController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionSaveImageFromPhotos extends AppCompatActivity{
    RequestQueue queue;
    ImageView image_url;
    Button btnSave;
    TextView lblNewAlbum;
    Spinner albumOption;

    EditText album_desc,album_name;
    EditText save_desc;
    LinearLayout moreAlbum;

    ProgressDialog pDialog;

    /**
     * Parallel lists: index i of names pairs with index i of ids. Index 0 is always the
     * placeholder "- Select Album -" with id "0", because it is added in onCreate before any album
     * response can arrive.
     */
    List<String> spinnerList = new ArrayList<String>();
    List<String> spinnerId = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image_collection);

        image_url    = (ImageView) findViewById(R.id.imageUrl);
        albumOption  = (Spinner) findViewById(R.id.albumOption);
        btnSave      = (Button) findViewById(R.id.button_save);
        save_desc    = (EditText) findViewById(R.id.image_desc);

        album_name = (EditText) findViewById(R.id.txtAlbumName);
        album_desc = (EditText) findViewById(R.id.txtAlbumDesc);
        moreAlbum  = (LinearLayout) findViewById(R.id.moreAlbum);
        lblNewAlbum= (TextView) findViewById(R.id.lblNewAlbum);

        // The form starts hidden; its visibility at click time picks the save path below.
        moreAlbum.setVisibility(View.GONE);
        // The first tap swaps the spinner for the new-album form and then replaces this very
        // listener, so the next tap runs the cancel branch instead.
        lblNewAlbum.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                moreAlbum.setVisibility(View.VISIBLE);
                albumOption.setVisibility(View.GONE);
                Toast.makeText(CollectionSaveImageFromPhotos.this,"Create Album",Toast.LENGTH_SHORT).show();
                lblNewAlbum.setText("Cancel");

                // Cancel restores the spinner and hides the label, so no further toggle is offered
                // on this screen.
                lblNewAlbum.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        moreAlbum.setVisibility(View.GONE);
                        albumOption.setVisibility(View.VISIBLE);
                        Toast.makeText(CollectionSaveImageFromPhotos.this,"Cancel",Toast.LENGTH_SHORT).show();
                        lblNewAlbum.setVisibility(View.GONE);
                    }
                });
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Save to Collection");
            setSupportActionBar(toolbar);
        }

        // A single dialog instance is reused by showpDialog and hidepDialog for both requests.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The user id falls back to an empty string when absent; it feeds both the album URL and
        // the save parameters.
        SharedPreferences shared = getSharedPreferences("data", 0);
        final String user_id = shared.getString("id", "");
        Intent intent = getIntent();

        // getInt returns 0 when the extra is missing; the id is turned into a string because every
        // request parameter is a string.
        final String imageUrl = intent.getExtras().getString("imageurl");
        final String imageId  = String.valueOf(intent.getExtras().getInt("image_id"));

        // The image is loaded only for a non-empty name; the same drawable serves as placeholder
        // and error image, so a failed load still shows the background.
        if(imageUrl.length() > 0){
            Picasso.with(this).load("http://catalog.example/files/img/"+imageUrl)
                    .fit().centerCrop()
                    .placeholder(R.drawable.background_images)
                    .error(R.drawable.background_images)
                    .into(image_url);
        }

        // Volley delivers responses on the main thread after onCreate returns, so the placeholder
        // added below still lands at index 0, ahead of every album.
        jsonCollectionAlbum(user_id);

        albumOption = (Spinner) findViewById(R.id.albumOption);
        spinnerList.add("- Select Album -");
        spinnerId.add("0");

        // The adapter is built over spinnerList itself, so names appended by the album response go
        // into its backing list.
        ArrayAdapter<String> mySpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);
        mySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        albumOption.setAdapter(mySpinnerAdapter);
        // Both callbacks are empty; the selection is only read when Save is clicked, via
        // getSelectedItemPosition.
        albumOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        final RadioButton rbtnPublic = (RadioButton) findViewById(R.id.radio_public);
        final RadioButton rbtnPrivate = (RadioButton)findViewById(R.id.radio_private);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpDialog();

                String folder_name,folder_desc,folder_privacy, image_desc,album_selected;

                folder_name = album_name.getText().toString();
                folder_desc = album_desc.getText().toString();
                image_desc  = save_desc.getText().toString();

                // The privacy value stays null when neither radio button is checked and is sent
                // that way.
                folder_privacy = null;

                if(rbtnPublic.isChecked()){
                    folder_privacy =  "public";
                }else if(rbtnPrivate.isChecked()){
                    folder_privacy =  "private";
                }

                if(moreAlbum.getVisibility()==View.GONE){
                    // Position 0 is the placeholder, so no request is made; the dialog is
                    // dismissed at once since nothing will hide it later.
                    if(albumOption.getSelectedItemPosition() == 0){
                        Toast.makeText(CollectionSaveImageFromPhotos.this,"Please Select Album and Fill the blank",Toast.LENGTH_SHORT).show();
                        hidepDialog();
                    }else{
                        // Example: if the response held one album with name "Living" and id "12",
                        // position 1 gives "12".
                        album_selected = spinnerId.get(albumOption.getSelectedItemPosition());
                        // With an existing album the three folder fields are sent as "0".
                        jsonSaveCollection(user_id, album_selected,image_desc,imageUrl, imageId, "0", "0", "0");
                        save_desc.setText("");
                    }
                }else{
                    // For a new album collection_id is "0", which the response handler uses to
                    // choose the toast naming the folder. The fields can be cleared right away
                    // because their values were already copied into final strings.
                    jsonSaveCollection(user_id, "0",image_desc,imageUrl,imageId,folder_name,folder_desc,folder_privacy);
                    save_desc.setText("");
                    album_name.setText("");
                    album_desc.setText("");
                }
            }
        });
    }

    /**
     * Fetches a JSON array of the user's albums; each element is read for collection_name and
     * collection_id.
     */
    private void jsonCollectionAlbum(String id) {

        queue = NetworkController.getInstance(this).getRequestQueue();

        JsonArrayRequest newsReq = new JsonArrayRequest(AppConfig.url+"/getcollectionalbum/"+id, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each element is read in its own try block, so one failing element is printed and
                // the loop goes on to the next.
                for(int i = 0; i<response.length(); i++){
                    try {
                        JSONObject obj = response.getJSONObject(i);

                        spinnerList.add(obj.getString("collection_name"));
                        spinnerId.add(obj.getString("collection_id"));
                    }catch (Exception e){
                        System.out.println(e.getMessage());
                    }
                }
                // The dialog is dismissed only if it is showing, so this has no effect when Save
                // was not pressed.
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                Toast.makeText(CollectionSaveImageFromPhotos.this, "Response Error: " + error, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(newsReq);
    }

    /**
     * Every argument is final so the anonymous request can read it when Volley later calls
     * getParams and the listeners.
     */
    private void jsonSaveCollection(final String user_id, final String collection_id, final String imageDesc,

                                    final String imageUrl,final String image_id,final String folder_name,final String folder_desc,final String folder_privacy) {

        // Tag used to cancel the request
        String tag_string_req = "req_login";

        String url_add = "http://catalog.example/api/add_to_mycollection";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url_add, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // "0" only comes from the new-album path, so folder_name holds the name the user
                // typed there.
                if(collection_id.equals("0")){
                    Toast.makeText(CollectionSaveImageFromPhotos.this,"Saved on "+folder_name,Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(CollectionSaveImageFromPhotos.this,"Saved on Album",Toast.LENGTH_LONG).show();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Timeout, no-connection and network errors share one message; any other error
                // shows its own text, and both branches dismiss the dialog.
                if ( error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    Toast.makeText(CollectionSaveImageFromPhotos.this, "Please Check Your Connection", Toast.LENGTH_SHORT).show();
                    hidepDialog();
                }else {
                    Toast.makeText(CollectionSaveImageFromPhotos.this, "Response Error: " + error, Toast.LENGTH_SHORT).show();
                    hidepDialog();
                }

            }
        }) {

            // Volley calls this when it builds the POST body and sends the eight entries as
            // form-encoded key/value pairs.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the collection url
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("collection_id", collection_id);
                params.put("collection_desc", imageDesc);
                params.put("image_url", imageUrl);
                params.put("image_id", image_id);
                params.put("folder_name", folder_name);
                params.put("folder_desc", folder_desc);
                params.put("folder_privacy", folder_privacy);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * The guard keeps a repeated show from stacking on an already visible dialog.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard makes dismissal safe to call from every path, including when the dialog was never
     * shown.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
