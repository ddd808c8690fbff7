/*
 * Hands a data-only push message straight to the app's FirebaseMessagingService and checks what
 * reaches the notification manager. The service is built and created through Robolectric, so no
 * real Firebase delivery is involved. The test reads the notification's extras and the Intent
 * saved in its PendingIntent to confirm the title, the text and the tap target.
 */
package com.normelor.yaptuoworkigidhd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.normelor.yaptuoworkigidhd.firebase.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class PushMessageTest extends AppTest {

    /** A data message posts a notification whose tap opens the message's appURL. */
    @Test
    public void dataMessagePostsANotificationOpeningItsUrl() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "New task");
        data.put("message", "Three new videos to watch");
        data.put("appURL", "https://example.org/news");
        // RemoteMessage is built from the data map alone, so the service must take title, message
        // and appURL from data rather than from a notification payload.
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, under id 101.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(101);
        assertEquals("New task", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Three new videos to watch", notification.extras.getString(Notification.EXTRA_TEXT));
        // The shadow exposes the Intent wrapped in the PendingIntent without sending it, so the
        // tap target can be checked.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/news", opened.getDataString());
    }
}
