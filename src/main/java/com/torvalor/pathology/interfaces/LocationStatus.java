/*
 * Callback that passes each new Android Location to its implementer.
 */
package com.torvalor.pathology.interfaces;

import android.location.Location;

public interface LocationStatus {
    void onLocationChanged(Location location);
}
