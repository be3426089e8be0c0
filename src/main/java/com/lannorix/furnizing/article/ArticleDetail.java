package com.lannorix.furnizing.article;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.furnizing.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the article that the caller put in the extras. "user_id" holds the author's full name.
 */
public class ArticleDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        Bundle extras = getIntent().getExtras();
        String title = extras.getString("post_title");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.article_title)).setText(title);
        ((TextView) findViewById(R.id.article_date)).setText(extras.getString("post_date"));
        ((TextView) findViewById(R.id.article_author)).setText(extras.getString("user_id"));
        ((TextView) findViewById(R.id.article_content)).setText(Html.fromHtml(extras.getString("post_content")));

        Picasso.with(this)
                .load("http://interiors.example/files/img/" + extras.getString("featured_image"))
                .placeholder(R.drawable.background_images)
                .error(R.drawable.background_images)
                .into((ImageView) findViewById(R.id.featured_image));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
