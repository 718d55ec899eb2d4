/*
 * Callback that hands its implementer a single true/false GPS status.
 */
package com.torvalor.pathology.interfaces;

public interface GPSUtilsGetGPSStatus {
    void receivedGPSStatus(boolean gpsStatus);
}
