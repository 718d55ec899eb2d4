/*
 * Sets up process-wide state: on creation it stores itself for getInstance, observes the process
 * lifecycle to track whether the app is in the foreground, and registers receivers for
 * connectivity and location-provider broadcasts. Screens attach listeners through the two setters,
 * which write static fields on the receiver classes, so only one listener of each kind is held and
 * a later call replaces the earlier one. It also builds Google sign-in clients that ask for the
 * email.
 */
package com.torvalor.pathology.view.activity.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.torvalor.pathology.receivers.GPSProviderStatusChangedReceiver;
import com.torvalor.pathology.receivers.NetworkConnectivityReceiver;

public class PathologyApplication extends Application implements DefaultLifecycleObserver {

    /**
     * Assigned in onCreate; getInstance returns null until that has run.
     */
    private static PathologyApplication pathologyApplication;
    /**
     * Static and shared; the process lifecycle sets it on start, when the first activity starts,
     * and clears it on stop, which comes after the last one stops.
     */
    private static boolean isAppInForeground;
    private BroadcastReceiver mUserSession;
    NetworkConnectivityReceiver networkConnectivityReceiver;
    GPSProviderStatusChangedReceiver gpsProviderStatusChangedReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        pathologyApplication = this;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        networkConnectivityReceiver = new NetworkConnectivityReceiver();
        gpsProviderStatusChangedReceiver = new GPSProviderStatusChangedReceiver();
        // Both receivers are registered on the application itself and stay registered for the life
        // of the process.
        registerReceiver(networkConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(gpsProviderStatusChangedReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        mUserSession = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }

    /**
     * Builds a new client on each call with default sign-in plus the email request; nothing is
     * cached.
     */
    public static GoogleSignInClient getSignInClient( Context context) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(context, gso);
    }

    public static PathologyApplication getInstance() {
        return pathologyApplication;
    }

    public void setConnectivityListener(NetworkConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Passing null, as screens do on pause, detaches whatever listener is set.
        NetworkConnectivityReceiver.connectivityReceiverListener = listener;
    }


    public void setGpsEnableReceiver(GPSProviderStatusChangedReceiver.GPSProviderStatusChangedListener listener) {
        GPSProviderStatusChangedReceiver.gpsProviderStatusChangedListener = listener;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        isAppInForeground = true;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        isAppInForeground = false;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    public boolean isAppInForeground() {
        return isAppInForeground;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
