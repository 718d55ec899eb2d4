/*
 * Builds and shows general-purpose notifications on a channel whose id is the caller's purpose
 * string, optionally with a picture downloaded from a URL. Each call first ensures the channel
 * exists, then fetches the image. It then builds either a big-picture or big-text notification
 * that opens SplashActivity in a fresh task. The notification is posted under a fixed id,
 * replacing any earlier one from this class.
 */
package com.torvalor.pathology.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.view.activity.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Util class for general notifications
 */
public class NotificationUpdateUtil {

    /**
     * The default channel id, used by callers that have no specific notification type.
     */
    public static final String TAG = AppConstants.NotificationType.TYPE_UPDATE_GENERAL;
    NotificationManager notificationManager;
    private Context context;


    public NotificationUpdateUtil(Context context) {
        this.context = context;
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * The image is downloaded on the calling thread, so this blocks until the connection finishes
     * or fails; on Android it must not be called from the main thread.
     */
    public void createNotification(String notificationTitle, String notificationBody, String imageURL, String purpose) {
        createNotificationChannel(purpose);

        Bitmap notificationIcon = null;

        // A malformed URL, a network error or undecodable data leaves the icon null, and the
        // notification falls back to the text style.
        if (imageURL != null && !imageURL.isEmpty()) {
            try (InputStream inputStream = new URL(imageURL).openConnection().getInputStream()) {
                notificationIcon = BitmapFactory.decodeStream(inputStream);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with the same target means every notification shares one PendingIntent. A
        // mutability flag is required on Android 12 and later.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        NotificationCompat.Builder builder = null;
        // With a picture, the expanded view shows it full-width; without one, the expanded view
        // shows the whole body text.
        if (notificationIcon != null) {
            builder = new NotificationCompat.Builder(context, purpose)
                    .setSmallIcon(R.drawable.ic_small_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_background))
                    .setContentTitle(notificationTitle)
                    .setContentIntent(pIntent)
                    .setContentText(notificationBody)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(notificationIcon)
                            .bigLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_background)))
                    .setAutoCancel(true);
        } else {
            builder = new NotificationCompat.Builder(context, purpose)
                    .setSmallIcon(R.drawable.ic_small_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_background))
                    .setContentIntent(pIntent)
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationBody)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(notificationBody))
                    .setAutoCancel(true);
        }

        // From API 26 the channel's sound applies instead.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Notification notification = builder.build();

        // Assigning replaces the flags the builder set. FLAG_INSISTENT makes the sound repeat
        // until the notification is cancelled or the shade is opened.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
        // The fixed id 1 means a new general notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1, notification);

    }

    /**
     * Channels do not exist below API 26, so there the builder's own settings apply. Once a
     * channel id exists, creating it again leaves its stored settings unchanged. Edits here
     * therefore only take effect for new ids, or after the app's data is cleared.
     */
    private void createNotificationChannel(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Android reads this as alternating off and on durations in milliseconds, starting
            // with a 100 ms delay.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
            notificationManager.createNotificationChannel(channel);
        }
    }


}
