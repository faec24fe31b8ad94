/*
 * Drives the Splash activity under Robolectric and checks, in one test, that it paints its root
 * with the primary colour, starts the Start and Syc_Post services, schedules a job for
 * MyBrodcastRecieveService, and opens MainActivity and finishes only once five seconds of
 * main-looper time have passed.
 */
package com.evnetor.myblogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void showsLayoutStartsSyncThenOpensMainAfterFiveSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        View root = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getColor(R.color.colorPrimary), ((ColorDrawable) root.getBackground()).getColor());
        // getNextStartedService hands back services in start order, so these two lines also check
        // that Start is started before Syc_Post.
        assertEquals(Start.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        assertEquals(Syc_Post.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        JobScheduler jobs = (JobScheduler) splash.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(MyBrodcastRecieveService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());

        // Advancing the main looper by 4900 ms leaves the launch pending; the next 100 ms reaches
        // 5000 ms and runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
