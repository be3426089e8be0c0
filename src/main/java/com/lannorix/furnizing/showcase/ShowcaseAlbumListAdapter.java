/*
 * Binds the album models from a list it holds by reference into rows inflated from
 * item_image_list, one row per element. Each bind loads the cover thumbnail through Picasso, fills
 * name, location and year, and turns the numeric cost code into a price-range label. Because the
 * list is shared with the caller, the caller must notify this adapter after changing it.
 */
package com.lannorix.furnizing.showcase;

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

public class ShowcaseAlbumListAdapter extends RecyclerView.Adapter<ShowcaseAlbumListAdapter.MyViewHolder> {

    /**
     * The same list object the activity fills; getItemCount reads its live size, so a change
     * without a notify leaves the view out of step.
     */
    private List<ShowcaseAlbumModels> feedsList;
    private Context context;
    private LayoutInflater inflater;


    /**
     * Looks up the row's views once when the holder is created, so later binds reuse them without
     * searching again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView showcase_name, showcase_year, showcase_location, showcase_price;
        private ImageView image_url;

        public MyViewHolder(View view) {
            super(view);

            image_url = (ImageView) view.findViewById(R.id.image_url);
            showcase_name = (TextView) view.findViewById(R.id.album_name);
            showcase_year = (TextView) view.findViewById(R.id.album_year);
            showcase_location = (TextView) view.findViewById(R.id.album_location);
            showcase_price = (TextView) view.findViewById(R.id.album_price);
        }
    }


    public ShowcaseAlbumListAdapter(Context context, List<ShowcaseAlbumModels> feedsList) {

        this.context = context;
        this.feedsList = feedsList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ShowcaseAlbumListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The RecyclerView attaches each row itself, so the inflated view must not be added to
        // parent here.
        View view = inflater.inflate(R.layout.item_image_list, parent, false);

        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ShowcaseAlbumModels feeds = feedsList.get(position);


        // A non-empty cover name is appended to a fixed thumbnail path prefix. The same background
        // drawable is shown while loading and if the load fails.
        if (feeds.getShowcase_img_cover().length() > 0) {
            Picasso.with(context)
                    .load("http://showcase-app.example/files/img/img-thumbnails/thumb_300_300_" + feeds.getShowcase_img_cover())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.background_images)
                    .error(R.drawable.background_images)
                    .into(holder.image_url);
        } else {
            // A reused row would keep the last album's thumbnail or get its pending load
            Picasso.with(context).cancelRequest(holder.image_url);
            holder.image_url.setImageResource(R.drawable.background_images);
        }


        holder.showcase_name.setText(feeds.getShowcase_name());
        holder.showcase_location.setText(feeds.getShowcase_location());

        // Cost codes 1, 2 and 3 pick the three lower ranges; every other value, including 0 or a
        // negative number, shows the top-range label.
        if(feeds.getCost()==1){
            holder.showcase_price.setText("10-50jt");
        }else if (feeds.getCost()==2) {
            holder.showcase_price.setText("50-250jt");
        }else if (feeds.getCost()==3) {
            holder.showcase_price.setText("250-500jt");
        }else {
            holder.showcase_price.setText(">500jt");
        }

        holder.showcase_year.setText(feeds.getShowcase_year());
    }

    @Override
    public int getItemCount() {
        return feedsList.size();
    }


}
