/*
 * Collects app-wide constants: shared-preference keys and their defaults, Firebase node and field
 * names, response codes, category ids, activity request codes and in-app product ids. It also has
 * one helper that sets up the banner ad for an activity. Several preference keys sit beside a
 * DEFAULT_ value of matching name. addMobileAds reads the premium flag from the PREREF preferences
 * file and shows ads only when that flag is false.
 */
package de.fenlatia.werwowas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ConstantValues {
	public static final int DB_VERSION=4;
	public static final boolean DEBUG = false;
	public static final boolean FULL_VERSION_TEXT = false;
	public static final int RESPONSE_OK=0;
	public static final int RESPONSE_NoInformation=1;
	public static final int RESPONSE_WrongCall=2;
	public static final int RESPONSE_ServerError=3;
	public static final int RESPONSE_InternalError=4;
	public static final int RESPONSE_ConnectionError=5;
	public static final int RESPONSE_Notification = 101;
	/**
	 * Each setting below is a preference key followed by its default value, e.g. COUNT_OF_PLAYERS
	 * "COP" goes with DEFAULT_CountOfPlayers 2.
	 */
	public static final String COUNT_OF_PLAYERS="COP";
	public static final int DEFAULT_CountOfPlayers=2;
	public static final String COUNT_OF_ROUNDS="COR";
	public static final int DEFAULT_CountOfRounds=2;
	public static final String SELECTED_CATEGORY="SelCat";
	public static final int DEFAULT_SelectedCategory=-1;
	public static final String DURATION_OF_ROUND="DOR";
	public static final int DEFAULT_DurationOfRound=1;
	public static final String[] NAMES = {"Team Rembrant", "Team Candinsky", "Team van Goch", "Team da Vinchi", "Team Galilea", "Team Warhole", "Team Picaso", "Team Beuis", "Team Hundertwaser", "Team Kippenburger"};
	/**
	 * Top-level node names in the Firebase database, followed by the field names used inside a
	 * user record.
	 */
	public static final String FIREBASE_DB_USER="Users";
	public static final String FIREBASE_DB_POSTS = "Posts";
	public static final String FIREBASE_DB_POST_COMMENTS = "Post-comments";
	public static final String FIREBASE_DB_STARS = "Stars";
	public static final String FIREBASE_DB_USER_POSTS = "User-posts";
	public static final String FIREBASE_DB_USER_PASSWORD="uid";
	public static final String FIREBASE_DB_USER_FIREBASEID="firebaseid";
	public static final String FIREBASE_DB_USER_USERNAME="username";
	public static final String FIREBASE_DB_USER_AVATAR="avatar";
	public static final String FIREBASE_DB_USER_NOTIFY="notify";
	public static final String ANONYMOUS="anonymous";
	/**
	 * Name of the SharedPreferences file that addMobileAds opens in private mode and that the
	 * activities pass to SoundServiceConnection; the PREREF_ keys below address values inside it.
	 */
	public static final String PREREF = "WerWoWasPref";
	public static final String PREREF_UID="Password";
	public static final String PREREF_FirebaseId="FBID";
	public static final String PREREF_Username="Username";
	public static final String PREREF_AvatarLink="Avatar";
	public static final String PREREF_EmailAddress="Email";
	public static final String PREREF_FIREBASECONNECTED="FirebaseConnected";
	public static final String PREREF_Notify = "Notify";
	public static final String AUDIO_LINK = "sendAudioLink"; //bitte eindeutig machen mit Package
	public static final String NOTIFY_DEV = "DEV";
	/**
	 * Default notification setting given to every user built with AndroidUser's full constructor.
	 */
	public static final String NOTIFY_ALL = "Chat";

	public static final String MessageLength ="MessageLength";
	public static final int DEFAULT_MSG_LENGTH_LIMIT=100;

	public static final String AddMobApiKey ="YOUR_ADMOB_APP_ID";
	public static final String AddMobBannerApiKey ="YOUR_ADMOB_BANNER_UNIT_ID";
	public static final String AddMobInterstitial ="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	
	public static final String SOUND_ON="SoundOn";
	
	public static final int EXTENSION_DEFAULT=1;
	public static final int EXTENSION_ADULT=2;
	
	public static final int TESTTIME=60;

	/**
	 * Category ids run from 1 to 10, so DEFAULT_SelectedCategory -1 lies outside this range.
	 */
	public static final int CATEGORY_ID_Erde=1;
	public static final int CATEGORY_ID_Sprichwoerter=2;
	public static final int CATEGORY_ID_Tiere=3;
	public static final int CATEGORY_ID_Pflanzen=4;
	public static final int CATEGORY_ID_Schule=5;
	public static final int CATEGORY_ID_Fortbewegung=6;
	public static final int CATEGORY_ID_WohnenGebaeude=7;
	public static final int CATEGORY_ID_Menschen=8;
	public static final int CATEGORY_ID_LebenUndNahrung=9;
	public static final int CATEGORY_ID_Erwachsene=10;
	
	/**
	 * Returns the banner view with its load started, or null when the boolean stored under REALSKU
	 * is true; an absent value counts as false. The activity's layout must already contain
	 * R.id.adView, so callers run this after setContentView, as GameOverActivity and
	 * HallOfFameActivity do.
	 */
	public static AdView addMobileAds(Activity act) {
			SharedPreferences settings = act.getSharedPreferences(ConstantValues.PREREF, Context.MODE_PRIVATE);
			boolean isPrime=settings.getBoolean(REALSKU, false);
			if (!isPrime) {
				// MobileAds is initialized with the application context, and this happens on every
				// call made for a non-premium user.
				MobileAds.initialize(act.getApplicationContext(), AddMobApiKey);
				AdView advertiseBannerView = (AdView) act.findViewById(R.id.adView);
				// The listener only logs each ad lifecycle event under the tag "Ads" and changes
				// no state.
				advertiseBannerView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						Log.i("Ads", "onAdLoaded");
					}
					@Override
					public void onAdFailedToLoad(int errorCode) {
						Log.i("Ads", "onAdFailedToLoad");
					}
					@Override
					public void onAdOpened() {
						Log.i("Ads", "onAdOpened");
					}
					@Override
					public void onAdLeftApplication() {
						Log.i("Ads", "onAdLeftApplication");
					}
					@Override
					public void onAdClosed() {
						Log.i("Ads", "onAdClosed");
					}});
				AdRequest adRequest = new  AdRequest.Builder()
				.build();
				// Loading runs asynchronously, so the view is returned before the ad content
				// arrives.
				advertiseBannerView.loadAd(adRequest);
				return(advertiseBannerView);
			}
		return(null);
	}
		

	/* In-App */

	public static final String PREMIUM_IN_DB_LOADED="premium_in_db_loaded";
	// Request code to use when launching the premium flow
	public static final int RC_REQUEST_PREMIUM = 10001;

	//User Invite
	public static final int REQUEST_INVITE = 1;
	/**
	 * Activity request codes such as this one, REQUEST_INVITE, RC_REQUEST_PREMIUM and
	 * RC_REQUEST_ADULT hold distinct values, so each result can be matched to the flow that
	 * started it.
	 */
	public static final int RC_SIGN_IN = 9001;

	/**
	 * REALSKU is the preference key that addMobileAds checks, and it has the same text as
	 * SKU_PREMIUM, so the premium product id also serves as that flag's key.
	 */
	public static final String REALSKU = "premium_version";
	public static final String SKU_PREMIUM = "premium_version";

	// Request code to use when launching the adult flow
	public static final int RC_REQUEST_ADULT = 10002;

	public static final String SKU_ADULT = "adult_pack";

	/**
	 * Reserved Google Play Billing test product ids that return a fixed refunded, unavailable,
	 * canceled or purchased response instead of a real purchase.
	 */
	public static final String TEST_REFUNDED = "android.test.refunded";
	public static final String TEST_UNAVAILABLE = "android.test.item_unavailable";
	public static final String TEST_CANCELED = "android.test.canceled";
	public static final String TEST_PURCHASED = "android.test.purchased";

}
