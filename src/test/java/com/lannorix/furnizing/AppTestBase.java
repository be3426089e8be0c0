/*
 * Base class for the Robolectric tests. Before each test it starts a new ApiServer, points the
 * JVM's HTTP proxy properties at it and resets the NetworkController singleton so that no queue
 * from an earlier test carries over. Main-thread work is driven by hand: start idles the looper
 * after setup, and await polls a condition while advancing the looper and sleeping. That lets
 * replies from Volley's worker threads get processed. The remaining helpers read the next started
 * activity, the latest toast, or the server's answers and stored rows directly.
 */
package com.lannorix.furnizing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lannorix.furnizing.helper.NetworkController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import api.ApiServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh API stand-in, reached through the JVM's HTTP proxy setting, and a
 * fresh request queue.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Nulls the private static "instance" field by reflection, so the next getInstance builds
        // a new controller and queue.
        Field instance = NetworkController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        // Only the server is stopped; the proxy properties stay set until the next startServer
        // overwrites them.
        server.stop();
    }

    /** Runs the main looper until the condition holds, for a few seconds at most. */
    protected static void await(BooleanSupplier condition) {
        // Real-time budget of 8000 ms. The loop throws once it is exceeded and the condition still
        // fails.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idleFor runs main-looper tasks due within the next 50 ms, covering posted delays.
            // The real sleep below gives Volley's threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs anything posted by the event that satisfied the condition, such as a
        // toast or an adapter update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so listeners and requests
        // made in onCreate are already in place.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Waits for a row to be laid out, then taps it with a down and up touch at its centre. */
    protected static void tapRow(final RecyclerView list, final int position) {
        await(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are relative to the list, so this is the row's centre in the
        // coordinates dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 10 ms apart, so the list sees a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so successive calls yield successive
        // activities and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks the stand-in directly, as a later screen would. */
    protected JSONArray api(String path) throws Exception {
        // This request also goes through the proxy, so the local server answers whatever host the
        // URL names.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://interiors.example/api/" + path).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\\A" delimiter makes next() return the whole response body as one token.
            return new JSONArray(scanner.useDelimiter("\\A").next());
        }
    }

    /** The stand-in's stored rows of one kind, for a case where the server's data changes meanwhile. */
    @SuppressWarnings("unchecked")
    protected List<JSONObject> rows(String name) throws Exception {
        // Reads a private List field of ApiServer by name. The returned list is the server's own
        // object, so editing it changes what later requests see.
        Field field = ApiServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (List<JSONObject>) field.get(server);
    }
}
