package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.SharedPreferences;

/**
 * A SharedPreferences file with its editor in one: put and remove gather changes until commit or
 * apply writes them.
 */
public class APSharedPreferences {

    private final SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    public APSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public synchronized APSharedPreferences putString(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    public synchronized APSharedPreferences putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    public synchronized APSharedPreferences remove(String key) {
        editor().remove(key);
        return this;
    }

    /** Writes the gathered changes at once; true when they reached the file. */
    public synchronized boolean commit() {
        SharedPreferences.Editor pending = editor();
        editor = null;
        return pending.commit();
    }

    /** Writes the gathered changes in the background. */
    public synchronized void apply() {
        editor().apply();
        editor = null;
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }
}
