package com.lannorix.furnizing.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, made from the application context, and the image loader
 * that NetworkImageView uses over it.
 */
public class NetworkController {
    private static NetworkController instance;
    private final Context context;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private NetworkController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkController getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkController(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
