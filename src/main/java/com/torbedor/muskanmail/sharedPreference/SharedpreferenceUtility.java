package com.torbedor.muskanmail.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (login and paid flags), kept in one SharedPreferences file.
 */
public class SharedpreferenceUtility {

    private final SharedPreferences preferences;

    private SharedpreferenceUtility(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("muskanmail", Context.MODE_PRIVATE);
    }

    public static SharedpreferenceUtility getInstance(Context context) {
        return new SharedpreferenceUtility(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A key that was never stored reads as "", so callers can compare without a null check.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
