/*
 * Decides when to ask a signed-in player to rate the app, and handles the answer. State is held in
 * static fields, so initialize must run first, or context and handler stay null. Game counts and a
 * rated flag are stored per user id in SharedPreferences. The dialog is requested only after
 * NUM_GAMES_FOR_RATING games and more than 15 days after a "no". The request goes through the
 * handler, which builds the dialog on its own thread. "Yes" marks the user as rated and opens the
 * store, "remind later" resets the count, and "no" records the time of the refusal.
 */
package net.renroria.Brilaro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class BrilaroRatingManager {

	public static final String NUMBER_OF_GAMES_PLAYED_KEY = "BRILARO_NUM_GAMES_";
	public static final String ALREADY_RATED_KEY = "BRILARO_ALREADY_RATED_";
	public static final String RATING_CANCELED_TIME_KEY = "BRILARO_RATING_CANCELED_TIME";
	/**
	 * The value is 86,400,000 ms, which fits in int arithmetic. The 15-day window is 15L * ONE_DAY
	 * = 1,296,000,000 ms.
	 */
	public static final long ONE_DAY = 24 * 60 * 60 * 1000;

	public static final int MSG_APP_RATING_DISPLAY_DIALOG = 102;

	private static final String tag = "BrilaroRatingManager";

	private static final int NUM_GAMES_FOR_RATING = 5;

	private static Context context;
	public static Handler handler;

	public static void initialize(Context context) {
		BrilaroRatingManager.context = context;

		// The no-argument Handler binds to the looper of the thread that calls initialize.
		// Messages, and so the dialog, are handled on that thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_APP_RATING_DISPLAY_DIALOG:
					displayAppRatingDialog();
					break;
				default:
					Log.e(tag, "Undefined message received. Message type : " + msg.what);
					break;
				}
			}
		};

		Log.d(tag, "RatingManager is initialized.");
	}

	/**
	 * Counts are stored per user id, so guests with id 0 or below still get a counter, e.g. key
	 * "BRILARO_NUM_GAMES_0".
	 */
	public static void incrementNumberOfGamesPlayed() {
		final long userId = FacebookAPI.getInstance().getFacebookUserId();
		int numberOfGamesPlayed = getNumberOfGamesPlayed(userId);
		setNumberOfGamesPlayed(userId, ++numberOfGamesPlayed);
	}

	private static void rateApplication() {
		final long userId = FacebookAPI.getInstance().getFacebookUserId();
		// Guests (id 0 or below) stop here, and nothing is written for them.
		if ( userId <= 0 ) {
			Log.d(tag, "Rating not supported for guest players.");
			return;
		}

		Log.d(tag, "Opening Google Play Store..");

		String applicationPackageName = context.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationPackageName));
		// NEW_TASK lets startActivity work even when the stored context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The rated flag is written before the store opens. So a failed startActivity still stops
		// the user from being asked again.
		setUserRatedApplication(userId);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(tag, "Failed to start market activity.", e);
		}
	}

	private static void userCanceledMarketRating() {
		Log.d(tag, "User canceled market rating.");
		saveRatingCanceledTime();
	}

	private static void remindUserLater() {
		final long userId = FacebookAPI.getInstance().getFacebookUserId();
		// The count goes back to 0, so the dialog comes back only after NUM_GAMES_FOR_RATING (5)
		// more games.
		setNumberOfGamesPlayed(userId, 0);
	}

	public static void displayRatingDialogIfNecessary() {
		if ( isGuest() ) {
			Log.d(tag, "Guest players can not rate application.");
			return;
		}

		final long userId = FacebookAPI.getInstance().getFacebookUserId();
		if ( isApplicationRatedBy(userId) ) {
			Log.d(tag, "Already rated.");
			return;
		}

		boolean canAskForRatingAgain = true;

		SharedPreferences preferences = getPreferences();
		// Example: a refusal 10 days ago gives a gap under 15 * ONE_DAY, so the user is not asked.
		// After 16 days the user can be asked again.
		if ( preferences.contains(RATING_CANCELED_TIME_KEY) ) {
			long ratingCanceledTime =
					preferences.getLong(RATING_CANCELED_TIME_KEY, System.currentTimeMillis());
			if ( System.currentTimeMillis() - ratingCanceledTime < 15l * ONE_DAY ) {
				canAskForRatingAgain = false;
			}
		}

		boolean shouldAskForRating = false;
		// With NUM_GAMES_FOR_RATING at 5, the fifth game played is the first one that qualifies.
		if ( canAskForRatingAgain && getNumberOfGamesPlayed(userId) >= NUM_GAMES_FOR_RATING ) {
			shouldAskForRating = true;
		}

		Log.d(tag, "Should ask for rating? " + (shouldAskForRating ? " YES " : " NO "));
		if ( shouldAskForRating ) {
			// Posting a message, instead of calling displayAppRatingDialog directly, makes the
			// dialog be built on the handler's thread.
			handler.sendEmptyMessage(MSG_APP_RATING_DISPLAY_DIALOG);
		}
	}

	private static void displayAppRatingDialog() {
		// The refusal time is cleared as soon as the dialog shows. Only the "no" button sets it
		// again.
		resetRatingCanceledTime();

		TextView view = new TextView(context);

		view.setText(R.string.app_rating_message);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setPadding(10, 10, 10, 10);


		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setView(view);
		b.setIcon(R.drawable.icon);
		b.setTitle(context.getString(R.string.app_rating_title));
		// The dialog cannot be cancelled, so it closes only through one of the three buttons.
		b.setCancelable(false);

		AlertDialog d = b.create();
		d.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.app_rating_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rateApplication();
			}
		});

		d.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.app_rating_remind_later), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				remindUserLater();
			}
		});

		d.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.app_rating_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				userCanceledMarketRating();
				dialog.cancel();
			}
		});

		d.show();
	}

	private static void saveRatingCanceledTime() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong(RATING_CANCELED_TIME_KEY, System.currentTimeMillis());
		// commit writes synchronously, so the time is stored before the dialog closes.
		editor.commit();
	}

	private static void resetRatingCanceledTime() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.remove(RATING_CANCELED_TIME_KEY);
		editor.commit();
	}

	private static void setUserRatedApplication(long userId) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(generateUserRatedKey(userId), true);
		editor.commit();
	}

	private static boolean isApplicationRatedBy(long userId) {
		SharedPreferences preferences = getPreferences();

		boolean isRated = preferences.getBoolean(generateUserRatedKey(userId), false);
		Log.d(tag, "Application " + (isRated ? " already rated by " : " not rated by ") + userId);
		return isRated;
	}

	private static int getNumberOfGamesPlayed(long userId) {
		SharedPreferences preferences = getPreferences();
		int numberOfGamesPlayed = preferences.getInt(generateNumberOfGamesPlayedKey(userId), 0);
		Log.d(tag, "Number of games played for user " + userId + " is " + numberOfGamesPlayed);
		return numberOfGamesPlayed;
	}

	private static void setNumberOfGamesPlayed(long userId, int numberOfGames) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(generateNumberOfGamesPlayedKey(userId), numberOfGames);
		editor.commit();
	}

	private static String generateUserRatedKey(long userId) {
		// e.g. userId 123 gives "BRILARO_ALREADY_RATED_123".
		return ALREADY_RATED_KEY + String.valueOf(userId);
	}

	private static String generateNumberOfGamesPlayedKey(long userId) {
		// Example: userId 42 gives "BRILARO_NUM_GAMES_42".
		return NUMBER_OF_GAMES_PLAYED_KEY + String.valueOf(userId);
	}

	private static SharedPreferences getPreferences() {
		// One private preferences file named after BrilaroApplication holds every key used by this
		// class.
		return context.getSharedPreferences(BrilaroApplication.class.getName(), Activity.MODE_PRIVATE);
	}

	private static boolean isGuest() {
		// The same "0 or below" test is used by rateApplication's guard.
		return FacebookAPI.getInstance().getFacebookUserId() <= 0;
	}
}
