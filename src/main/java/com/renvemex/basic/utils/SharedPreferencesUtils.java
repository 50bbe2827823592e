/*
 * Wraps one private SharedPreferences file named at creation, with typed get and save for strings
 * and booleans. Each save and clear goes through apply, so the change is visible in memory at once
 * and written to disk in the background.
 */
package com.renvemex.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private final SharedPreferences mSp;

    private SharedPreferencesUtils(String fileName) {
        mSp = Utils.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils newInstance(String fileName) {
        return new SharedPreferencesUtils(fileName);
    }

    public String get(String key, String def) {
        return mSp.getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public void save(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    /**
     * 清空整个文件
     */
    public void clear() {
        mSp.edit().clear().apply();
    }
}
