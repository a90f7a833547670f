/*
 * Checks that the messaging service turns incoming messages into notifications and that a token
 * refresh subscribes the Chat topic. receive() creates the service, hands it the message and
 * returns the notification posted with id 0, the id both message shapes are expected to use.
 */
package de.fenlatia.message_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.fenlatia.werwowas.AppTest;

import java.util.HashMap;
import java.util.Map;

public class MessagingTest extends AppTest {

    private Notification receive(RemoteMessage message) {
        Robolectric.buildService(WerWoWasFirebaseMessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void dataMessageBecomesNotificationWithItsTime() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("msg", "Spielabend");
        // Only the time part of strDate appears in the text, giving "Spielabend (20:15:00)".
        data.put("strDate", "2026-12-16 20:15:00");
        Notification notification = receive(new RemoteMessage(data, null));
        assertEquals("Spielabend (20:15:00)", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notificationPartGivesTitleAndBody() {
        // With no data map, title and body come from the notification part.
        Notification notification = receive(new RemoteMessage(null,
                new RemoteMessage.Notification("Neue Runde", "Heute um acht", null)));
        assertEquals("Neue Runde", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Heute um acht", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void tokenRefreshSubscribesChat() {
        // Unsubscribing first makes the later check depend on onTokenRefresh and not on an earlier
        // subscription.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Chat");
        Robolectric.buildService(WerWoWasFirebaseInstanceIdService.class).create().get().onTokenRefresh();
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("Chat"));
    }
}
