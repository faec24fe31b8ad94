/*
 * Drives one app start under Robolectric in a fixed order. The local Blogger API is started and
 * its URL is saved as the blogger_host preference before Splash is built. Every service Splash
 * started is then built and run by hand, and the main looper runs until a toast appears.
 * MainActivity is built from the intent Splash started, its laid-out row titles are printed, and
 * its decor view is drawn to a PNG. The API is stopped only after the screen is saved.
 */
package com.evnetor.myblogger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blogger.BloggerApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app as a user starts it, with Robolectric as the device: the Blogger API stand-in
 * serves the sample posts, Splash is launched, and the host starts what Splash asks for. Prints the
 * titles MainActivity lists and saves the screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        BloggerApi api = new BloggerApi("stubs/server/blogger/posts.json", 0);
        // Written before Splash is built so the host is already in the preferences; commit()
        // writes synchronously, unlike apply().
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("blogger_host", api.url()).commit();
        Host.startPicasso();

        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Robolectric only records started services, so each queued intent is popped and its class
        // is built and started here; the loop ends when the queue returns null.
        for (Intent started; (started = shadowOf(splash).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                    .create().startCommand(0, 1);
        }
        // Waits at most as long as Host.idleUntil allows for any toast, then runs five more
        // seconds of looper time so work posted after it also runs.
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Building MainActivity from the intent Splash started gives it the same extras a real
        // launch would.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.findViewById(R.id.shimmer_recycler_view);
        // Only rows RecyclerView has laid out are children, so this prints the visible titles;
        // rows without the title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.text_view_creator);
            if (title != null) {
                System.out.println("MainActivity shows: " + title.getText());
            }
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the qualifiers give a 720 by 1280 pixel
        // screen, 360 by 640 dp at xhdpi's 2x density.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so it must already exist; PNG is
        // lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stopped last so the server stays up through all the idling above.
        api.stop();
    }
}
