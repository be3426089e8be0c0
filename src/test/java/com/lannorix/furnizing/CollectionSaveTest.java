/*
 * Tests the screen that saves a photo into a collection, opened as user 2 with a photo's name,
 * file and id in the intent. open waits until that user's albums have been fetched and the spinner
 * holds the placeholder plus one album. Each test then either picks that album, leaves the
 * placeholder or switches to the new-album form. It checks the toast and, through the api helper,
 * what the server now stores. holds scans a collection's items for a given photo id.
 */
package com.lannorix.furnizing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.lannorix.furnizing.collection.CollectionSaveImageFromPhotos;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CollectionSaveTest extends AppTestBase {

    private CollectionSaveImageFromPhotos screen;
    private Spinner albums;

    private void open() {
        // commit rather than apply, so user id 2 is written before the screen reads it in
        // onCreate.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("id", "2").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionSaveImageFromPhotos.class);
        intent.putExtra("name", "Kitchen island");
        intent.putExtra("imageurl", "kitchen1.jpg");
        intent.putExtra("image_id", 6);
        screen = start(CollectionSaveImageFromPhotos.class, intent);
        albums = (Spinner) screen.findViewById(R.id.albumOption);
        // Both conditions are needed: the request log shows the fetch happened, and a count of 2
        // shows the spinner's adapter was refilled.
        await(() -> server.requests.contains("GET getcollectionalbum/2") && albums.getAdapter().getCount() == 2);
        assertEquals("- Select Album -", albums.getAdapter().getItem(0));
        assertEquals("Living Room Ideas", albums.getAdapter().getItem(1));
    }

    private void save() {
        screen.findViewById(R.id.button_save).performClick();
    }

    /**
     * optInt gives 0 for a missing field, so an item without image_id never matches a real id such
     * as 6.
     */
    private boolean holds(JSONArray items, int imageId) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optInt("image_id") == imageId) return true;
        }
        return false;
    }

    @Test
    public void savesPhotoIntoChosenAlbum() throws Exception {
        open();
        albums.setSelection(1);
        // The spinner's selection is handled through the main looper, so the looper is idled
        // before the selection is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, albums.getSelectedItemPosition());
        assertEquals("Living Room Ideas", albums.getSelectedItem());
        save();
        await(() -> "Saved on Album".equals(toast()));
        // Checks the server's stored items, not just the toast, for photo 6 in collection 1.
        assertTrue(holds(api("getcollectiondetail/1"), 6));
    }

    @Test
    public void placeholderIsRejectedAlsoAfterCancellingNewAlbumForm() {
        open();
        save();
        assertEquals("Please Select Album and Fill the blank", toast());
        View label = screen.findViewById(R.id.lblNewAlbum);
        label.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.moreAlbum).getVisibility());
        assertEquals(View.GONE, albums.getVisibility());
        // A second tap closes the form, brings the spinner back on its placeholder and also hides
        // the label itself.
        label.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.moreAlbum).getVisibility());
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(View.GONE, label.getVisibility());
        save();
        // No toast change is awaited here, so the test lets 300 ms pass with the looper running,
        // giving any request that was sent time to be logged.
        long until = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > until);
        // The same toast as before and no add_to_mycollection post, so the placeholder still
        // blocks saving after the form was cancelled.
        assertEquals("Please Select Album and Fill the blank", toast());
        assertFalse(server.requests.contains("POST add_to_mycollection"));
    }

    @Test
    public void newAlbumFormCreatesCollectionHoldingPhoto() throws Exception {
        open();
        screen.findViewById(R.id.lblNewAlbum).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.moreAlbum).getVisibility());
        ((EditText) screen.findViewById(R.id.txtAlbumName)).setText("Kitchens");
        ((EditText) screen.findViewById(R.id.txtAlbumDesc)).setText("Islands and tiles");
        save();
        await(() -> "Saved on Kitchens".equals(toast()));
        JSONArray mine = api("getcollectionalbum/2");
        // User 2 now has two albums, and the newly created one is read from the second position.
        assertEquals(2, mine.length());
        JSONObject created = mine.getJSONObject(1);
        assertEquals("Kitchens", created.getString("collection_name"));
        JSONArray items = api("getcollectiondetail/" + created.getString("collection_id"));
        assertEquals(1, items.length());
        assertTrue(holds(items, 6));
        // The photo went only into the new album and was not also added to collection 1.
        assertFalse(holds(api("getcollectiondetail/1"), 6));
    }
}
