/*
 * Plain data object for a user record that is read from and written to the Firebase Realtime
 * Database. It has public fields with matching getters and setters, a no-argument constructor used
 * for deserialization, and a constructor for creating new users.
 */
package de.fenlatia.werwowas;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Keys in a stored record that match no field here are ignored when a snapshot is mapped onto this
 * class.
 */
@IgnoreExtraProperties
public class AndroidUser {
	public String uid;
	public String firebaseId;
	public String username;
	public String avatar;
	public String emailAddress;
	public String notify;

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}
	
	public AndroidUser() {
	    // Default constructor required for calls to DataSnapshot.getValue(AndroidUser.class)
	}

	public AndroidUser(String uid, String username, String firebaseId,
			String emailAddr) {
		this.username = username;
		this.firebaseId = firebaseId;
		this.uid = uid;
		emailAddress = emailAddr;
		// New users start with the NOTIFY_ALL setting, and avatar stays null until it is set.
		notify = ConstantValues.NOTIFY_ALL;
	}

	@Override
	public String toString() {
		// Object.toString is appended at the end, so the text also carries the class name and
		// identity hash.
		return "AndroidUser [username=" + username + ", uid=" + uid
				+ ", firebaseId=" + firebaseId + ", avatar=" + avatar
				+ ", emailAddress=" + emailAddress
				+ ", notify(0=no,1=day,2=intraday,3=all)="+ notify +", " + "super.toString()="
				+ super.toString() + "]";
	}

	public String getUsername() {
		return username;
	}

	public String getUid() {
		return uid;
	}

	public String getFirebaseId() {
		return firebaseId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setFirebaseId(String firebaseId) {
		this.firebaseId = firebaseId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

}
