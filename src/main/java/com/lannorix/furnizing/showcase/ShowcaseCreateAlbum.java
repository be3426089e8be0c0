package com.lannorix.furnizing.showcase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
 * Creates a showcase album: the create twin of ShowcaseEditAlbum on the same layout. Category,
 * price, style and type are posted as the selected position, year and location as the selected
 * text.
 */
public class ShowcaseCreateAlbum extends AppCompatActivity {
    Spinner spn_category, spn_location, spn_style, spn_year, spn_price, spn_type;
    EditText txt_album_name, txt_album_desc;
    Button btn_save;
    ImageView choosePhoto;
    ProgressDialog pDialog;
    /** The picked cover as a base64 JPEG; empty when none was picked. */
    String image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showcase_create_album);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle("Showcase Create Album");
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");

        spn_category = spinner(R.id.spn_category, R.array.showcase_category);
        spn_price = spinner(R.id.spn_price, R.array.showcase_price);
        spn_year = spinner(R.id.spn_year, R.array.showcase_year);
        spn_location = spinner(R.id.spn_location, R.array.showcase_location);
        spn_style = spinner(R.id.spn_style, R.array.showcase_style);
        spn_type = spinner(R.id.spn_type, R.array.showcase_type);
        txt_album_name = (EditText) findViewById(R.id.showcaseAlbumName);
        txt_album_desc = (EditText) findViewById(R.id.showcaseAlbumDesc);
        btn_save = (Button) findViewById(R.id.button_save);
        choosePhoto = (ImageView) findViewById(R.id.chooseImage);

        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePick.open(ShowcaseCreateAlbum.this);
            }
        });

        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        final String user_id = pref.getString("id", "");

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String album_name = txt_album_name.getText().toString();
                final String album_desc = txt_album_desc.getText().toString();

                if (album_name.length() < 3) {
                    Toast.makeText(ShowcaseCreateAlbum.this,
                            "Album name is blank",
                            Toast.LENGTH_SHORT).show();
                } else if (album_desc.length() < 3) {
                    Toast.makeText(ShowcaseCreateAlbum.this,
                            "Desc is blank",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showpDialog();
                    jsonCreateAlbum(user_id, album_name, album_desc);
                }
            }
        });
    }

    private Spinner spinner(int id, int entries) {
        Spinner spinner = (Spinner) findViewById(id);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, entries,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String picked = ImagePick.show(this, requestCode, resultCode, data, choosePhoto);
        if (picked != null) {
            image = picked;
        }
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

    private void jsonCreateAlbum(final String user_id, final String album_name, final String album_desc) {
        String tag_string_req = "CreateAlbumShowcase";
        String url_add = "http://homedecor.example/api/add_album_showcase";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url_add, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Toast.makeText(ShowcaseCreateAlbum.this,
                        "Album Created",
                        Toast.LENGTH_SHORT).show();
                hidepDialog();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    Toast.makeText(ShowcaseCreateAlbum.this, "Please Check Your Connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShowcaseCreateAlbum.this, "Response Error: " + error, Toast.LENGTH_SHORT).show();
                }
                hidepDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("album_name", album_name);
                params.put("album_desc", album_desc);
                params.put("year", spn_year.getSelectedItem().toString());
                params.put("category", Integer.toString(spn_category.getSelectedItemPosition()));
                params.put("location", spn_location.getSelectedItem().toString());
                params.put("type", Integer.toString(spn_type.getSelectedItemPosition()));
                params.put("style", Integer.toString(spn_style.getSelectedItemPosition()));
                params.put("price", Integer.toString(spn_price.getSelectedItemPosition()));
                params.put("image", image);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
