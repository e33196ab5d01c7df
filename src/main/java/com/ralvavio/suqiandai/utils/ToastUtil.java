/*
 * Uses the application context; must be called on a thread with a Looper, normally the main one.
 */
package com.ralvavio.suqiandai.utils;

import android.widget.Toast;

import com.ralvavio.suqiandai.GlApp;

public class ToastUtil {

    public static void shortShow(String msg) {
        Toast.makeText(GlApp.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
