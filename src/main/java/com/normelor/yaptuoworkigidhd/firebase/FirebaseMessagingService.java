/*
 * Receives Firebase Cloud Messaging messages and turns each data payload into a notification that
 * opens the URL in the payload's "appURL" field. onMessageReceived logs the payload and hands the
 * map to handleDataMessageown. That method builds a view intent, wraps it in a PendingIntent,
 * builds and posts the notification, and then calls playNotificationSound. All notifications share
 * one id, so a new message replaces the one still showing. clearNotifications is static and
 * removes all of this app's notifications given any Context.
 */
package com.normelor.yaptuoworkigidhd.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.normelor.yaptuoworkigidhd.R;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private static final String TAG = "FirebaseMessagingServic";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "onMessageReceived: " );
        Log.e(TAG, "onMessageReceived --: " + remoteMessage.getData());
        Log.e(TAG, "onMessageReceived ---: " + remoteMessage.getData().toString());
        // One handler posts the notification (id 101) and plays the sound once.
        if (remoteMessage.getData() != null) {
            Map<String, String> data = remoteMessage.getData();
            handleDataMessageown(data);
        }
    }

    private void handleDataMessageown(Map<String, String> data) {
        Log.e(TAG, "handleDataMessageown: " + data);
        try {
            // A missing key reads as null. Uri.parse throws on a null string, and that exception
            // ends in the catch below, so without "appURL" no notification is posted and no sound
            // plays.
            String title = data.get("title");
            String message = data.get("message");
            String appUrl = data.get("appURL");

            Log.e(TAG, "handleDataMessageown title : " + title);
            Log.e(TAG, "handleDataMessageown message : " + message);
            Log.e(TAG, "handleDataMessageown appURL : " + appUrl);
            Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
            resultIntent.putExtra("message", message);

            Context mContext = getApplicationContext();
            Notification noti;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent whose
            // intent matches on action and URL, so the live tap target carries this message's
            // extras.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Uri alarmSound = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/notification");

            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
            s.setBigContentTitle(title);

            // setAutoCancel removes the notification once it is tapped, and setWhen stamps it with
            // the current time in epoch milliseconds.
            noti = mBuilder.setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pIntent)
                    .setStyle(s).setContentText(message).build();
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(101, noti);

            // The sound is played separately through a Ringtone after the notification has been
            // posted.
            playNotificationSound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same steps as handleDataMessageown.
     */
    private void handleDataMessage(Map<String, String> data) {
        Log.e(TAG, "handleDataMessage: " + data);
        try {
            String title = data.get("title");
            String message = data.get("message");
            String appUrl = data.get("appURL");

            Log.e(TAG, "handleDataMessage title : " + title);
            Log.e(TAG, "handleDataMessage message : " + message);
            Log.e(TAG, "handleDataMessage appURL : " + appUrl);
            Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
            resultIntent.putExtra("message", message);

            Context mContext = getApplicationContext();
            Notification noti;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
            PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Uri alarmSound = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/notification");

            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
            s.setBigContentTitle(title);

            noti = mBuilder.setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pIntent)
                    .setStyle(s).setContentText(message).build();
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(101, noti);

            playNotificationSound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the raw resource "notification" through RingtoneManager. getRingtone can return null,
     * and any exception, including the one that follows from a null ringtone, is caught and
     * printed so message handling still finishes.
     */
    private void playNotificationSound() {
        try {
            Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every notification this app has posted, not only id 101.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
