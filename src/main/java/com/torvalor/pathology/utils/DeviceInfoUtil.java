/*
 * Builds a flat JSON object of device facts: brand, model, OS release, SDK level and the app's
 * version name. The first four come straight from android.os.Build, and the version comes from the
 * package manager's record for this app.
 */
package com.torvalor.pathology.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.JsonObject;

/**
 * Collects the device details that are sent to the server once per sign-in.
 */
public class DeviceInfoUtil {

    public static JsonObject getDeviceInformation(Context context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deviceBrand", Build.BRAND);
        jsonObject.addProperty("deviceModel", Build.MODEL);
        jsonObject.addProperty("osVersion", Build.VERSION.RELEASE);
        // Stored as a JSON number, while the other values are strings.
        jsonObject.addProperty("sdkVersion", Build.VERSION.SDK_INT);
        try {
            // If the package lookup throws, the object is still returned, just without appVersion.
            jsonObject.addProperty("appVersion", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
