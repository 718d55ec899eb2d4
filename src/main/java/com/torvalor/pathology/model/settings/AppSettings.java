/*
 * Holds a single mutable integer, the app's current version code, which is set and read through a
 * plain getter and setter.
 */
package com.torvalor.pathology.model.settings;

public class AppSettings {

    private int appCurrentVersionCode;

    public int getAppCurrentVersionCode() {
        return appCurrentVersionCode;
    }

    public void setAppCurrentVersionCode(int appCurrentVersionCode) {
        this.appCurrentVersionCode = appCurrentVersionCode;
    }
}
