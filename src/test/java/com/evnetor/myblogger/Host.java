package com.evnetor.myblogger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: stored posts, the first screen, and waiting for the main looper. */
class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Published is in milliseconds. URL and image derive from the id, and the content wraps the
     * title in a paragraph.
     */
    static void store(String id, String title, String labels, long published) {
        new PostDatabase(app()).insertPost(title, "<p>" + title + "</p>", "https://blog.example/" + id,
                published, "yyyy-MM-ddTHH:mm:ss", "author", "https://blog.example/" + id + ".png", labels, id, 0, 0);
    }

    /** Robolectric creates Picasso's provider only on first use of its authority, as a device would at start. */
    static void startPicasso() {
        // Only creating the provider matters, so the client is closed at once.
        app().getContentResolver().acquireContentProviderClient("com.evnetor.myblogger.com.squareup.picasso").close();
    }

    static MainActivity mainActivity() {
        startPicasso();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper, its clock a second a round, until the condition holds; 10 s at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms real sleep make the 10 s, while the looper clock moves 200 s. The
        // sleep lets work on other threads go on. Returns silently if the condition never holds,
        // so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
    }
}
