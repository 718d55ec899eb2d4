/*
 * Checks connectivity whenever its broadcast arrives or isNetworkAvailable is called directly.
 * When offline, it opens the no-internet screen as a fresh task. In every case it then passes the
 * result to one static listener.
 */
package com.torvalor.pathology.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvalor.pathology.view.activity.nointernet.NetworkConnectionStatusActivity;

public class NetworkConnectivityReceiver extends BroadcastReceiver {

    public static ConnectivityReceiverListener connectivityReceiverListener;

    public NetworkConnectivityReceiver() {
        super();

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        isNetworkAvailable(context);
    }

    public static void isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Counts as online if the active network is connected, or if the Wi-Fi network is
        // connected even when it is not the active one.
        boolean isInternetAvailable = (activeNetwork != null && activeNetwork.isConnected()) || (mWifi != null && mWifi.isConnected());

        if (!isInternetAvailable) {
            Intent intentForNOInternet = new Intent(context, NetworkConnectionStatusActivity.class);
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
            // with it wipes the existing back stack so the user lands only on the status screen.
            intentForNOInternet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                    Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intentForNOInternet);
        }

        // The listener still hears false after the screen is launched.
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isInternetAvailable);
        }

    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
