package com.evnetor.myblogger;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

/**
 * Job service that registers a screen-off receiver when it is created or a job starts, unless one is
 * registered already; the receiver is kept in a static field, so all instances share it.
 */
public class MyBrodcastRecieveService extends JobService {
    static private BroadcastReceiver screenReceiver;

    private void registerScreenReceiver() {
        // One shared receiver: registering a second one would leave the first behind after a stop.
        if (screenReceiver != null) {
            return;
        }
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("janeeeroooe", "ACTION_SCREEN_OFF");
                Toast.makeText(context,"ACTION_SCREEN_OFF",Toast.LENGTH_SHORT).show();
            }
        };

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, intentFilter);
    }
    public MyBrodcastRecieveService() {

    }


    @Override
    public void onCreate() {
        registerScreenReceiver();
        Log.d("janeeeroooe", " onCreate ACTION_SCREEN_OFF");

    }

    @Override
    public void onDestroy() {
        // The receiver goes with this instance, so the next instance registers its own.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        Log.d("janeeeroooe", "onStartJob");
        registerScreenReceiver();
        // Returning false tells the scheduler the job is finished, and no work is kept running for
        // it.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {

        Log.d("janeeeroooe", "onStopJob");

        Log.d("janeeeroooe", " onDestroy ACTION_SCREEN_OFF");
        unregisterReceiver(screenReceiver);
        screenReceiver = null;//clean up our BroadcastReceiver.
        return false;
    }
}
