/*
 * Receives FCM messages, logs their sender and payloads, and turns those that carry a notification
 * payload into a system notification. sendNotification() chooses the tap target: a VIEW intent for
 * the "url" data entry when any data is present, otherwise SplashActivity. It wraps that target in
 * a PendingIntent, creates the channel on Android O and later, and posts with the fixed id 0, so
 * each new notification replaces the one before.
 */
package com.norvazo.beenlovememory.plus.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.core.app.NotificationCompat;

/**
 * NOTIFICAÇÃO VIA FIREBASE
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final static String TAG = "MyFirebaseMsgService";
    /**
     * The builder and the channel created on O+ both use this id; if they differ, the notification
     * has no matching channel there.
     */
    private static String channelId = "fcm_default_channel";
    /**
     * Reassigned on every message that has a notification payload.
     */
    PendingIntent pendingIntent = null;
    Intent intent = null;

    /**
     * Send Notification
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        // Data-only messages carry no title or body to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }

        Intent intent;
        /** open url when click notification **/
        if (remoteMessage.getData().size() > 0) {
            // With no "url" entry, Uri.parse receives null and throws, so the outer catch falls
            // back to opening SplashActivity.
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(remoteMessage.getData().get("url")));
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } catch (Exception e) {}
            } catch (Exception e) {
                intent = new Intent(this, SplashActivity.class);
            }
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        // From Android 12 a mutability flag is required, so FLAG_IMMUTABLE is added there. Request
        // code 0 with FLAG_UPDATE_CURRENT updates a matching pending intent rather than making a
        // new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivities(this, 0, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivities(this, 0, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(remoteMessage.getNotification().getBody()))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this on every message is allowed; recreating an existing channel does not
            // reset the importance the user chose.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Been Love Memory Plus Notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The constant id makes each message overwrite the previous notification instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The payloads are only logged here; every message, data-only ones included, is passed on
        // to sendNotification.
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Also if you intend on generating your own notifications as a result of a received FCM
        // message, here is where that should be initiated.
        sendNotification(remoteMessage);

    }
}
