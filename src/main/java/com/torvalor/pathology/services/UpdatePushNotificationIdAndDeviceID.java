/*
 * A background job that sends the stored Firebase registration token to the server for the
 * signed-in customer. FirebaseNotificationService.onNewToken enqueues it. It reads the token from
 * PrefsManager and the customer from AppInstance, and calls HomeRepository only when the token has
 * changed. The server's reply is ignored.
 */
package com.torvalor.pathology.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.interfaces.APICallResponseObserver;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.preference.PrefsManager;
import com.torvalor.pathology.viewmodel.home.repository.HomeRepository;

import java.util.HashMap;
import java.util.Map;

public class UpdatePushNotificationIdAndDeviceID extends JobIntentService implements APICallResponseObserver {

    public static String UPDATED_PUSH_NOTIFICATION_ID = "UpdatedPushNotificationID";
    public static String UPDATE_PUSH_NOTIFICATION_ID = "UpdatePushNotificationID";
    /**
     * enqueueWork expects one constant id for each service class.
     */
    private static final int JOB_ID = 102;
    private HomeRepository homeRepository;

    public static void startService(Context context, Intent workIntent) {
        enqueueWork(context, UpdatePushNotificationIdAndDeviceID.class, JOB_ID, workIntent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        homeRepository = new HomeRepository();
        String notificationRegistrationId = PrefsManager.getString(AppConstants.PREFERENCE_KEYS.NOTIFICATION_REGISTRATION_TOKEN, this);
        Customer customer = AppInstance.getAppInstance().getCustomerInstance(this);
        long customerId = customer.getId();
        // Nothing is sent when no token has been saved yet.
        if (notificationRegistrationId != null && !notificationRegistrationId.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", customerId);
            map.put("userType", customer.getUserType());
            map.put("deviceTokenId", notificationRegistrationId);

            // Example: a stored token "abc" and a customer token "ABC" count as equal, so no
            // request is sent. Only a different or missing customer token triggers the update.
            if (!(customer.getDeviceRegistrationToken() != null && customer.getDeviceRegistrationToken().equalsIgnoreCase(notificationRegistrationId))) {
                homeRepository.doUpdateProfilePushNotificationToken(map, this, AppConstants.REQUEST_CODES.JOB_ID_10001);
            }
        }
    }

    /**
     * Both callbacks are empty, so a failed update is neither retried nor recorded.
     */
    @Override
    public void onSuccess(Object responseObject, Integer requestId) {
    }

    @Override
    public void onFailure(Object responseObject, Throwable t, Integer requestId) {

    }
}
