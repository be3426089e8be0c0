/*
 * The start: the app's host here is Robolectric. Through AppTestBase this starts the API stand-in
 * (api.ApiServer) and points the JVM's HTTP proxy setting at it; it then opens the launcher,
 * MainActivity, and prints what its screen shows. Run it with the README's start command; it is not
 * one of the tests.
 */
package host;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lannorix.furnizing.AppTestBase;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.activity.MainActivity;

import org.junit.Test;

public class LaunchApp extends AppTestBase {

    @Test
    public void launch() {
        MainActivity activity = start(MainActivity.class, null);
        RecyclerView photos = (RecyclerView) activity.findViewById(R.id.list_photos);
        RecyclerView articles = (RecyclerView) activity.findViewById(R.id.list_artile);
        await(() -> count(photos) > 0 && articles.getChildCount() > 0);
        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Photo grid: " + count(photos) + " photos, " + (count(photos) + 2) / 3 + " rows of 3");
        System.out.println("Articles on screen:");
        for (int i = 0; i < articles.getChildCount(); i++) {
            TextView title = (TextView) articles.getChildAt(i).findViewById(R.id.article_title);
            TextView author = (TextView) articles.getChildAt(i).findViewById(R.id.article_author);
            System.out.println("  " + title.getText() + " (" + author.getText() + ")");
        }
    }
}
