package com.bralelio.draw.paint.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper class
 * <p/>
 * <p/>
 * This class used for doing operations on app's shared preferences.
 * There are two methods used to write value and get from shared preference.
 */

public final class PrefsHelper {
    /**
     * Static and shared: each new PrefsHelper replaces it, and saveInt and loadInt throw
     * NullPointerException until one has been constructed.
     */
    private static SharedPreferences prefs;

    public PrefsHelper(final Context context) {
        prefs = context.getSharedPreferences("com.matrix.drawingpad",
                Context.MODE_PRIVATE);
    }


    /**
     * This will save an int preference to a shared preference
     *
     * @param title Name of the property
     * @param value Value of the property
     */
    public static void saveInt(final String title, final int value) {
        // commit() writes synchronously on the calling thread; its success result is discarded.
        prefs.edit().putInt(title, value).commit();
    }

    /**
     * This will retrieve a int preference from a shared preference
     *
     * @param title        Name of the property
     * @param defaultValue Default value of the property
     */
    public static int loadInt(final String title, final int defaultValue) {
        // Returns defaultValue when the key is absent.
        return prefs.getInt(title, defaultValue);
    }

}
