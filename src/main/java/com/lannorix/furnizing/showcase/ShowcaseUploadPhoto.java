/*
 * Lets the user pick a photo, name it and post it to the showcase whose id and name arrive in the
 * intent extras. Tapping the image starts the picker through ImagePick.open. The result returns in
 * onActivityResult, where ImagePick.show previews it in uploadImage and returns the encoded image,
 * which is kept in the image field. The upload button refuses to send until that field is set. It
 * then posts the id, name and image as form parameters and closes the screen once the server
 * answers.
 */
package com.lannorix.furnizing.showcase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a picked photo to the album in the "showcaseid" extra.
 */
public class ShowcaseUploadPhoto extends AppCompatActivity {
    ImageView uploadImage;
    EditText txt_image_name;
    Button btn_upload;
    ProgressDialog pDialog;
    /**
     * Read once in onCreate and used later by getParams when the request body is built.
     */
    int getshowcaseid;
    /** The picked photo as a base64 JPEG; null until one is picked. */
    String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showcase_upload_photo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle(getIntent().getExtras().getString("showcase_name"));
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");

        getshowcaseid = getIntent().getExtras().getInt("showcaseid");
        uploadImage = (ImageView) findViewById(R.id.uploadImage);
        txt_image_name = (EditText) findViewById(R.id.imageName);
        btn_upload = (Button) findViewById(R.id.button_upload);

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePick.open(ShowcaseUploadPhoto.this);
            }
        });

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the photo is required; an empty name is still sent as an empty string.
                if (image == null) {
                    Toast.makeText(ShowcaseUploadPhoto.this,
                            "Please choose a photo",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown here rather than in jsonUploadImage, and both Volley
                    // listeners hide it.
                    showpDialog();
                    jsonUploadImage(txt_image_name.getText().toString());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result leaves the field alone, so a later pick that yields nothing keeps the
        // photo chosen earlier.
        String picked = ImagePick.show(this, requestCode, resultCode, data, uploadImage);
        if (picked != null) {
            image = picked;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including up, just finishes the screen.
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

    private void jsonUploadImage(final String image_name) {
        String tag_string_req = "UploadImageShowcase";
        String url_upload = "http://homedecor.example/api/upload_showcase_image";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url_upload, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The server's reply text is shown as it is, and the screen closes whatever that
                // text says. Success here only means Volley delivered a response rather than an
                // error.
                Toast.makeText(ShowcaseUploadPhoto.this, response, Toast.LENGTH_SHORT).show();
                hidepDialog();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and connection failures share one message, while other errors, such as
                // an HTTP error status, show the error itself. In both cases the screen stays
                // open, so the user can tap upload again.
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    Toast.makeText(ShowcaseUploadPhoto.this, "Please Check Your Connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShowcaseUploadPhoto.this, "Response Error: " + error, Toast.LENGTH_SHORT).show();
                }
                hidepDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Form parameters are strings, so the int id is sent in decimal form.
                params.put("showcase_id", Integer.toString(getshowcaseid));
                params.put("image_name", image_name);
                params.put("image", image);
                return params;
            }
        };
        // Queued through AppController with a tag, unlike the photo list screen, which uses
        // NetworkController's queue.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
