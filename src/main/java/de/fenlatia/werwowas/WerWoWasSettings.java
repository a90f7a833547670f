/*
 * Keeps the user account and app flags in the private SharedPreferences file "WerWoWasPref".
 * Static helpers open the file on each call and read or write single entries or a whole
 * AndroidUser. An instance instead loads everything into its fields with read, is changed through
 * setters, and stores all fields with writeSettings. Both paths use the same keys, so a static
 * save and an instance write overwrite each other's entries. Every write uses commit, which
 * returns only after the data is stored.
 */
package de.fenlatia.werwowas;

import android.content.Context;
import android.content.SharedPreferences;

public class WerWoWasSettings {

    /**
     * The uid is stored under the key "Password" and read back from it in loadAndroidUser and
     * read.
     */
    public static void saveAndroidUser(Context c, AndroidUser user) {
        SharedPreferences sp = c.getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);

        SharedPreferences.Editor spe = sp.edit();
        spe.putString("Email", user.getEmailAddress());
        spe.putString("Username", user.getUsername());
        spe.putString("Password", user.getUid());
        spe.putString("FBID", user.getFirebaseId());
        spe.putString("Avatar", user.getAvatar());
        spe.putString("Notify", user.getNotify());
        spe.commit();
    }
    /**
     * A user exists only when "Email" is stored; otherwise null is returned, and the other fields
     * of a returned user may still be null.
     */
    public static AndroidUser loadAndroidUser(Context c) {
        AndroidUser auser = null;
        SharedPreferences sp = c.getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);
        String email = sp.getString("Email", null);
        String username = sp.getString("Username", null);
        String uid = sp.getString("Password", null);
        String fbid = sp.getString("FBID", null);
        String avatar = sp.getString("Avatar", null);
        String notify = sp.getString("Notify", null);
        if (email != null) {
            auser = new AndroidUser(uid,username,fbid,email);
            auser.setAvatar(avatar);
            auser.setNotify(notify);
        }
        return auser;
    }
    /**
     * Returns false when the flag has never been saved.
     */
    public static Boolean loadFirebaseConnection(Context c) {
        Boolean fc;
        SharedPreferences sp = c.getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);
        fc = sp.getBoolean("FirebaseConnected", false);

        return fc;
    }
    public static void saveFirebaseConnected(Context c, Boolean fc) {
        SharedPreferences sp = c.getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);

        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean("FirebaseConnected", fc);
        spe.commit();
    }
    /**
     * Defaults to null here, while read defaults the same key to "Chat".
     */
    public static String loadNotify(Context c) {
        String notify;
        SharedPreferences sp = c.getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);
        notify = sp.getString("Notify", null);

        return notify;
    }
    public static void saveNotify(Context c, String notify) {
        SharedPreferences sp = c.getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);

        SharedPreferences.Editor spe = sp.edit();
        spe.putString("Notify", notify);
        spe.commit();
    }


    /**
     * All fields are null until read or a setter fills them.
     */
    protected Boolean           mIsAdult = null;
    protected Boolean           mIsPremium = null;
    protected String            notify = null;
    protected Boolean           firebaseConnected = null;
    protected AndroidUser       androidUser = null;

    /**
     * When no Email is stored, androidUser is left as it was, so a user set earlier through
     * setAndroidUser survives a read.
     */
    public void read(Context c) {
        SharedPreferences settings = c.getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);
        mIsAdult     = settings.getBoolean("adult_pack", false);
        mIsPremium   = settings.getBoolean("premium_version", false);
        notify       = settings.getString("Notify", "Chat");
        firebaseConnected = settings.getBoolean("FirebaseConnected", false);


        String email = settings.getString("Email", null);
        String username = settings.getString("Username", null);
        String uid = settings.getString("Password", null);
        String fbid = settings.getString("FBID", null);
        String avatar = settings.getString("Avatar", null);
        if (email != null) {
            androidUser = new AndroidUser(uid,username,fbid,email);
            androidUser.setAvatar(avatar);
            // The user's notify comes from the notify field, so a missing key gives "Chat" here
            // but null through loadAndroidUser.
            androidUser.setNotify(notify);

        }
    }

    /**
     * read or the setters must give mIsPremium, mIsAdult and firebaseConnected values first, since
     * putBoolean unboxes them and a null would throw.
     */
    public void writeSettings(Context c) {
        SharedPreferences settings = c.getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("premium_version", mIsPremium);
        editor.putBoolean("adult_pack", mIsAdult);
        editor.putString("Notify", notify);
        editor.putBoolean("FirebaseConnected", firebaseConnected);
        if(androidUser == null) {
            // Putting null removes the key, so with no user "Email" disappears and loadAndroidUser
            // returns null afterwards.
            editor.putString("Email", null);
            editor.putString("Username", null);
            editor.putString("Password", null);
            editor.putString("FBID", null);
            editor.putString("Avatar", null);
        } else {
            // The user's own notify is not written; "Notify" always comes from the notify field
            // above.
            editor.putString("Email", androidUser.getEmailAddress());
            editor.putString("Username", androidUser.getUsername());
            editor.putString("Password", androidUser.getUid());
            editor.putString("FBID", androidUser.getFirebaseId());
            editor.putString("Avatar", androidUser.getAvatar());
        }
        editor.commit();
    }

    public Boolean getmIsAdult() {
        return mIsAdult;
    }

    public void setmIsAdult(Boolean mIsAdult) {
        this.mIsAdult = mIsAdult;
    }

    public Boolean getmIsPremium() {
        return mIsPremium;
    }

    public void setmIsPremium(Boolean mIsPremium) {
        this.mIsPremium = mIsPremium;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public Boolean getFirebaseConnected() {
        return firebaseConnected;
    }

    public void setFirebaseConnected(Boolean firebaseConnected) {
        this.firebaseConnected = firebaseConnected;
    }

    public AndroidUser getAndroidUser() {
        return androidUser;
    }

    public void setAndroidUser(AndroidUser androidUser) {
        this.androidUser = androidUser;
    }

    /**
     * Same effect as setAndroidUser; both write the one androidUser field.
     */
    public void setUser(AndroidUser androidUser) {
        this.androidUser = androidUser;
    }

    public AndroidUser getUser() {
        return androidUser;
    }


}
