package com.lannorix.furnizing;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.lannorix.furnizing.activity.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launchFillsPhotoGridAndArticles() {
        MainActivity activity = start(MainActivity.class, null);
        final RecyclerView photos = (RecyclerView) activity.findViewById(R.id.list_photos);
        final RecyclerView articles = (RecyclerView) activity.findViewById(R.id.list_artile);
        await(() -> count(photos) == 7 && count(articles) == 5);
    }
}
