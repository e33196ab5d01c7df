/*
 * Writes caller-keyed strings to the "config" file, separate from the files GlobalConfig,
 * ClientUUID and SPUtil use; apply saves asynchronously.
 */
package com.ralvavio.suqiandai.utils;

import android.content.Context;

/**
 * SharedPreferences 存储
 */
public class SpUtils {

    private static final String SP_NAME = "config";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
