/*
 * Robolectric tests of the main screen. Every test starts through launch(), which waits until
 * count reports 7 photo rows and 5 article rows, so each assertion runs on a fully loaded screen.
 * savePhoto and refresh drive the photo dialog and the article fragment's pull-to-refresh. Tests
 * then check the intent started next, the last toast and the request log. A stored "id" in the
 * "data" preferences marks a signed-in user, and one test writes it between two saves to change
 * the outcome.
 */
package com.lannorix.furnizing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lannorix.furnizing.activity.LoginActivity;
import com.lannorix.furnizing.activity.MainActivity;
import com.lannorix.furnizing.article.ArticleDetail;
import com.lannorix.furnizing.collection.CollectionSaveImageFromPhotos;
import com.lannorix.furnizing.showcase.ShowcaseAlbumList;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    /**
     * The expected counts must track the fixture data; with other row counts the condition in
     * launch is never met.
     */
    private MainActivity launch() {
        MainActivity activity = start(MainActivity.class, null);
        RecyclerView photos = (RecyclerView) activity.findViewById(R.id.list_photos);
        RecyclerView articles = (RecyclerView) activity.findViewById(R.id.list_artile);
        await(() -> count(photos) == 7 && count(articles) == 5);
        return activity;
    }

    private void savePhoto(MainActivity activity) {
        RecyclerView photos = (RecyclerView) activity.findViewById(R.id.list_photos);
        // Waits on laid-out child views rather than count, because performClick needs a real view
        // at index 0.
        await(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pantry shelves", ((TextView) dialog.findViewById(R.id.txtDialogName)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the Save handler posted to the main looper, so its toast or started
        // intent exists before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void refresh(MainActivity activity) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh);
        // The spinner is turned on first; otherwise the wait below would pass at once, before any
        // reload ran. The cast requires the fragment in container_article to implement
        // OnRefreshListener.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_article)).onRefresh();
        // The spinner turning off is taken as the sign that the reload has finished.
        await(() -> !swipe.isRefreshing());
    }

    @Test
    public void launchFillsListsAndMenuOpensLoginAndMyShowcase() {
        MainActivity activity = launch();
        assertEquals("Furnizing", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // next is called once after each menu click, so each assertion sees the intent from the
        // click just before it.
        shadowOf(activity).clickMenuItem(R.id.menu_login);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_my_showcase);
        assertEquals(ShowcaseAlbumList.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void savingAPhotoNeedsAStoredUserId() {
        MainActivity activity = launch();
        savePhoto(activity);
        assertEquals("You're not login!", toast());
        assertEquals(null, next(activity));

        // commit() writes synchronously, so the id "2" is in the preferences before the second tap
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("id", "2").commit();
        savePhoto(activity);
        Intent save = next(activity);
        // With an id present, the same tap must hand the photo's file name and its id 7 to the
        // save screen.
        assertEquals(CollectionSaveImageFromPhotos.class.getName(), save.getComponent().getClassName());
        assertEquals("kitchen2.jpg", save.getStringExtra("imageurl"));
        assertEquals(7, save.getIntExtra("image_id", 0));
    }

    @Test
    public void refreshReloadsAndSearchListsMatches() {
        MainActivity activity = launch();
        // launch already made one getarticle call, so exactly two entries after the refresh show
        // that it fetched the list once more.
        refresh(activity);
        assertEquals(2, Collections.frequency(server.requests, "GET getarticle"));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        // The true argument submits the query, so the search runs as if the user had confirmed it
        // rather than only typed it.
        search.setQuery("sofa", true);
        RecyclerView articles = (RecyclerView) activity.findViewById(R.id.list_artile);
        await(() -> count(articles) == 2);
        assertTrue(server.requests.contains("GET getarticlesearch/sofa"));
    }

    @Test
    public void refreshShowsAShorterList() throws Exception {
        MainActivity activity = launch();
        RecyclerView articles = (RecyclerView) activity.findViewById(R.id.list_artile);
        // getChildCount counts laid-out views, here 2 even though launch saw 5 articles, so the
        // later drop to 1 is measured the same way.
        await(() -> articles.getChildCount() == 2);
        List<JSONObject> stored = rows("articles");
        // Keeps only the first stored article, so the next refresh can return a single row.
        stored.subList(1, stored.size()).clear();
        refresh(activity);
        // Reaching 1 shows that refresh replaces the old rows instead of appending to them; the
        // title check shows which row remained.
        await(() -> articles.getChildCount() == 1);
        assertEquals("5 Tips for a Small Living Room",
                ((TextView) articles.getChildAt(0).findViewById(R.id.article_title)).getText().toString());
    }

    @Test
    public void tappingAnArticleOpensItsDetail() {
        MainActivity activity = launch();
        tapRow((RecyclerView) activity.findViewById(R.id.list_artile), 1);
        Intent intent = next(activity);
        assertEquals(ArticleDetail.class.getName(), intent.getComponent().getClassName());
        // The detail is started from the very intent the tap produced, so its content checks
        // depend on what the list put in it.
        ArticleDetail detail = start(ArticleDetail.class, intent);
        assertEquals("Scandinavian Style on a Budget", ((TextView) detail.findViewById(R.id.article_title)).getText().toString());
        // trim() lets whitespace around the rendered body pass.
        assertEquals("Light wood, white walls and a few plants go a long way.",
                ((TextView) detail.findViewById(R.id.article_content)).getText().toString().trim());
        assertEquals("Rina Hartono", ((TextView) detail.findViewById(R.id.article_author)).getText().toString());
    }
}
