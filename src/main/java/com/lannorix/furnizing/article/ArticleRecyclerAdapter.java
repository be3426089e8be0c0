package com.lannorix.furnizing.article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.furnizing.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row per article: featured image, title, date and author. The list is kept by reference, as
 * the callers clear and refill it.
 */
public class ArticleRecyclerAdapter extends RecyclerView.Adapter<ArticleRecyclerAdapter.MyViewHolder> {
    private List<ArticleListModels> feedsList;
    private Context context;
    private LayoutInflater inflater;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView featured_image;
        private TextView title, date, author;

        public MyViewHolder(View view) {
            super(view);
            featured_image = (ImageView) view.findViewById(R.id.featured_image);
            title = (TextView) view.findViewById(R.id.article_title);
            date = (TextView) view.findViewById(R.id.article_date);
            author = (TextView) view.findViewById(R.id.article_author);
        }
    }

    public ArticleRecyclerAdapter(Context context, List<ArticleListModels> feedsList) {
        this.context = context;
        this.feedsList = feedsList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ArticleListModels feeds = feedsList.get(position);
        Picasso.with(context)
                .load("http://interiors.example/files/img/img-thumbnails/thumb_300_300_" + feeds.getFeatured_image())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.background_images)
                .error(R.drawable.background_images)
                .into(holder.featured_image);
        holder.title.setText(feeds.getPost_title());
        holder.date.setText(feeds.getPost_date());
        holder.author.setText(feeds.getUser_id());
    }

    @Override
    public int getItemCount() {
        return feedsList.size();
    }
}
