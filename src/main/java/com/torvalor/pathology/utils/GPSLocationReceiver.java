/*
 * Wraps the fused location provider so that a caller receives high-accuracy position fixes through
 * GPSLocationListener. The constructor builds the request and callback once and starts a
 * last-known-location lookup. requestLocationUpdates then starts delivery, but only when the GPS
 * provider is enabled, and removeLocationUpdates stops it. Each fix replaces mCurrentLocation and
 * is passed straight to the listener, together with the request id from the latest
 * requestLocationUpdates call. Fixes arrive on the looper of the thread that called
 * requestLocationUpdates.
 */
package com.torvalor.pathology.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GPSLocationReceiver {

    private static String PACKAGE_NAME = "com.example.rider_app.utils.GPSLocationReceiver";

    private static String TAG = "GPSLocationReceiver";

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long LOCATION_UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            LOCATION_UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * The minimum distance of the user needs to move on any direction to get location update.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context mContext;

    private Location mCurrentLocation;
    private FusedLocationProviderClient mFusedLocationClientProvider;
    private LocationManager locationManager;
    private GPSLocationListener mGPSLocationListener;

    private LocationRequest mLocationRequest;

    /**
     * Overwritten by every requestLocationUpdates call and echoed with each later fix, so all
     * fixes report the most recent id.
     */
    private Integer mRequestId;

    private LocationCallback mLocationChangeCallback;

    public static String ACTION_BROADCAST = PACKAGE_NAME + ".service_broadcast";
    public static String LOCATION_CITY = PACKAGE_NAME + ".location_city";
    public static String EXTRA_LOCATION = PACKAGE_NAME + ".service_location";

    public GPSLocationReceiver (Context mContext, GPSLocationListener mGPSLocationListener){
        this.mContext = mContext;
        this.mGPSLocationListener = mGPSLocationListener;
        init();
    }


    private void init(){

        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // The request must exist before requestLocationUpdates reads mLocationRequest.
        createLocationRequest();
        mFusedLocationClientProvider = LocationServices.getFusedLocationProviderClient(mContext);
        // The client must be created first, because getLastLocation uses it.
        getLastLocation();
        // One shared callback instance lets removeLocationUpdates unregister the same object that
        // requestLocationUpdates registered.
        mLocationChangeCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // A result may batch several fixes, and only the most recent one is forwarded.
                onNewLocation(locationResult.getLastLocation());
            }
        };
    }

    public void requestLocationUpdates(Integer mRequestId){
        // The id is stored even when GPS is off and nothing starts.
        this.mRequestId = mRequestId;

        // When the GPS provider is disabled, no updates are requested and the listener is never
        // called. The caller gets no signal of this.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            try {
                // Without location permission a SecurityException is thrown. It is caught here, so
                // no updates start and no error reaches the caller.
                mFusedLocationClientProvider.requestLocationUpdates(mLocationRequest,
                        mLocationChangeCallback, Looper.myLooper());
            } catch (SecurityException unlikely) {
            }

        }
    }

    public void removeLocationUpdates(){
        try {
            mFusedLocationClientProvider.removeLocationUpdates(mLocationChangeCallback);
        } catch (SecurityException unlikely) {
        }
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(LOCATION_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    private void getLastLocation() {
        try {
            // The cached fix only seeds mCurrentLocation and is never sent to the listener.
            mFusedLocationClientProvider.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                mCurrentLocation = task.getResult();
                            } else {
                                // This runs when the lookup fails or when no fix is cached yet and
                                // the result is null.
                                Utils.showToastMessage(mContext, "Failed to get location.");
                            }
                        }
                    });
        } catch (SecurityException unlikely) {
        }
    }


    private void onNewLocation(Location location) {
        location.isFromMockProvider();
        mCurrentLocation = location;
        mCurrentLocation.isFromMockProvider();
        // This runs on the looper thread given in requestLocationUpdates, so the listener must not
        // block it.
        mGPSLocationListener.onGPSLocationUpdateReceived(mCurrentLocation, mRequestId);
    }


    public interface GPSLocationListener{
        void onGPSLocationUpdateReceived(Location mCurrentLocation, Integer mRequestId);
    }


}
