/*
 * Binds a list of ImageListModels to grid cells that each show a server thumbnail, and picks the
 * tap behaviour from the type of the Context passed to the constructor. In an album list, a tap
 * opens the album detail screen, and in an album detail nothing is attached. In the public detail
 * or main screen, a tap opens a dialog with the full-size image, pinch zoom and a Save button.
 * When a user id is stored, Save starts CollectionSaveImageFromPhotos with the image's name, file
 * and id. The list is kept by reference, so binding and getItemCount follow whatever it holds.
 */
package com.lannorix.furnizing.showcase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.furnizing.R;
import com.lannorix.furnizing.activity.MainActivity;
import com.lannorix.furnizing.collection.CollectionSaveImageFromPhotos;
import com.lannorix.furnizing.model.ImageListModels;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowcaseImageListAdapter extends RecyclerView.Adapter<ShowcaseImageListAdapter.MyViewHolder> {
    /**
     * Decides the click branch in onBindViewHolder and is also used to start activities and read
     * preferences.
     */
    private Context context;
    private List<ImageListModels> feedsList;
    /**
     * Created in the constructor for row views and reassigned each time a dialog opens.
     */
    private LayoutInflater inflater;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The grid cell's image; Picasso loads into it and the click listeners are set on it.
         */
        private ImageView image_url;

        public MyViewHolder(View view) {
            super(view);
            image_url = (ImageView) view.findViewById(R.id.image_url);
        }
    }

    public ShowcaseImageListAdapter(Context context, List<ImageListModels> feedsList) {
        this.context = context;
        this.feedsList = feedsList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        View itemView = inflater.inflate(R.layout.item_image_grid, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the dialog and Save listeners can read this item after binding returns.
        final ImageListModels feeds = feedsList.get(position);
        if(feeds.getImage_url().length() > 0) {
            // The thumbnail URL is the stored file name behind a fixed prefix, so "a.jpg" loads
            // ".../thumb_300_300_a.jpg"; fit() waits for the cell's measured size and centerCrop
            // fills it.
            Picasso.with(context)
                    .load("http://homedecor.example/files/img/img-thumbnails/thumb_300_300_" + feeds.getImage_url())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.background_images)
                    .error(R.drawable.background_images)
                    .into(holder.image_url);
        } else {
            // A reused row would keep the last item's image or get its pending load
            Picasso.with(context).cancelRequest(holder.image_url);
            // This is the same drawable used as placeholder and error, so an item without a file
            // looks like a failed load.
            holder.image_url.setImageResource(R.drawable.background_images);
        }

        // The Context doesn't change for an adapter, so every row takes the same branch; a Context
        // of any other type attaches no listener.
        if(context instanceof ShowcaseAlbumList) {
            holder.image_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the album detail screen with an Intent that has no extras.
                    Intent i = new Intent(context, ShowcaseAlbumDetail.class);
                    context.startActivity(i);
                }
            });

        } else if(context instanceof ShowcaseAlbumDetail) {
            //nothing to do
        } else if(context instanceof ShowcaseDetailPublic) {
            holder.image_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is rebuilt on every tap, so each one carries its own view,
                    // callback and attacher.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The login check runs when Save is pressed rather than when the row
                            // is bound, so it sees the id stored at that moment; an empty or
                            // missing id only shows a toast.
                            SharedPreferences pref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                            String user_id = pref.getString("id", "");
                            if(user_id.isEmpty()) {
                                Toast.makeText(context,
                                        "You're not login!",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Intent i = new Intent(context, CollectionSaveImageFromPhotos.class);
                                i.putExtra("name", feeds.getImage_name());
                                // Passes the stored file name under "imageurl"; it holds no host
                                // or path.
                                i.putExtra("imageurl", feeds.getImage_url());
                                i.putExtra("image_id", feeds.getImage_id());
                                context.startActivity(i);
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // The handler is empty because the button's default dismissal already
                        // closes the dialog.
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // A null root means the layout's own root params are dropped, and the dialog
                    // sizes the view itself.
                    View dialogLayout = inflater.inflate(R.layout.dialog_image_layout, null);
                    dialog.setView(dialogLayout);
                    // Must come before show(), because requesting a feature once the dialog's
                    // content exists throws.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    final ImageView image_dialog = (ImageView) dialogLayout.findViewById(R.id.imageDialog);
                    final TextView image_name = (TextView) dialogLayout.findViewById(R.id.txtDialogName);
                    // mAttacher is a field of this one callback, so the update branch runs only if
                    // Picasso reports success again to the same callback; a new tap makes a new
                    // callback and a new attacher.
                    Callback imageLoadedCallback = new Callback() {
                        PhotoViewAttacher mAttacher;
                        @Override
                        public void onSuccess() {
                            if(mAttacher != null) {
                                // Reuse the existing attacher instead of creating a new one
                                mAttacher.update();
                            } else {
                                // Attaching after the load lets the attacher work with the loaded
                                // drawable for zooming.
                                mAttacher = new PhotoViewAttacher(image_dialog);
                            }
                        }
                        @Override
                        public void onError() {
                        }
                    };

                    image_name.setText(feeds.getImage_name());
                    // Full-size path: the same file name without the thumbnail prefix.
                    Picasso.with(context)
                            .load("http://homedecor.example/files/img/" + feeds.getImage_url())
                            .placeholder(R.drawable.background_images)
                            .error(R.drawable.background_images)
                            .into(image_dialog, imageLoadedCallback);
                    // The dialog is shown at once; Picasso fills in the placeholder and then the
                    // image asynchronously, calling the callback on success.
                    dialog.show();
                }
            });
        } else if(context instanceof MainActivity) {
            // Same dialog and Save flow as the public-detail branch; a change to one must be made
            // in both to keep them alike.
            holder.image_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SharedPreferences pref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                            String user_id = pref.getString("id", "");
                            if(user_id.isEmpty()) {
                                Toast.makeText(context,
                                        "You're not login!",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Intent i = new Intent(context, CollectionSaveImageFromPhotos.class);
                                i.putExtra("name", feeds.getImage_name());
                                i.putExtra("imageurl", feeds.getImage_url());
                                i.putExtra("image_id", feeds.getImage_id());
                                context.startActivity(i);
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogLayout = inflater.inflate(R.layout.dialog_image_layout, null);
                    dialog.setView(dialogLayout);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    final ImageView image_dialog = (ImageView) dialogLayout.findViewById(R.id.imageDialog);
                    final TextView image_name = (TextView) dialogLayout.findViewById(R.id.txtDialogName);
                    Callback imageLoadedCallback = new Callback() {
                        PhotoViewAttacher mAttacher;
                        @Override
                        public void onSuccess() {
                            if(mAttacher != null) {
                                // Reuse the existing attacher instead of creating a new one
                                mAttacher.update();
                            } else {
                                mAttacher = new PhotoViewAttacher(image_dialog);
                            }
                        }
                        @Override
                        public void onError() {
                        }
                    };

                    image_name.setText(feeds.getImage_name());
                    Picasso.with(context)
                            .load("http://homedecor.example/files/img/" + feeds.getImage_url())
                            .placeholder(R.drawable.background_images)
                            .error(R.drawable.background_images)
                            .into(image_dialog, imageLoadedCallback);
                    dialog.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the list's current size; changes to the list need a notify call
        // before they appear.
        return feedsList.size();
    }
}
