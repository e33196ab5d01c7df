/*
 * Keeps a random UUID in its own "client" preferences file; get returns the empty string until
 * generate runs, and each generate replaces the stored value.
 */
package com.ralvavio.suqiandai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvavio.suqiandai.GlApp;

import java.util.UUID;

/**
 * 本机客户端标识
 */
public class ClientUUID {

    private static final String SP_NAME = "client";
    private static final String KEY_UUID = "uuid";

    private static SharedPreferences sp() {
        return GlApp.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 已保存的标识，没有时为 ""
     */
    public static String get() {
        return sp().getString(KEY_UUID, "");
    }

    public static void generate() {
        // Stored in the 36-character hyphenated form of UUID.toString.
        sp().edit().putString(KEY_UUID, UUID.randomUUID().toString()).apply();
    }
}
