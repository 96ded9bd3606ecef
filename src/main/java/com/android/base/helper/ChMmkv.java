package com.android.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.base.application.BaseApp;

import lib.base.core.util.GsonUtils;

/**
 * The app's key-value store. Objects are kept as Gson text under their key, plain values under
 * theirs; all of it lives in one SharedPreferences file, so it survives restarts.
 */
public class ChMmkv {
    private static final String FILE = "ch_mmkv";

    /**
     * An object that can be stored whole, under key().
     */
    public interface Rememberable {
        String key();
    }

    private static SharedPreferences store() {
        return BaseApp.instance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Reads the object stored under the class name, or null when none is stored.
     */
    public static <T> T get(Class<T> clazz) {
        String json = store().getString(clazz.getName(), null);
        return json == null ? null : GsonUtils.gson().fromJson(json, clazz);
    }

    /**
     * Stores the object under its key and returns it.
     */
    public static Rememberable remember(Rememberable value) {
        store().edit().putString(value.key(), GsonUtils.gson().toJson(value)).apply();
        return value;
    }

    public static int getInt(String key, int defValue) {
        return store().getInt(key, defValue);
    }

    public static SharedPreferences.Editor edit() {
        return store().edit();
    }
}
