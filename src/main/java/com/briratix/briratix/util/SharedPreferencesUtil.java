/*
 * Stores typed key-value settings in one private SharedPreferences file. The file is always opened
 * from the application context, so any Context works and every caller shares the same file. Writes
 * use apply, which updates memory at once and saves to disk in the background, so a read right
 * after a write sees the new value.
 */
package com.briratix.briratix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储（单一文件）
 */
public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "briratix_prefs";

    private static SharedPreferences getPrefs(Context context) {
        // Going through getApplicationContext means an activity passed in is not what opens the
        // file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, boolean value) {
        // Reading a key with a getter of a different type than it was written with throws
        // ClassCastException.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setValue(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static void setValue(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static String getStringValue(Context context, String key) {
        // Returns null when the key is absent.
        return getStringValue(context, key, null);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    /**
     * All removals go through one editor, so they are applied together. An empty keys array
     * applies no change, and absent keys are ignored.
     */
    public static void removeKeyArray(Context context, String... keys) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
