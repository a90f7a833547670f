/*
 * Robolectric tests for FirebaseDBHelper's user record writes and error toasts, for the user and
 * notify choice kept by WerWoWasSettings, and for the forum message row. Before each test the
 * static instances of the helper, the database and the messaging object are cleared, so each test
 * starts with an empty tree and no topics. stored() reads a value back by walking child names from
 * the root. Toasts show only after the main looper is idled, so each toast check follows an
 * idle().
 */
package de.fenlatia.firebase_db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import de.fenlatia.werwowas.AndroidUser;
import de.fenlatia.werwowas.AppTest;
import de.fenlatia.werwowas.R;
import de.fenlatia.werwowas.WerWoWasMain;
import de.fenlatia.werwowas.WerWoWasSettings;

import java.util.Map;

public class FirebaseDBHelperTest extends AppTest {
    private Activity activity;
    private FirebaseDBHelper helper;
    /**
     * Tests change this user, which stays harmless because JUnit builds a new test object for each
     * method.
     */
    private final AndroidUser anna = new AndroidUser("uid-1", "Anna", "fb-1", "anna@example.org");

    @Before
    public void freshFirebase() {
        // Clearing these static fields before the activity is built keeps data and subscriptions
        // from one test out of the next.
        ReflectionHelpers.setStaticField(FirebaseDBHelper.class, "firebaseDBHelper", null);
        ReflectionHelpers.setStaticField(FirebaseDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(FirebaseMessaging.class, "instance", null);
        activity = Robolectric.buildActivity(WerWoWasMain.class).setup().get();
        helper = FirebaseDBHelper.getInstance(activity);
    }

    /**
     * Yields null for a path never written or since removed, which the removal checks rely on.
     */
    private Object stored(String... path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        for (String child : path) ref = ref.child(child);
        return ref.getValue();
    }

    @Test
    public void userRecordIsWrittenUpdatedAndRemoved() {
        helper.writeUser(anna);
        assertEquals("Anna", ((Map<?, ?>) stored("Users", "uid-1")).get("username"));
        assertTrue("notify Chat: Chat is subscribed", FirebaseMessaging.getInstance().getTopics().contains("Chat"));

        // With both topics subscribed and notify now DEV, the check below shows that updateUser
        // leaves only Chat.
        FirebaseMessaging.getInstance().subscribeToTopic("Chat");
        FirebaseMessaging.getInstance().subscribeToTopic("DEV");
        anna.setNotify("DEV");
        anna.setUsername("Anna B.");
        helper.updateUser(anna);
        assertEquals("Anna B.", stored("Users", "uid-1", "username"));
        assertEquals("[Chat]", FirebaseMessaging.getInstance().getTopics().toString());

        anna.setUsername("Annika");
        helper.updateUserName(anna);
        assertEquals("Annika", stored("Users", "uid-1", "username"));

        helper.removeUser(anna);
        assertNull(stored("Users", "uid-1"));
        shadowOf(Looper.getMainLooper()).idle();
        // A successful removal leaves no toast even after pending main-thread work has run.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedWriteShowsToastAndMarksUnconnected() {
        WerWoWasSettings.saveFirebaseConnected(activity, true);
        // Only the next write fails, and its error text "offline" is what the expected toast
        // message is formatted with.
        FirebaseDatabase.getInstance().failNextWrite("offline");
        helper.writeUser(anna);
        assertNull(stored("Users", "uid-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.FirebaseUpdateErrmessage, "offline"), ShadowToast.getTextOfLatestToast());
        assertFalse(WerWoWasSettings.loadFirebaseConnection(activity));

        // This write succeeds, so the failing removal below leaves a record to find.
        helper.writeUser(anna);
        FirebaseDatabase.getInstance().failNextWrite("offline");
        helper.removeUser(anna);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(stored("Users", "uid-1"));
        assertEquals(activity.getString(R.string.FirebaseDeleteErrmessage, "offline"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsKeepTheUser() {
        anna.setAvatar("avatar.png");
        WerWoWasSettings.saveAndroidUser(activity, anna);
        WerWoWasSettings settings = new WerWoWasSettings();
        settings.read(activity);
        AndroidUser loaded = settings.getUser();
        assertEquals("uid-1", loaded.getUid());
        assertEquals("Anna", loaded.getUsername());
        assertEquals("fb-1", loaded.getFirebaseId());
        assertEquals("avatar.png", loaded.getAvatar());
        // Chat is the user's own notify value, which this test never changes.
        assertEquals("Chat", loaded.getNotify());

        settings.setNotify("DEV");
        settings.writeSettings(activity);
        // writeSettings stores the settings' own choice, not the notify value of the user it
        // holds.
        assertEquals("the user's old choice does not win", "DEV", WerWoWasSettings.loadNotify(activity));
        settings.setUser(null);
        settings.writeSettings(activity);
        assertEquals("no user: the choice stays", "DEV", WerWoWasSettings.loadNotify(activity));
    }

    @Test
    public void messageRowHoldsItsFiveViews() {
        // A null parent is enough here, since only the view lookups in the holder are checked.
        ForumMessageViewHolder row = new ForumMessageViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_message, null));
        assertNotNull(row.messageTextView);
        assertNotNull(row.messageImageView);
        assertNotNull(row.messengerTextView);
        assertNotNull(row.messengerStrDate);
        assertNotNull(row.messengerImageView);
    }
}
