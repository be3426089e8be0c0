/*
 * Edits an existing showcase album. onCreate fills the name and description fields and six
 * single-entry spinners from Intent extras. The save button's listener checks the text, shows the
 * progress dialog and calls jsonSaveAlbum. jsonSaveAlbum posts the form to the update endpoint
 * through AppController's request queue. Its success listener toasts and closes the screen, while
 * its error listener hides the dialog and keeps the screen open. showpDialog and hidepDialog share
 * pDialog, which onCreate must build before either runs.
 */
package com.lannorix.furnizing.showcase;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowcaseEditAlbum extends AppCompatActivity {
    /**
     * Each list receives exactly one entry, the album's current value from the Intent, so its
     * spinner offers no other choice.
     */
    List<String> spinnerCategory = new ArrayList<String>();
    List<String> spinnerLocation = new ArrayList<String>();
    List<String> spinnerYear = new ArrayList<String>();
    List<String> spinnerPrice = new ArrayList<String>();
    List<String> spinnerStyle = new ArrayList<String>();
    List<String> spinnerType = new ArrayList<String>();

    Spinner spn_category, spn_location, spn_style, spn_year, spn_price, spn_type;
    EditText txt_album_name, txt_album_desc;
    Button btn_save;
    ProgressDialog pDialog;
    ImageView choosePhoto;
    /**
     * Filled from the Intent in onCreate, but the save listener and jsonSaveAlbum declare
     * same-named locals, so these fields only seed the form and are never posted.
     */
    String album_name, album_desc, val_year, val_location, val_category, val_type, val_style, val_price;

    public Activity activity;

    public Dialog dialog;
    /**
     * Read with Bundle.getInt, so a missing "showcaseid" extra yields 0, which is then posted as
     * "0".
     */
    int getshowcaseid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is set
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.showcase_create_album);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle("Showcase Edit Album");
            setSupportActionBar(toolbar);
        }

        // Makes the toolbar's navigation act as Up; the tap reaches onOptionsItemSelected, which
        // closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");

        spn_category = (Spinner) findViewById(R.id.spn_category);
        spn_price = (Spinner) findViewById(R.id.spn_price);
        spn_year = (Spinner) findViewById(R.id.spn_year);
        spn_location = (Spinner) findViewById(R.id.spn_location);
        spn_style = (Spinner) findViewById(R.id.spn_style);
        spn_type = (Spinner) findViewById(R.id.spn_type);
        txt_album_name = (EditText) findViewById(R.id.showcaseAlbumName);
        txt_album_desc = (EditText) findViewById(R.id.showcaseAlbumDesc);
        btn_save = (Button) findViewById(R.id.button_save);
        choosePhoto = (ImageView) findViewById(R.id.chooseImage);

        // The reused album-creation layout's image picker is hidden, and no image is sent with the
        // update.
        choosePhoto.setVisibility(View.GONE);

        Intent intent = getIntent();
        // getExtras() returns null when the Intent carries no extras, so this screen must be
        // started with the album's extras attached.
        getshowcaseid = intent.getExtras().getInt("showcaseid");
        album_name = intent.getExtras().getString("showcase_name");
        album_desc = intent.getExtras().getString("showcase_desc");
        val_year = intent.getExtras().getString("showcase_year");
        val_location = intent.getExtras().getString("showcase_location");
        val_category = intent.getExtras().getString("showcase_category");
        // The price comes from the "cost" key, unlike the other values, which use "showcase_"
        // keys.
        val_price = intent.getExtras().getString("cost");
        val_style = intent.getExtras().getString("showcase_style");
        val_type = intent.getExtras().getString("showcase_type");

        spinnerCategory.add(val_category);
        spinnerLocation.add(val_location);
        spinnerYear.add(val_year);
        spinnerPrice.add(val_price);
        spinnerStyle.add(val_style);
        spinnerType.add(val_type);

        // Pre-fills the editable fields; unlike the spinners, these can be changed before saving.
        txt_album_name.setText(album_name);
        txt_album_desc.setText(album_desc);

        ArrayAdapter<String> spinnerCategoryAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerCategory);
        spinnerCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_category.setAdapter(spinnerCategoryAdapter);

        ArrayAdapter<String> spinnerPriceAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerPrice);
        spinnerPriceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_price.setAdapter(spinnerPriceAdapter);

        ArrayAdapter<String> spinnerYearAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerYear);
        spinnerYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_year.setAdapter(spinnerYearAdapter);

        ArrayAdapter<String> spinnerLocationAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerLocation);
        spinnerLocationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_location.setAdapter(spinnerLocationAdapter);

        ArrayAdapter<String> spinnerStyleAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerStyle);
        spinnerStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_style.setAdapter(spinnerStyleAdapter);

        ArrayAdapter<String> spinnerTypeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerType);
        spinnerTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_type.setAdapter(spinnerTypeAdapter);

        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        // Read once here and captured by the listener, so a login change while this screen is open
        // isn't seen by the save; a missing id gives "".
        final String user_id = pref.getString("id", "");

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String album_name = txt_album_name.getText().toString();
                final String album_desc = txt_album_desc.getText().toString();
                // getSelectedItem().toString() returns the spinner's single entry, which is the
                // value from the Intent.
                final String val_year = spn_year.getSelectedItem().toString();
                final String val_location = spn_location.getSelectedItem().toString();
                // Each spinner holds only the album's current value, so its position is always 0:
                // post that value's code instead (category and price arrive as labels).
                final int val_category = Arrays.asList(getResources().getStringArray(R.array.showcase_category))
                        .indexOf(spn_category.getSelectedItem().toString());
                // parseInt expects these extras to already be decimal codes such as "3"; any other
                // text throws NumberFormatException inside the click handler.
                final int val_style = Integer.parseInt(spn_style.getSelectedItem().toString());
                final int val_type = Integer.parseInt(spn_type.getSelectedItem().toString());
                final int val_price = Arrays.asList(getResources().getStringArray(R.array.showcase_price))
                        .indexOf(spn_price.getSelectedItem().toString());

                // The check counts characters and does not test for blankness: "ab" is rejected,
                // while "abc" or three spaces pass. The name is checked before the description, so
                // only the first failing rule is toasted.
                if(album_name.length() < 3) {
                    Toast.makeText(ShowcaseEditAlbum.this,
                            "Album name is blank",
                            Toast.LENGTH_SHORT).show();
                } else if(album_desc.length() < 3) {
                    Toast.makeText(ShowcaseEditAlbum.this,
                            "Desc is blank",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown before the request is queued, and whichever
                    // jsonSaveAlbum listener runs hides it.
                    showpDialog();
                    jsonSaveAlbum(getshowcaseid, user_id, album_name, album_desc,
                            val_year, val_location, val_category, val_style, val_type, val_price);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including Up, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    private void showpDialog() {
        // The isShowing guard makes a second call a no-op while the dialog is already up.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Hiding an already hidden dialog does nothing, so both response listeners can call this
        // unconditionally.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Every argument is final so the anonymous listeners and getParams can capture it; category,
     * style, type and price arrive as int codes and become strings only in getParams.
     */
    private void jsonSaveAlbum(final int getshowcaseid, final String user_id,
                               final String album_name, final String album_desc, final String val_year,
                               final String val_location, final int val_category, final int val_style,
                               final int val_type, final int val_price) {
        String tag_string_req = "SaveAlbumCollection";
        String url_add = "http://homedecor.example/api/update_album_showcase";

        // A POST whose body Volley builds as form fields from getParams.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url_add, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Any successful response counts as saved; the body isn't inspected.
                Toast.makeText(ShowcaseEditAlbum.this,
                        "Album Edited",
                        Toast.LENGTH_SHORT).show();
                hidepDialog();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and connection failures keep the screen and the user's edits so the
                // save can be tried again; other errors show the error's text and also leave the
                // screen open.
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    Toast.makeText(ShowcaseEditAlbum.this, "Please Check Your Connection", Toast.LENGTH_SHORT).show();
                    hidepDialog();
                } else {
                    Toast.makeText(ShowcaseEditAlbum.this, "Response Error: " + error, Toast.LENGTH_SHORT).show();
                    hidepDialog();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The id and the four codes are posted as decimal strings, so category index 2
                // becomes "2".
                params.put("showcase_id", Integer.toString(getshowcaseid));
                params.put("user_id", user_id);
                params.put("album_name", album_name);
                params.put("album_desc", album_desc);
                params.put("year", val_year);
                params.put("category", Integer.toString(val_category));
                params.put("location", val_location);
                params.put("type", Integer.toString(val_type));
                params.put("style", Integer.toString(val_style));
                params.put("price", Integer.toString(val_price));
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
