package com.lannorix.furnizing.helper;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;

/**
 * The app's Application class. Requests added here go to NetworkController's queue, so the app has
 * one queue.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        NetworkController.getInstance(this).getRequestQueue().add(req);
    }
}
