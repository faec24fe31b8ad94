/*
 * Shows a splash screen for five seconds, then opens MainActivity and finishes. Before that it
 * starts the Start and Syc_Post services and schedules job 0 for MyBrodcastRecieveService with no
 * minimum delay. The delayed launch runs on the handler field, which onDestroy clears.
 */
package com.evnetor.myblogger;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    /**
     * Created on the main thread, so the delayed launch runs there too.
     */
    private final Handler handler = new Handler();

    private void scheduleMainActivity() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                finish();
            }
        }, 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startService(new Intent(this, Start.class));
        startService(new Intent(this, Syc_Post.class));
        ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(0,
                new ComponentName(this, MyBrodcastRecieveService.class)).setMinimumLatency(0).build());
        scheduleMainActivity();
    }

    @Override
    protected void onDestroy() {
        // A splash closed with Back before the delay ends opens no main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
