/*
 * Tests the app's background parts under Robolectric. These are the notification the Syc_Post
 * service posts and what happens to it when the task is removed, the log lines NetworkReceiver
 * writes for connectivity broadcasts and other actions, and the screen-off toast of the
 * MyBrodcastRecieveService job between onStartJob and onStopJob. Results are read from the shadows
 * of the system services, from the log and from the toast record.
 */
package com.evnetor.myblogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Every notification check reads this service's shadow, which records posted notifications by
     * id.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void syncServicePostsItsNotificationAndAgainWhenRemovedOnline() {
        ServiceController<Syc_Post> service = Robolectric.buildService(Syc_Post.class).create().startCommand(0, 1);
        // Id 0 is the id the service posts under; the content intent's saved intent shows that a
        // tap opens MainActivity.
        Notification shown = shadowOf(notifications()).getNotification(0);
        assertEquals("jane Roe", shadowOf(shown).getContentTitle());
        assertEquals("YOUR_CHANNEL_ID", shown.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Connectivity is online by default, so removing the task here reposts id 0 with a new
        // title.
        service.get().onTaskRemoved(new Intent());
        assertEquals("internet Ok", shadowOf(shadowOf(notifications()).getNotification(0)).getContentTitle());
    }

    @Test
    public void removedTaskOfflineCancelsTheNotification() {
        ServiceController<Syc_Post> service = Robolectric.buildService(Syc_Post.class).create().startCommand(0, 1);
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the service sees no connection, so the same removal now cancels
        // id 0.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        service.get().onTaskRemoved(new Intent());
        assertNull(shadowOf(notifications()).getNotification(0));
    }

    @Test
    public void connectivityBroadcastLogsTheNetworkState() {
        // Each broadcast needs an idle looper before the receiver runs; the first is sent online
        // and the second after the network is cleared, and each gives an on-receive line plus a
        // state line.
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Called directly with another action, the receiver logs only its on-receive line, which
        // is the last of the five expected entries.
        new NetworkReceiver().onReceive(Host.app(), new Intent("another.action"));
        assertEquals(java.util.List.of("NetworkReceiver onReceive! ", "Internet YAY", "NetworkReceiver onReceive! ",
                "No internet :(", "NetworkReceiver onReceive! "),
                ShadowLog.getLogsForTag("Network").stream().map(log -> log.msg).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void screenJobToastsOnScreenOffUntilStopped() {
        // A second instance, as when Splash schedules the job again, registers its own receiver.
        Robolectric.buildService(MyBrodcastRecieveService.class).create().destroy();
        // If the instance destroyed above had left its receiver registered, a toast would still
        // appear after onStopJob and the final assertion would fail.
        MyBrodcastRecieveService job = Robolectric.buildService(MyBrodcastRecieveService.class).create().get();
        // Null parameters are enough for the job to register its screen-off receiver.
        job.onStartJob(null);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("ACTION_SCREEN_OFF", ShadowToast.getTextOfLatestToast());

        // Resetting clears the toast record, so a null latest toast afterwards means no receiver
        // ran after onStopJob.
        ShadowToast.reset();
        job.onStopJob(null);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
