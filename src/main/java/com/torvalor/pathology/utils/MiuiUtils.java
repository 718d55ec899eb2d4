package com.torvalor.pathology.utils;

import android.os.Build;

/**
 * Tells whether the device runs Xiaomi's MIUI, which needs its own background-window permission.
 */
public class MiuiUtils {

    public static boolean isMiUi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
