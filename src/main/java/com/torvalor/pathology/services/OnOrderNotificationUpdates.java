/*
 * Shows the order notification for new bookings and status updates on the NEW_BOOKING channel.
 * Posting uses a fixed id, so each order notification replaces the last. For a lab user, it then
 * starts WidgetForLabService unless that service's static window manager is already set. The
 * customer comes from AppInstance and must exist by the time createNotification runs.
 */
package com.torvalor.pathology.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.view.activity.SplashActivity;

/**
 * Util class for Order Notifications
 */
public class OnOrderNotificationUpdates {

    /**
     * Differs from NotificationUpdateUtil's id 1, so an order notification and a general
     * notification can be shown side by side.
     */
    private final int NOTIFICATION_ID = 9;
    public static final String TAG = "On Trip";
    NotificationManager notificationManager;
    private Context context;
    private Customer customer;


    public OnOrderNotificationUpdates(Context context) {
        this.context = context;
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    public void createNotification(String title, String body) {
        createNotificationChannel();
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tapping the notification opens SplashActivity in a new, cleared task.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);

        // The expanded view shows the full body under the title.
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(title);
        bigStyle.bigText(body);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppConstants.NotificationType.NEW_BOOKING)
                .setSmallIcon(R.drawable.ic_small_notification)
                .setStyle(bigStyle)
                .setContentText(body)
                .setContentTitle(title)
                .setAutoCancel(true);

        builder.setContentIntent(pIntent);

        Notification notification = builder.build();

        // Because of FLAG_INSISTENT, the alert sound repeats until the user opens the shade or the
        // notification is cancelled.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;

        notificationManager.notify(NOTIFICATION_ID, notification);

        customer = AppInstance.getAppInstance().getCustomerInstance(context);
        // A second build gives the widget service its own Notification object, separate from the
        // one already posted.
        notification = builder.build();
        // The widget starts only when mWindowManager is null and the customer's lab id is
        // positive. A null customer throws here.
        if (WidgetForLabService.mWindowManager == null && customer.getLabId() > 0) {
            Intent intentWidget = new Intent(context, WidgetForLabService.class);
            // From API 26, the service is started with startForegroundService, and the
            // notification is passed in the intent for the service's use.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentWidget.putExtra(AppConstants.NotificationType.BACKGROUND_NOTIFICATION, notification);
                ContextCompat.startForegroundService(context, intentWidget);
            } else {
                context.startService(intentWidget);
            }
        }

    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(AppConstants.NotificationType.NEW_BOOKING, AppConstants.NotificationType.NEW_BOOKING,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }
    }


}
