/*
 * Robolectric tests of a professional's profile screen and of two screens opened from profiles.
 * pro() puts the whole header into intent extras, so the header checks run at once. The showcase,
 * collection and article lists load later by username, so tests await their row counts first. The
 * photo tests treat a stored "id" in the "data" preferences as the signed-in marker, and save()
 * reads and confirms the photo dialog that a tapped row opens.
 */
package com.lannorix.furnizing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lannorix.furnizing.activity.ProfessionalDetail;
import com.lannorix.furnizing.article.ArticleDetail;
import com.lannorix.furnizing.collection.CollectionDetail;
import com.lannorix.furnizing.collection.CollectionSaveImageFromPhotos;
import com.lannorix.furnizing.showcase.ShowcaseAlbumList;
import com.lannorix.furnizing.showcase.ShowcaseDetailPublic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ProfessionalDetailTest extends AppTestBase {

    /**
     * Every profile gets user_id 1 and the same contact extras; only name, username and bio
     * change. The username decides what loads: one fixture user yields 2 showcases, 1 collection
     * and 2 articles, the other none, none and 3.
     */
    private static ProfessionalDetail pro(String name, String username, String bio) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProfessionalDetail.class)
                .putExtra("user_id", 1).putExtra("name", name).putExtra("photo", "p.jpg").putExtra("cover", "c.jpg")
                .putExtra("bio", bio).putExtra("username", username).putExtra("work_phone", "0812345")
                .putExtra("work_address", "Jakarta").putExtra("work_web", "budi.example");
        return start(ProfessionalDetail.class, i);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(android.app.Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /**
     * Opens public showcase 1 and clicks the image in the row at the given position; that click is
     * expected to raise the dialog save() reads.
     */
    private static ShowcaseDetailPublic openPhotoDialog(int position) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowcaseDetailPublic.class)
                .putExtra("showcaseid", 1).putExtra("showcase_name", "Modern Living Room");
        ShowcaseDetailPublic a = start(ShowcaseDetailPublic.class, i);
        RecyclerView grid = list(a, R.id.list_showcase);
        // A matching count alone does not make findViewByPosition non-null, and clicking a null
        // view would throw, so both conditions are awaited.
        await(() -> count(grid) == 3 && grid.getLayoutManager().findViewByPosition(position) != null);
        assertEquals("Modern Living Room", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.image_url).performClick();
        return a;
    }

    @Test
    public void headerFromExtrasAndListsFilledByUsername() {
        ProfessionalDetail a = pro("Budi Santoso", "budi", "Interior designer");
        assertEquals("Budi Santoso", text(a, R.id.title_view));
        assertEquals("Interior designer", text(a, R.id.content_view));
        // A bio of this length stays visible, while the next test expects a 3-character bio to be
        // hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_view).getVisibility());
        assertEquals("Jakarta", text(a, R.id.txt_location));
        assertEquals("0812345", text(a, R.id.txt_phone));
        assertEquals("budi.example", text(a, R.id.txt_web));
        RecyclerView showcases = list(a, R.id.recycler_view);
        RecyclerView collections = list(a, R.id.recycler_view_2);
        RecyclerView articles = list(a, R.id.recycler_view_3);
        // The three lists fill asynchronously, so all counts are awaited together before any
        // heading is checked.
        await(() -> count(showcases) == 2 && count(collections) == 1 && count(articles) == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.label_showcase).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.label_collection).getVisibility());
        a.findViewById(R.id.label_showcase).performClick();
        Intent album = next(a);
        assertEquals(ShowcaseAlbumList.class.getName(), album.getComponent().getClassName());
        // The album list gets the user_id from the profile extras, 1 here.
        assertEquals(1, album.getIntExtra("user_id", 0));
    }

    @Test
    public void emptyListsHideHeadingsAndShortBioIsHidden() {
        ProfessionalDetail a = pro("Rina Hartono", "rina", "abc");
        assertEquals(View.GONE, a.findViewById(R.id.content_view).getVisibility());
        RecyclerView articles = list(a, R.id.recycler_view_3);
        // Awaiting the heading visibilities together with the count keeps the check from racing
        // the loads that decide them.
        await(() -> count(articles) == 3 && a.findViewById(R.id.label_collection).getVisibility() == View.GONE
                && a.findViewById(R.id.label_showcase).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.label_article).getVisibility());
        // No showcase rows appear for this user, matching the hidden showcase heading.
        assertEquals(0, count(list(a, R.id.recycler_view)));
    }

    @Test
    public void rowTapsOpenShowcaseCollectionAndArticle() {
        ProfessionalDetail a = pro("Budi Santoso", "budi", "Interior designer");
        RecyclerView showcases = list(a, R.id.recycler_view);
        RecyclerView collections = list(a, R.id.recycler_view_2);
        RecyclerView articles = list(a, R.id.recycler_view_3);
        await(() -> count(showcases) == 2 && count(collections) == 1 && count(articles) == 2);
        // Each tap is followed by exactly one next call, so each block of assertions sees the
        // intent of the tap just before it.
        tapRow(showcases, 1);
        Intent s = next(a);
        assertEquals(ShowcaseDetailPublic.class.getName(), s.getComponent().getClassName());
        assertEquals(2, s.getIntExtra("showcaseid", 0));
        assertEquals("Scandinavian Bedroom", s.getStringExtra("showcase_name"));
        tapRow(collections, 0);
        Intent c = next(a);
        assertEquals(CollectionDetail.class.getName(), c.getComponent().getClassName());
        assertEquals(2, c.getIntExtra("collectionid", 0));
        // full_name is expected to be the profile's name as passed to pro(), not a field of the
        // collection row.
        assertEquals("Budi Santoso", c.getStringExtra("full_name"));
        assertEquals("Bedroom Inspiration", c.getStringExtra("collection_name"));
        tapRow(articles, 1);
        Intent art = next(a);
        assertEquals(ArticleDetail.class.getName(), art.getComponent().getClassName());
        assertEquals("Choosing the Right Sofa", art.getStringExtra("post_title"));
        // Starting ArticleDetail from the captured intent checks that the opened screen shows the
        // title the extra carries.
        assertEquals("Choosing the Right Sofa", text(start(ArticleDetail.class, art), R.id.article_title));
    }

    @Test
    public void publicShowcasePhotoSaveNeedsLogin() {
        ShowcaseDetailPublic a = openPhotoDialog(0);
        assertEquals("Sofa corner", save());
        assertEquals("You're not login!", toast());
        assertNull(next(a));

        // commit() writes synchronously, so the id is stored before the next tap.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("id", "1").commit();
        // This taps the whole row view, while openPhotoDialog clicks its image_url child; both are
        // expected to open the same dialog.
        list(a, R.id.list_showcase).getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("TV wall", save());
        Intent intent = next(a);
        assertEquals(CollectionSaveImageFromPhotos.class.getName(), intent.getComponent().getClassName());
        assertEquals("living2.jpg", intent.getStringExtra("imageurl"));
        assertEquals(2, intent.getIntExtra("image_id", 0));
    }

    /** Presses Save in the photo dialog and returns the photo name it showed. */
    private static String save() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = ((TextView) dialog.findViewById(R.id.txtDialogName)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted, so its toast or intent is ready for the
        // caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
        return name;
    }

    /**
     * The toolbar title and owner line come from the extras, and the grid is expected to load 2
     * items for collection 1.
     */
    @Test
    public void collectionDetailShowsNameOwnerAndPhotos() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CollectionDetail.class)
                .putExtra("collectionid", 1).putExtra("full_name", "Sari Wulandari")
                .putExtra("collection_name", "Living Room Ideas");
        CollectionDetail a = start(CollectionDetail.class, i);
        assertEquals("Living Room Ideas", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Sari Wulandari", text(a, R.id.lblFullName));
        RecyclerView grid = list(a, R.id.list_collection);
        await(() -> count(grid) == 2);
    }
}
