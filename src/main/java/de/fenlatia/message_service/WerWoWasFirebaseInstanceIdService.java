/*
 * Runs when Firebase issues a new instance token. It subscribes this device to the Chat topic,
 * then reads the stored settings and subscribes to Chat again when the saved notify choice is
 * Chat.
 */
package de.fenlatia.message_service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import de.fenlatia.werwowas.WerWoWasSettings;

/**
 * WerWoWasFirebaseInstanceIdService der InstanceId Service der in den Settings definierte
 * Notifier an die Firebase Messageing Library angemeldet wird.
 *
 */
public class WerWoWasFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "ESFirebaseIIDService";

    public WerWoWasFirebaseInstanceIdService() {
        super();
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        FirebaseMessaging.getInstance().subscribeToTopic("Chat");

        // read loads the stored values from the application context, so it must run before
        // getNotify is asked for the choice.
        WerWoWasSettings setting = new WerWoWasSettings();
        setting.read(getApplicationContext());

        String notifyChoice = setting.getNotify();
        if(notifyChoice != null)
        {
            // compareTo returning 0 means the strings are equal, case included.
            if (notifyChoice.compareTo("Chat") == 0)
            {
                FirebaseMessaging.getInstance().subscribeToTopic("Chat");
            }
        }

    }
}
