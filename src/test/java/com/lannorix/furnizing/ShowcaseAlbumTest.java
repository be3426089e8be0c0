/*
 * Robolectric tests of showcase albums: own and other-user lists, album detail, creating, editing
 * and deleting albums, uploading photos, and deleting one from the item view. signIn stores id "1"
 * before every test, so screens opened without a user_id extra act as user 1, and passing user_id
 * 2 shows another user's albums. Tests that return to a screen after a child screen changed data
 * keep an ActivityController and call back() on it. Outcomes are checked on screen, through
 * toasts, through API reads such as albums(), and through posts() on the request log.
 */
package com.lannorix.furnizing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.furnizing.collection.CollectionSaveImageFromPhotos;
import com.lannorix.furnizing.showcase.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ShowcaseAlbumTest extends AppTestBase {

    @Before
    public void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("id", "1").commit();
    }

    /**
     * The album list and the album detail both use list_showcase, so one helper serves both.
     */
    static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.list_showcase);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searches from the decor view, so the same lookup serves both a row view and a whole
        // activity.
        return text(a.getWindow().getDecorView(), id);
    }

    static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a stray post arrive; keeps a next tap from reading as a double tap. */
    static void settle() {
        // The deadline is on the wall clock, so the wait lasts at least 300 ms of real time
        // whatever await does between checks.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    static void back(ActivityController<?> c) {
        // Runs the lifecycle of returning from a child screen on the same instance. Views captured
        // earlier stay valid, and the screen's restart and resume callbacks run again.
        c.pause().stop().restart().start().resume();
    }

    static ActivityController<ShowcaseAlbumList> albumList(Intent i) {
        // setup() takes the activity through create, start and resume. A null intent means the
        // signed-in user's own list, and the wait needs at least one row.
        ActivityController<ShowcaseAlbumList> c = Robolectric.buildActivity(ShowcaseAlbumList.class, i).setup();
        await(() -> count(list(c.get())) > 0);
        return c;
    }

    static Intent detailIntent(Intent listIntent, int row) {
        // Opens a fresh list, taps the given row and returns the intent it started, ready to open
        // an album detail.
        ShowcaseAlbumList a = albumList(listIntent).get();
        tapRow(list(a), row);
        return next(a);
    }

    static void pick(Activity a, int view) throws Exception {
        a.findViewById(view).performClick();
        Intent pick = next(a);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 8x8 JPEG is used so the screen gets decodable bytes from the URI.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri uri = Uri.parse("content://media/external/images/media/9");
        // The stream is registered before the result is delivered, since the screen may open the
        // URI as soon as it handles that result.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    int posts(String name) {
        // Counts log entries of the form "POST name"; for example, add_album_showcase stays at 0
        // when validation stopped the save.
        return Collections.frequency(server.requests, "POST " + name);
    }

    JSONArray albums() throws Exception {
        // New albums are appended, so after the two seeded ones a created album sits at index 2.
        return api("getshowcasebyuser/1");
    }

    @Test
    public void ownListShowsBandsAddAndOpensAlbum() {
        ShowcaseAlbumList a = albumList(null).get();
        RecyclerView l = list(a);
        assertEquals("2 Albums", text(a, R.id.lblCountAlbum));
        tapRow(l, 1);
        // Rows show price bands. In this data cost 1 shows as "10-50jt", as the edit test's stored
        // cost confirms.
        assertEquals("50-250jt", text(l.getChildAt(0), R.id.album_price));
        assertEquals("10-50jt", text(l.getChildAt(1), R.id.album_price));
        Intent i = next(a);
        assertEquals(ShowcaseAlbumDetail.class.getName(), cls(i));
        assertEquals(2, i.getIntExtra("showcaseid", 0));
        assertEquals("Scandinavian Bedroom", i.getStringExtra("showcase_name"));
        assertEquals("1", i.getStringExtra("showcase_price"));
        // The -1 default makes 0 a real value: opening an own album puts user_id 0 on the intent.
        assertEquals(0, i.getIntExtra("user_id", -1));
        a.findViewById(R.id.floating_add).performClick();
        assertEquals(ShowcaseCreateAlbum.class.getName(), cls(next(a)));
    }

    @Test
    public void rowOfAnAlbumWithoutCoverDropsTheOldThumbnail() throws Exception {
        ActivityController<ShowcaseAlbumList> c = albumList(null);
        // Drawables from one resource share a ConstantState, so comparing states tells the
        // placeholder from a loaded image even when the drawable objects differ.
        Drawable.ConstantState placeholder = c.get().getDrawable(R.drawable.background_images).getConstantState();
        await(() -> list(c.get()).getChildCount() > 0);
        ImageView cover = (ImageView) list(c.get()).getChildAt(0).findViewById(R.id.image_url);
        // Waits until the row shows a loaded cover, so the final check proves that the placeholder
        // came back.
        await(() -> cover.getDrawable() != null && cover.getDrawable().getConstantState() != placeholder);
        rows("showcases").get(0).put("showcase_img_cover", "");
        back(c);
        settle();
        // The same ImageView is checked after back(), so a row bound again for this album must
        // drop the earlier thumbnail.
        assertSame(placeholder, cover.getDrawable().getConstantState());
    }

    @Test
    public void otherUsersListHidesAdd() {
        ShowcaseAlbumList a = albumList(new Intent().putExtra("user_id", 2)).get();
        assertEquals("1 Albums", text(a, R.id.lblCountAlbum));
        assertEquals(View.GONE, a.findViewById(R.id.floating_add).getVisibility());
    }

    @Test
    public void createAlbumWithCoverShowsInList() throws Exception {
        ActivityController<ShowcaseAlbumList> c = albumList(null);
        c.get().findViewById(R.id.floating_add).performClick();
        ShowcaseCreateAlbum a = start(ShowcaseCreateAlbum.class, next(c.get()));
        ((TextView) a.findViewById(R.id.showcaseAlbumName)).setText("Attic Studio");
        ((TextView) a.findViewById(R.id.showcaseAlbumDesc)).setText("Loft conversion");
        pick(a, R.id.chooseImage);
        a.findViewById(R.id.button_save).performClick();
        // Waiting for the screen to finish keeps the toast and data checks after the save has run.
        await(a::isFinishing);
        assertEquals("Album Created", toast());
        JSONObject album = albums().getJSONObject(2);
        assertEquals("Attic Studio", album.getString("showcase_name"));
        // A non-empty cover shows that the picked image was sent and stored with the album.
        assertFalse(album.getString("showcase_img_cover").isEmpty());
        back(c);
        await(() -> count(list(c.get())) == 3);
    }

    @Test
    public void createAlbumRejectsShortNameOrDesc() {
        ShowcaseCreateAlbum a = start(ShowcaseCreateAlbum.class, null);
        TextView name = (TextView) a.findViewById(R.id.showcaseAlbumName), desc = (TextView) a.findViewById(R.id.showcaseAlbumDesc);
        name.setText("ab");
        desc.setText("Loft conversion");
        a.findViewById(R.id.button_save).performClick();
        // Two-character values fail both checks, and each toast names the field that failed.
        assertEquals("Album name is blank", toast());
        name.setText("Attic");
        desc.setText("ok");
        a.findViewById(R.id.button_save).performClick();
        assertEquals("Desc is blank", toast());
        // Settling first gives any late request time to be logged, so the zero count means none
        // was sent.
        settle();
        assertEquals(0, posts("add_album_showcase"));
    }

    @Test
    public void ownAlbumShowsHeaderAndPhotoOpensItemView() {
        ShowcaseAlbumDetail d = start(ShowcaseAlbumDetail.class, detailIntent(null, 1));
        assertEquals("Scandinavian Bedroom", text(d, R.id.lblTitleView));
        assertEquals("10-50jt", text(d, R.id.lblprice));
        assertEquals("Apartment", text(d, R.id.lblCategory));
        // The owner sees menu_plus; the other-user test expects it absent.
        assertNotNull(((Toolbar) d.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_plus));
        await(() -> count(list(d)) == 2);
        tapRow(list(d), 1);
        Intent i = next(d);
        assertEquals(ShowcaseItemView.class.getName(), cls(i));
        assertEquals("bedroom2.jpg", i.getStringExtra("imageurl"));
        assertEquals(5, i.getIntExtra("image_id", 0));
    }

    @Test
    public void otherUsersAlbumHasNoMenuAndPhotoDialogSaves() {
        ShowcaseAlbumDetail d = start(ShowcaseAlbumDetail.class, detailIntent(new Intent().putExtra("user_id", 2), 0));
        assertEquals(">500jt", text(d, R.id.lblprice));
        assertEquals("Commercial", text(d, R.id.lblCategory));
        assertNull(((Toolbar) d.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_plus));
        tapRow(list(d), 0);
        // The tap opens a save dialog. yes() confirms it, and because signIn stored an id, the
        // save screen starts.
        yes();
        Intent i = next(d);
        assertEquals(CollectionSaveImageFromPhotos.class.getName(), cls(i));
        assertEquals(6, i.getIntExtra("image_id", 0));
    }

    @Test
    public void uploadFromAlbumMenuShowsNewPhoto() throws Exception {
        // A controller is kept so back() can resume this same detail after the upload screen
        // finishes.
        ActivityController<ShowcaseAlbumDetail> c = Robolectric.buildActivity(ShowcaseAlbumDetail.class, detailIntent(null, 0)).setup();
        ShowcaseAlbumDetail d = c.get();
        await(() -> count(list(d)) == 3);
        shadowOf(d).clickMenuItem(R.id.menu_plus);
        ShowcaseUploadPhoto u = start(ShowcaseUploadPhoto.class, next(d));
        u.findViewById(R.id.button_upload).performClick();
        assertEquals("Please choose a photo", toast());
        pick(u, R.id.uploadImage);
        ((TextView) u.findViewById(R.id.imageName)).setText("Window seat");
        u.findViewById(R.id.button_upload).performClick();
        await(u::isFinishing);
        // Exactly one POST shows that the earlier attempt without a photo sent nothing.
        assertEquals(1, posts("upload_showcase_image"));
        // The new photo comes fourth in album 1, after the three the grid showed before.
        assertEquals("Window seat", api("getshowcasedetail/1").getJSONObject(3).getString("showcase_image_name"));
        back(c);
        await(() -> count(list(d)) == 4);
    }

    @Test
    public void editAlbumFromMenuRenamesOnly() throws Exception {
        ShowcaseAlbumDetail d = start(ShowcaseAlbumDetail.class, detailIntent(null, 1));
        shadowOf(d).clickMenuItem(R.id.menu_edit);
        ShowcaseEditAlbum e = start(ShowcaseEditAlbum.class, next(d));
        TextView name = (TextView) e.findViewById(R.id.showcaseAlbumName);
        name.setText("ab");
        e.findViewById(R.id.button_save).performClick();
        assertEquals("Album name is blank", toast());
        name.setText("Nordic Bedroom");
        e.findViewById(R.id.button_save).performClick();
        await(e::isFinishing);
        assertEquals("Album Edited", toast());
        assertEquals(1, posts("update_album_showcase"));
        JSONObject album = albums().getJSONObject(1);
        assertEquals("Nordic Bedroom", album.getString("showcase_name"));
        // The server keeps any album field the request omits, so the unchanged cost 1 and category
        // "1" show the edit did not overwrite them.
        assertEquals(1, album.getInt("cost"));
        assertEquals("1", album.getString("showcase_category"));
    }

    @Test
    public void deleteAlbumThenOwnListShrinks() throws Exception {
        ActivityController<ShowcaseAlbumList> c = albumList(null);
        RecyclerView l = list(c.get());
        tapRow(l, 0);
        ShowcaseAlbumDetail d = start(ShowcaseAlbumDetail.class, next(c.get()));
        shadowOf(d).clickMenuItem(R.id.menu_delete);
        yes();
        await(d::isFinishing);
        assertEquals("Album deleted", toast());
        assertEquals(1, albums().length());
        back(c);
        await(() -> "1 Albums".equals(text(c.get(), R.id.lblCountAlbum)));
        settle();
        // l still belongs to the list because back() reused the same activity instance; the tap
        // must now open album 2.
        tapRow(l, 0);
        assertEquals(1, l.getChildCount());
        assertEquals("Scandinavian Bedroom", text(l.getChildAt(0), R.id.album_name));
        assertEquals(2, next(c.get()).getIntExtra("showcaseid", 0));
    }

    @Test
    public void itemViewDeletesPhoto() throws Exception {
        // Album 2 holds photos 4 and 5, so after this delete only 5 must remain.
        ShowcaseItemView v = start(ShowcaseItemView.class, new Intent().putExtra("imageurl", "bedroom1.jpg").putExtra("image_id", 4));
        v.findViewById(R.id.button_image_delete).performClick();
        yes();
        await(v::isFinishing);
        assertEquals("Image deleted", toast());
        JSONArray photos = api("getshowcasedetail/2");
        assertEquals(1, photos.length());
        assertEquals(5, photos.getJSONObject(0).getInt("showcase_detail_id"));
    }
}
