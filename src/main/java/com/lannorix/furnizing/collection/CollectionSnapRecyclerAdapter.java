/*
 * Binds a list of collection models to grid tiles that each show a network-loaded cover and a
 * name. The adapter keeps the caller's list and reports its size as the item count. Each bind
 * builds a cover URL from the model and passes it to the shared ImageLoader from
 * NetworkController.
 */
package com.lannorix.furnizing.collection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.helper.NetworkController;
import com.lannorix.furnizing.model.CollectionListModels;

import java.util.ArrayList;

public class CollectionSnapRecyclerAdapter extends RecyclerView.Adapter<CollectionSnapRecyclerAdapter.ReyclerViewHolder> {
    private ArrayList<CollectionListModels> collectionList;
    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * The caller's list is kept by reference, so later changes to it show after the adapter is
     * notified.
     */
    public  CollectionSnapRecyclerAdapter(Context context, ArrayList<CollectionListModels> collectionList){
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.collectionList = collectionList;
    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = layoutInflater
                .inflate(R.layout.item_recycler_collection, viewGroup, false);
        ReyclerViewHolder holder = new ReyclerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReyclerViewHolder viewHolder, int i) {
        CollectionListModels item = collectionList.get(i);

        // A missing cover arrives as the text "null"
        if("null".equals(item.getCollectionCover())){
            // A missing cover falls back to a fixed sample picture.
            viewHolder.image.setImageUrl("http://catalog.example/assets/sample-pict.jpg",
                    NetworkController.getInstance(context).getImageLoader());
        }else {
            // The thumbnail name is the prefix thumb_300_300_ plus the cover name, for example
            // cover "a.jpg" becomes thumb_300_300_a.jpg.
            viewHolder.image.setImageUrl("http://catalog.example/files/img/img-thumbnails/thumb_300_300_"+item.getCollectionCover(),
                    NetworkController.getInstance(context).getImageLoader());
        }

        viewHolder.appName.setText(item.getCollectionName());

    }

    @Override
    public int getItemCount() {
        return this.collectionList.size();
    }

    /**
     * The holder looks each view up once, so later rebinding skips findViewById.
     */
    class ReyclerViewHolder extends RecyclerView.ViewHolder {

        private NetworkImageView image;
        private TextView appName;

        private ReyclerViewHolder(View v){
            super(v);

            image = (NetworkImageView) v.findViewById(R.id.image_collection);
            appName = (TextView) v.findViewById(R.id.collection_name);
        }
    }
}
