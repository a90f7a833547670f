/*
 * Turns every incoming Firebase push message into a system notification that opens the main
 * activity. Text from the message's notification part wins. When that part has no body, the body
 * is built from the data keys msg and strDate, with the date shown as a time.
 */
package de.fenlatia.message_service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.fenlatia.werwowas.ConstantValues;
import de.fenlatia.werwowas.DBHelper;
import de.fenlatia.werwowas.R;
import de.fenlatia.werwowas.WerWoWasMain;

import java.util.Map;

public class WerWoWasFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "WerWoWasService";

    public WerWoWasFirebaseMessagingService()
    {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if(remoteMessage.getData().size() > 0)
        {
            Map<String,String> payload = remoteMessage.getData();

        }

        // Called for every message, with or without a data payload.
        sendNotification(remoteMessage);

    }
    private void sendNotification(RemoteMessage remoteMessage) {

        Intent intent = new Intent(this, WerWoWasMain.class);
        // CLEAR_TOP brings an existing main activity to the front and closes the activities above
        // it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, ConstantValues.RESPONSE_Notification, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if(remoteMessage != null) {
            Map<String, String> data = remoteMessage.getData();
            NotificationData nfData = null;
            if(data != null)
            {
                // Missing keys give null fields here.
                nfData = new NotificationData(data.get("strDate"),data.get("msg"));
            }

            String mBody = null;
            String mTitle = null;
            String mSound = null;

            // Nun die Notification auswerten
            RemoteMessage.Notification note = remoteMessage.getNotification();
            if(note != null) {
                mBody = note.getBody();
                mTitle = note.getTitle();
                mSound = note.getSound();
            }

            if(nfData != null)
            {
                // Parses the date string from the payload and reformats it to hour, minute and
                // second. A message "Hallo" sent at 14:05:09 thus ends up with the body "Hallo
                // (14:05:09)" when the notification part has no body.
                String mStrDate = DBHelper.convertDateStr(DBHelper.convert2Date(nfData.getStrDate(), null), "HH:mm:ss");

                Log.d(TAG, "Nachricht mit payload=" + nfData.toString() + " (" + mStrDate + ")");
                if(mBody == null)
                    mBody = nfData.getMsg()+" ("+mStrDate+")";
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(mTitle)
                    .setContentText(mBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed ID 0 makes each new notification replace the previous one instead of
            // adding another.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }
}
