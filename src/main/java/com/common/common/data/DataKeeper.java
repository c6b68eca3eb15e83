/*
 * Typed wrapper over one private SharedPreferences file: reads return the caller's default for
 * missing keys, and writes are committed through apply.
 */
package com.common.common.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名存取的 SharedPreferences
 */
public class DataKeeper {
    private final SharedPreferences sp;

    public DataKeeper(Context context, String fileName) {
        // Every DataKeeper built with the same file name shares the same underlying preferences,
        // so values written through one are seen by another.
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void put(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
