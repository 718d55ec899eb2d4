/*
 * Listens for location-provider change broadcasts and tells one static listener when GPS goes from
 * off to on or from on to off. A static flag remembers which report was sent last, so repeated
 * broadcasts with the same GPS state produce no duplicate calls.
 */
package com.torvalor.pathology.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public class GPSEnableReceiver extends BroadcastReceiver {

    /**
     * True means the next report expected is "enabled". It starts true, so a disabled state seen
     * first is not reported.
     */
    private static boolean firstConnect = true;
    /**
     * Only one listener can be set: assigning replaces the previous one, and null silences
     * reports.
     */
    public static GPSEnableReceiverListener gpsEnableReceiverListener;

    public GPSEnableReceiver() {
        super();

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        isGPSEnable(context, intent);
    }

    /**
     * Example: the GPS states on, on, off give the calls true then false; the second on is skipped
     * because the flag is already false.
     */
    public static void isGPSEnable(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (isGpsEnabled) {
                if (firstConnect) {
                    if (gpsEnableReceiverListener != null) {
                        gpsEnableReceiverListener.onGPSEnableChanged(true);
                    }
                    firstConnect = false;
                }
            } else {
                if (!firstConnect) {
                    if (gpsEnableReceiverListener != null) {
                        gpsEnableReceiverListener.onGPSEnableChanged(false);
                    }
                    firstConnect = true;
                }

            }

        }
    }

    public interface GPSEnableReceiverListener {
        void onGPSEnableChanged(boolean isGPSEnable);
    }


}
