/*
 * Receives Firebase Cloud Messaging messages and turns them into local notifications, choosing the
 * path from the data payload's notificationType. New bookings get an order notification and
 * trigger a fetch of booking details through APICallService. Booking status updates are also
 * broadcast in-app with the order id, and any other message becomes a general notification. A new
 * Firebase token is saved to preferences and, for a signed-in customer, sent to the server by
 * UpdatePushNotificationIdAndDeviceID.
 */
package com.torvalor.pathology.services;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.preference.PrefsManager;

public class FirebaseNotificationService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseNotificationService";
    NotificationManager notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Data payloads take priority; the notification block is read only when the data map is
        // empty.
        if (remoteMessage.getData().size() > 0) {

            String orderId = remoteMessage.getData().get("orderId");
            String labId = remoteMessage.getData().get("labId");
            String notificationType = remoteMessage.getData().get("notificationType");
            String notificationTitle = remoteMessage.getData().get("title");
            String notificationBody = remoteMessage.getData().get("message");
            String logoImageURL = remoteMessage.getData().get("image");

            // Calling equalsIgnoreCase on the constant keeps a null notificationType from
            // throwing; null or empty types fall through to the last branch.
            if (AppConstants.NotificationType.NEW_BOOKING.equalsIgnoreCase(notificationType)) {
                new OnOrderNotificationUpdates(this).createNotification(notificationTitle, notificationBody);
                Intent workIntent = new Intent(getApplicationContext(), APICallService.class);
                // The work is both enqueued and run directly. The direct callAPI call on a new
                // instance is what carries the order id, since workIntent has no extras.
                APICallService.startService(getApplicationContext(), workIntent);
                new APICallService(getApplicationContext()).callAPI(orderId, labId);
            } else if (AppConstants.NotificationType.BOOKING_UPDATES_STATUS.equalsIgnoreCase(notificationType)) {
                // The action string is the status constant itself, so receivers register for that
                // action and read the order id under KEY_ORDER_ID.
                Intent intent = new Intent(AppConstants.NotificationType.BOOKING_UPDATES_STATUS);
                intent.putExtra(AppConstants.PREFERENCE_KEYS.KEY_ORDER_ID, orderId);
                sendBroadcast(intent);
                new OnOrderNotificationUpdates(this).createNotification(notificationTitle, notificationBody);
            } else if (notificationType != null && !notificationType.isEmpty()) {
                // The type string becomes the channel id, so each distinct type gets its own
                // channel on API 26 and later.
                new NotificationUpdateUtil(this).createNotification(notificationTitle, notificationBody, logoImageURL, notificationType);
            } else {
                new NotificationUpdateUtil(this).createNotification(notificationTitle, notificationBody, logoImageURL, NotificationUpdateUtil.TAG);
            }
        } else if (remoteMessage.getNotification() != null) {
            String notificationTitle = remoteMessage.getNotification().getTitle();
            String notificationBody = remoteMessage.getNotification().getBody();
            Uri notificationImage = remoteMessage.getNotification().getImageUrl();
            // The image Uri is converted to a string, or to null when absent, to match the
            // data-payload path.
            new NotificationUpdateUtil(this).createNotification(notificationTitle, notificationBody, notificationImage != null ? notificationImage.toString() : null, NotificationUpdateUtil.TAG);
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        // The token is stored first so that the job service can read it from preferences.
        PrefsManager.setString(AppConstants.PREFERENCE_KEYS.NOTIFICATION_REGISTRATION_TOKEN, refreshedToken, this);
        // Without a customer instance, the token is only stored and nothing is sent.
        if (AppInstance.getAppInstance().getCustomerInstance(this) != null) {
            Intent intent = new Intent(this, UpdatePushNotificationIdAndDeviceID.class);
            UpdatePushNotificationIdAndDeviceID.startService(this, intent);
        }
    }

}
