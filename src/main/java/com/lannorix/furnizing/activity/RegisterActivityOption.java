/*
 * Registration chooser: two tappable rows open either the professional or the regular-user
 * registration screen and leave this one on the back stack, while any toolbar action, Up included,
 * returns to LoginActivity.
 */
package com.lannorix.furnizing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.lannorix.furnizing.R;

public class RegisterActivityOption extends AppCompatActivity {

    private static final String TAG = RegisterActivityOption.class.getSimpleName();
    private LinearLayout btn_reg_pro, btn_reg_user;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_option);

        btn_reg_pro = (LinearLayout) findViewById(R.id.btn_reg_pro);
        btn_reg_user = (LinearLayout) findViewById(R.id.btn_reg_user);

        // Starting the registration screen does not finish this one, so Back from there returns to
        // this chooser.
        btn_reg_pro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //On Professional Registration click
                Intent intent = new Intent(RegisterActivityOption.this, RegisterActivityProfessional.class);
                RegisterActivityOption.this.startActivity(intent);
            }
        });


        btn_reg_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // on Regular user click
                Intent intent = new Intent(RegisterActivityOption.this, RegisterActivityUser.class);
                startActivity(intent);
            }
        });

        // The toolbar is bound after the click listeners; the action bar it provides is the one
        // whose Up arrow is enabled below.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Register as");
            setSupportActionBar(toolbar);

        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including Up, opens LoginActivity and finishes this screen rather than
        // returning to the previous one.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing after the start removes this chooser, so Back from LoginActivity does not come
        // back here.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
