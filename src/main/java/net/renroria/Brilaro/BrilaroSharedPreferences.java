/*
 * Reads string, int and boolean values from one private preferences store, giving back an empty
 * string, zero or false instead when the context or the store is null, or when the key is absent.
 */
package net.renroria.Brilaro;

import android.content.Context;
import android.content.SharedPreferences;

public class BrilaroSharedPreferences
{
	/**
	 * All three getters open the store under this one name, so a value only shows up if it was
	 * saved under it.
	 */
	private static final String NativePrefsName = "BrilaroActivity";

	public static String getPreferenceString(Context context, String prefKey) {
		if(context == null) return "";

		// A missing key, like a null context, yields the empty string.
		SharedPreferences prefs = context.getSharedPreferences(NativePrefsName, Context.MODE_PRIVATE);
		if(prefs == null) return "";

		return prefs.getString(prefKey, "");
	}

	public static int getPreferenceInt(Context context, String prefKey) {
		if(context == null) return 0;

		SharedPreferences prefs = context.getSharedPreferences(NativePrefsName, Context.MODE_PRIVATE);
		if(prefs == null) return 0;

		// A key that holds a non-int value throws ClassCastException rather than returning zero.
		return prefs.getInt(prefKey, 0);
	}

	public static boolean getPreferenceBool(Context context, String prefKey) {
		if(context == null) return false;

		SharedPreferences prefs = context.getSharedPreferences(NativePrefsName, Context.MODE_PRIVATE);
		if(prefs == null) return false;

		return prefs.getBoolean(prefKey, false);
	}
}
