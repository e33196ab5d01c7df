/*
 * Keeps a login flag and the current user under two independent keys of one private preferences
 * file, with the user stored as Gson JSON. Every call reopens the file through GlApp, so these
 * methods only work after the Application's onCreate has run.
 */
package com.ralvavio.suqiandai.api.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralvavio.suqiandai.GlApp;
import com.ralvavio.suqiandai.model.User;

/**
 * 登录状态与当前用户，保存在 SharedPreferences 中
 */
public class GlobalConfig {

    private static final String SP_NAME = "global_config";
    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_USER = "user";

    private static SharedPreferences sp() {
        return GlApp.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return sp().getBoolean(KEY_LOGIN, false);
    }

    public static void setLogin(boolean login) {
        sp().edit().putBoolean(KEY_LOGIN, login).apply();
    }

    /**
     * @return 当前用户，没有时为 null
     */
    public static User getUser() {
        String json = sp().getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public static void setUser(User user) {
        // A null user is written as null, which SharedPreferences treats as removing the key, so
        // getUser then returns null.
        sp().edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).apply();
    }
}
