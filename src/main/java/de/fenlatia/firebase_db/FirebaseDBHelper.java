/*
 * Keeps one shared helper that writes user records under the Users node of the Firebase Realtime
 * Database, keyed by each user's uid, and keeps the Firebase Messaging topic subscriptions in line
 * with the user's notify choice. writeUser and updateUser replace the whole record and then
 * subscribe or unsubscribe topics. The updateUser... methods overwrite one child and leave topics
 * alone, and removeUser deletes the record. Failures reported by the database are shown as a Toast
 * built from the Activity the helper holds.
 */
package de.fenlatia.firebase_db;

import android.app.Activity;
import android.widget.Toast;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import de.fenlatia.werwowas.AndroidUser;
import de.fenlatia.werwowas.R;
import de.fenlatia.werwowas.WerWoWasSettings;

public class FirebaseDBHelper {
    private static final String TAG = "FirebaseHelper";

    /**
     * Created on the first getInstance call. The Activity passed then is the one every later error
     * Toast and settings write uses, because later calls ignore their argument.
     */
    private static FirebaseDBHelper firebaseDBHelper = null;
    private Activity mActivity;
    /**
     * Root reference of the default database; every path below starts here.
     */
    private final DatabaseReference mDatabase;

    public static FirebaseDBHelper getInstance(Activity activity)
    {
        if(firebaseDBHelper == null)
        {
            firebaseDBHelper= new FirebaseDBHelper(activity);
        }
        return firebaseDBHelper;
    }

    private FirebaseDBHelper()
    {
        mDatabase = FirebaseDatabase.getInstance().getReference();
    }

    private FirebaseDBHelper(Activity activity)
    {
        mActivity = activity;
        mDatabase = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Schreib den User an Firebase, wenn kommunikation nicht geht, dann ist ein error.
     */
    public void writeUser(AndroidUser user)
    {
        // setValue replaces every field stored under this uid with the object's current fields.
        // The listener runs once the server accepts or rejects the write, and Firebase delivers it
        // on the main thread, so a Toast can be shown there.
        mDatabase.child("Users").child(user.getUid()).setValue(user,new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(databaseError != null) {
                    int errCode = databaseError.getCode();
                    String message = databaseError.getMessage();
                    // Only writeUser records the lost connection in the settings; updateUser
                    // reports the same error with a Toast alone.
                    WerWoWasSettings.saveFirebaseConnected(mActivity.getApplicationContext(),false);

                    Toast.makeText(mActivity.getApplicationContext(),
                            mActivity.getResources().
                                    getString(R.string.FirebaseUpdateErrmessage, message),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // A notify value other than null goes to setNotificationInMesseging, which subscribes
        // "Chat" for the "Chat" choice. A null value only unsubscribes from the "Chat" topic.
        if (user.getNotify() != null)
        {
            setNotificationInMesseging(user.getNotify());
        } else
        {
            unsetNotificationInMesseging();
        }
    }

    /**
     * Update des Users in Firebase, wenn kommunikation nicht geht, dann ist ein error.
     */
    public void updateUser(AndroidUser user)
    {
        mDatabase.child("Users").child(user.getUid()).setValue(user,new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(databaseError != null) {
                    int errCode = databaseError.getCode();
                    String message = databaseError.getMessage();
                    Toast.makeText(mActivity.getApplicationContext(),
                            mActivity.getResources().
                                    getString(R.string.FirebaseUpdateErrmessage, message),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same topic handling as in writeUser, done right after starting the write and without
        // waiting for its result.
        if (user.getNotify() != null)
        {
            setNotificationInMesseging(user.getNotify());
        } else
        {
            unsetNotificationInMesseging();
        }
    }

    public void updateUserNotifiy(AndroidUser user)
    {
        // Writes only the notify child and has no completion listener, so errors are not reported;
        // topic subscriptions are not changed here.
        mDatabase.child("Users").child(user.getUid()).child("notify").setValue(user.notify);
    }

    public void updateUserName(AndroidUser user)
    {
        mDatabase.child("Users").child(user.getUid()).child("username").setValue(user.username);
    }

    public void updateUserFirebaseId(AndroidUser user)
    {
        // Stored under the lowercase key firebaseid; the other single-field writers use notify and
        // username.
        mDatabase.child("Users").child(user.getUid()).child("firebaseid").setValue(user.firebaseId);
    }

    /**
     * Entfernt den User aus Firebase
     */
    public void removeUser(AndroidUser user)
    {
        // Deletes the whole record under this uid; topic subscriptions stay as they are.
        mDatabase.child("Users").child(user.getUid()).removeValue(new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(databaseError != null) {
                    String message = databaseError.getMessage();
                    Toast.makeText(mActivity.getApplicationContext(),
                            mActivity.getResources().
                                getString(R.string.FirebaseDeleteErrmessage, message),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Messaging für den entsprechenden Notify Typ beenden.
     */
    public void unsetNotificationInMesseging()
    {
        // Leaves the DEV topic untouched; only setNotificationInMesseging unsubscribes that one.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Chat");
    }

    /**
     * Meldet den Chat-Topic beim Notify Typ "Chat" an und den DEV-Topic vom Messaging ab.
     */
    public void setNotificationInMesseging(String notify)
    {
            // Messaging für den Notify Typ "Chat" anmelden.
            if( notify != null && notify.compareTo("Chat") == 0)
            {
                FirebaseMessaging.getInstance().subscribeToTopic("Chat");
            }
            // Runs for every notify value, including null and values other than Chat.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("DEV");

    }



}
