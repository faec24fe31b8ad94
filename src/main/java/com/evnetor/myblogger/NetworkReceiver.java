/*
 * Logs, on each connectivity-change broadcast, whether the device has an active network; any other
 * action it receives is only logged as received.
 */
package com.evnetor.myblogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Objects;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Network", "NetworkReceiver onReceive! ");
        if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network gives null, which counts as offline; a network that is still
            // connecting counts as online.
            boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            Log.d("Network", isConnected ? "Internet YAY" : "No internet :(");
        }
    }
}
