/*
 * Shows one full-size showcase image and lets the user delete it. onCreate reads the image file
 * name and id from the Intent, loads the image with Picasso and wires the delete button to a
 * Yes/No confirmation. Yes calls jsonRequestDeleteImage, which shows the progress dialog and posts
 * image_id and image_url through AppController's queue. A success toasts the server's text and
 * closes the screen.
 */
package com.lannorix.furnizing.showcase;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.helper.AppController;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ShowcaseItemView extends AppCompatActivity {
    ImageView image_url;
    /**
     * imageUrl is a bare file name that gets joined to the image path; imageId is the Intent's int
     * id as text.
     */
    String imageUrl, imageId;
    Button btn_image_delete;
    ProgressDialog pDialog;

    public Activity activity;

    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the runtime throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_detail_single_page);
        image_url = (ImageView) findViewById(R.id.imageUrl);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle("Images Details");
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");

        Intent intent = getIntent();
        imageUrl = intent.getExtras().getString("imageurl");
        // getInt gives 0 when "image_id" is missing or isn't an int, so 42 becomes "42" and a
        // missing id becomes "0".
        imageId = String.valueOf(intent.getExtras().getInt("image_id"));

        btn_image_delete = (Button)findViewById(R.id.button_image_delete);

        btn_image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(ShowcaseItemView.this);
                alert.setTitle("Delete");
                alert.setMessage("Are you sure you want to delete this album?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The request is only queued here and runs asynchronously, so the
                        // confirmation closes right away while the progress dialog stays up.
                        jsonRequestDeleteImage(imageId, imageUrl);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });

        // getString gives null for a missing "imageurl" and length() would then throw, so the
        // extra is required; an empty name skips loading and leaves the view as the layout set it.
        if(imageUrl.length() > 0) {
            Picasso.with(this)
                    .load("http://homedecor.example/files/img/" + imageUrl)
                    .placeholder(R.drawable.background_images)
                    .error(R.drawable.background_images)
                    .into(image_url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including Up, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A delete still pending must not leave its progress dialog on a gone window
        hidepDialog();
        super.onDestroy();
    }

    private void showpDialog() {
        if(!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void jsonRequestDeleteImage(final String imageId, final String imageUrl) {
        String tag_string_req = "Delete Image Showcase";
        String url_del = "http://homedecor.example/api/delete_showcase_image/";
        // Shown here rather than by the caller, so every delete starts with the dialog up.
        showpDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url_del, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The server's response body is shown as the toast exactly as received.
                Toast.makeText(ShowcaseItemView.this, response, Toast.LENGTH_SHORT).show();
                hidepDialog();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network-class failures keep the screen open so the delete can be retried; any
                // other error toasts its text and closes the screen as a success does.
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    Toast.makeText(ShowcaseItemView.this, "Please Check Your Connection", Toast.LENGTH_SHORT).show();
                    hidepDialog();
                } else {
                    Toast.makeText(ShowcaseItemView.this, "Response Error: " + error, Toast.LENGTH_SHORT).show();
                    hidepDialog();
                    finish();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("image_id", imageId);
                // Both values are posted as text; image_url is the bare file name from the Intent.
                params.put("image_url", imageUrl);
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
