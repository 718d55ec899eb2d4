/*
 * A static wrapper around one SharedPreferences file that is named after the app's package and
 * opened in private mode. The file is opened on the first call that passes a non-null Context and
 * is cached in a static field. Every later typed setter, getter, remove and clear then works on
 * that same instance, whatever Context it receives.
 */
package com.torvalor.pathology.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preference manager
 */
public class PrefsManager {

    /**
     * Shared by all methods; it stays null until a call arrives with a non-null Context.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * With a null Context before the first successful open, this returns null, and the caller's
     * edit or get call then throws.
     */
    private static SharedPreferences getSharedPreference(Context context) {
        if (context != null && sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences;

    }

    /**
     * Writes use apply, which updates memory at once and saves to disk in the background.
     */
    public static void setString(String key, String value, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();

        editor.putString(key, value);

        editor.apply();

    }

    public static void setInt(String key, int value, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();

        editor.putInt(key, value);

        editor.apply();

    }

    public static void setFloat(String key, float value, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();

        editor.putFloat(key, value);

        editor.apply();

    }

    public static void setBoolean(String key, boolean value, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();

        editor.putBoolean(key, value);

        editor.apply();

    }


    /**
     * A missing key returns null here, 0 from getInt and false from getBoolean.
     */
    public static String getString(String key, Context context) {

        return getSharedPreference(context).getString(key, null);

    }

    public static int getInt(String key, Context context) {

        return getSharedPreference(context).getInt(key, 0);

    }

    /**
     * Unlike the setters, removal uses commit, which writes to disk synchronously before
     * returning.
     */
    public static void removeFromPrefs(String key, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();

        editor.remove(key);

        editor.commit();

    }

    /**
     * Removes every key stored through this class in one background-saved edit.
     */
    public static void clearPref(Context context){

        getSharedPreference(context)
                .edit()
                .clear()
                .apply();
    }

    public static boolean getBoolean(String key, Context context) {

        return getSharedPreference(context).getBoolean(key, false);

    }
}
