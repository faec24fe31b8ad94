/*
 * Posts an ongoing notification on each start command. When the app's task is removed, it posts
 * another if a network is available and otherwise clears it. Both use notification id 0, so each
 * post replaces the last and the cancel removes it. Tapping the notification opens MainActivity.
 */
package com.evnetor.myblogger;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Timer;

public class Syc_Post extends Service {

    /**
     * Set in onCreate and used by onTaskRemoved to cancel the notification.
     */
    private NotificationManager notificationManager;
    private Timer timer = new Timer();



    private void showNotification(String title, String text) {
        NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "YOUR_CHANNEL_ID";
        // From API 26 a notification needs a channel; creating one whose id already exists keeps
        // that channel and only updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT; //Set the importance level
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "YOUR_CHANNEL_NAME", importance);
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DESCRIPTION");
            notifyMgr.createNotificationChannel(notificationChannel);
        }

        Uri alarmSound = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder noti = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        noti.setSmallIcon(R.mipmap.ic_launcher);
        noti.setContentTitle(title);
        noti.setContentText(text);
        noti.setAutoCancel (false);
        noti.setSound(alarmSound);
        noti.setTicker("this is ticker text");
        // Ongoing and not auto-cancelled, so the user cannot swipe it away or clear it by tapping;
        // only another notify or a cancel with id 0 changes it.
        noti.setOngoing(true);
        noti.setSubText("This is subtext...");
        noti.setNumber(100);

        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across calls and
        // updates its extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        noti.setContentIntent(resultPendingIntent);

        notifyMgr.notify(0, noti.build());

    }

  /**
   * True when the active network is connected or connecting; no active network gives false.
   */
  public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
    public Syc_Post() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Log.d("jane Roe", "onCreate !");
        }





    @Override
    public void onDestroy() {
        // Cancelling stops the timer's thread along with any tasks it holds.
        if (timer != null) {
            timer.cancel();
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        showNotification("jane Roe", "jahkdhsadhsakjdhsakdjkjhhiu");
        Log.d("jane Roe", "jane Roe");

        return super.onStartCommand(intent, flags, startId);
    }
  @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the user removes the app's task from the recent-apps list.
        if (isNetworkAvailable(getBaseContext())) {
            showNotification("internet Ok", "kjsahdkjhaskjdhsald");
        }  else {
            notificationManager.cancel(0);
        }

    }

}
