/*
 * Reports the GPS provider's enabled state to a single static listener on every broadcast it
 * receives, with no deduplication.
 */
package com.torvalor.pathology.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public class GPSProviderStatusChangedReceiver extends BroadcastReceiver {

    public static GPSProviderStatusChangedListener gpsProviderStatusChangedListener;

    public GPSProviderStatusChangedReceiver() {
        super();

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        isGPSStatusChanged(context, intent);
    }

    /**
     * Any action other than providers-changed is still reported, always as false, because the flag
     * keeps its initial value.
     */
    public static void isGPSStatusChanged(Context context, Intent intent) {
        String action = intent.getAction();
        boolean isGpsEnabled = false;
        if (action.matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        // Without a listener, the lookup result is dropped.
        if (gpsProviderStatusChangedListener != null) {
            gpsProviderStatusChangedListener.onGPSStatusChanged(isGpsEnabled);
        }
    }

    public interface GPSProviderStatusChangedListener {
        void onGPSStatusChanged(boolean isGpsEnabled);
    }


}
