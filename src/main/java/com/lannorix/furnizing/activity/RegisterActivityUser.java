package com.lannorix.furnizing.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.helper.AppConfig;
import com.lannorix.furnizing.helper.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers a regular user. RegisterActivityProfessional is the same form with another account
 * type.
 */
public class RegisterActivityUser extends AppCompatActivity {
    EditText inputFullName, inputUsername, inputEmail, inputPassword;
    Button btnRegister;
    ProgressDialog pDialog;

    /** The "type" posted with the form. */
    protected String accountType() {
        return "user";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Register " + accountType());
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");

        inputFullName = (EditText) findViewById(R.id.full_name);
        inputUsername = (EditText) findViewById(R.id.username);
        inputEmail = (EditText) findViewById(R.id.email);
        inputPassword = (EditText) findViewById(R.id.password);
        btnRegister = (Button) findViewById(R.id.btnRegister);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String full_name = inputFullName.getText().toString().trim();
                String username = inputUsername.getText().toString().trim();
                String email = inputEmail.getText().toString().trim();
                String password = inputPassword.getText().toString().trim();
                if (full_name.isEmpty() || username.isEmpty() || email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(RegisterActivityUser.this, "Please enter your details!", Toast.LENGTH_SHORT).show();
                } else {
                    registerUser(full_name, username, email, password);
                }
            }
        });
    }

    private void registerUser(final String full_name, final String username, final String email,
                              final String password) {
        String tag_string_req = "req_register";
        showpDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_REGISTER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hidepDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (!jObj.getBoolean("error")) {
                        Toast.makeText(RegisterActivityUser.this, "Registered, please login", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(RegisterActivityUser.this, LoginActivity.class));
                        finish();
                    } else {
                        Toast.makeText(RegisterActivityUser.this, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(RegisterActivityUser.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    Toast.makeText(RegisterActivityUser.this, "Please Check Your Connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterActivityUser.this, "Response Error: " + error, Toast.LENGTH_SHORT).show();
                }
                hidepDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("full_name", full_name);
                params.put("username", username);
                params.put("email", email);
                params.put("password", password);
                params.put("type", accountType());
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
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
}
