/*
 * Feeds a RecyclerView with one card per showcase, each holding a network-loaded cover thumbnail
 * and the showcase name. onCreateViewHolder inflates the card layout and wraps it in a holder that
 * caches its two views. onBindViewHolder reads the model at the position and fills those cached
 * views. The item count is read live from the caller's list, so a caller that changes that list
 * must notify the adapter itself.
 */
package com.lannorix.furnizing.showcase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.helper.NetworkController;
import com.lannorix.furnizing.model.ShowcaseListModels;

import java.util.ArrayList;

/**
 * Binds each showcase's cover and name into a card, as CollectionSnapRecyclerAdapter does for
 * collections. The list passed in is kept by reference, not copied.
 */
public class ShowcaseSnapRecyclerAdapter extends RecyclerView.Adapter<ShowcaseSnapRecyclerAdapter.ReyclerViewHolder> {
    private ArrayList<ShowcaseListModels> showcaseList;
    /**
     * Built once from the constructor's context and reused to inflate every card.
     */
    private LayoutInflater layoutInflater;
    private Context context;

    public  ShowcaseSnapRecyclerAdapter(Context context, ArrayList<ShowcaseListModels> showcaseList){
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.showcaseList = showcaseList;
    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater
                .inflate(R.layout.item_recycler_showcase, viewGroup, false);
        ReyclerViewHolder holder = new ReyclerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReyclerViewHolder viewHolder, int i) {
        ShowcaseListModels item = showcaseList.get(i);

        // The model's cover file name is appended to a fixed thumbnail prefix. The shared
        // ImageLoader from NetworkController fetches and caches the image. A recycled card simply
        // receives the URL for its new position.
        viewHolder.image.setImageUrl("http://shop.example/files/img/img-thumbnails/thumb_300_300_"+item.getShowcaseCover(),
                NetworkController.getInstance(context).getImageLoader());

        // Rebinding sets the name every time, so a recycled card never keeps the previous
        // showcase's text.
        viewHolder.appName.setText(item.getShowcaseName());

    }

    @Override
    public int getItemCount() {
        // Reads the shared list on every call, so items the owner adds after construction are
        // counted.
        return this.showcaseList.size();
    }

    /**
     * Looks up the image and name views once per inflated card so that binding doesn't repeat
     * findViewById.
     */
    class ReyclerViewHolder extends RecyclerView.ViewHolder {

        private NetworkImageView image;
        private TextView appName;

        private ReyclerViewHolder(View v){
            super(v);

            image = (NetworkImageView) v.findViewById(R.id.image_showcase);
            appName = (TextView) v.findViewById(R.id.showcase_name);
        }
    }
}
