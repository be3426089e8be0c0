/*
 * The start: the app's host here is Robolectric. This starts the API stand-in (api.ApiServer),
 * points the JVM's HTTP proxy setting at it, opens the launcher, MainActivity, and prints what its
 * screen shows. Run it with the README's start command; it is not one of the tests.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lannorix.furnizing.R;
import com.lannorix.furnizing.activity.MainActivity;

import java.time.Duration;

import api.ApiServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ApiServer server = ApiServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView photos = (RecyclerView) activity.findViewById(R.id.list_photos);
        RecyclerView articles = (RecyclerView) activity.findViewById(R.id.list_artile);
        long end = System.currentTimeMillis() + 5000;
        while ((photos.getAdapter().getItemCount() == 0 || articles.getAdapter().getItemCount() == 0)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Photo grid: " + photos.getAdapter().getItemCount() + " photos, "
                + (photos.getAdapter().getItemCount() + 2) / 3 + " rows of 3");
        System.out.println("Articles on screen:");
        for (int i = 0; i < articles.getChildCount(); i++) {
            TextView title = (TextView) articles.getChildAt(i).findViewById(R.id.article_title);
            TextView author = (TextView) articles.getChildAt(i).findViewById(R.id.article_author);
            System.out.println("  " + title.getText() + " (" + author.getText() + ")");
        }
        server.stop();
    }
}
