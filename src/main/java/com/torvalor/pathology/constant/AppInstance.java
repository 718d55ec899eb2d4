/*
 * Process-wide singleton caching the signed-in customer and the app settings. The customer is read
 * lazily from preferences as JSON under AppConstants.USER and written back whenever it is set; the
 * settings live only in a static field, null until setAppSettings is called.
 */
package com.torvalor.pathology.constant;

import android.content.Context;

import com.google.gson.Gson;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.settings.AppSettings;
import com.torvalor.pathology.preference.PrefsManager;

public class AppInstance {

    private static AppInstance appInstance = new AppInstance();
    private Customer mCustomer;
    private static AppSettings appSettings = null;

    public static AppInstance getAppInstance() {
        return appInstance;
    }

    public Customer getCustomerInstance(Context context) {
        // If the stored JSON is null or empty, Gson yields null, so the field stays null and the
        // next call reads preferences again.
        if (mCustomer == null) {
            String json = PrefsManager.getString(AppConstants.USER, context);
            mCustomer = new Gson().fromJson(json, Customer.class);
        }
        return mCustomer;
    }

    /**
     * The cached field and the stored JSON are updated together, so later reads return this
     * customer without parsing.
     */
    public void setCustomerInstance(Customer customer, Context context) {
        mCustomer = customer;
        PrefsManager.setString(AppConstants.USER, new Gson().toJson(mCustomer), context);
    }

    public static AppSettings getAppSettings() {
        return appSettings;
    }

    public static void setAppSettings(AppSettings appSettings) {
        AppInstance.appSettings = appSettings;
    }
}
