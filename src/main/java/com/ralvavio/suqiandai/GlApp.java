/*
 * Keeps the Application in a static field from onCreate on; getApplication returns null if called
 * before that runs.
 */
package com.ralvavio.suqiandai;

import android.app.Application;

/**
 * 应用入口，供工具类取得全局 Context
 */
public class GlApp extends Application {

    private static GlApp application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static GlApp getApplication() {
        return application;
    }
}
