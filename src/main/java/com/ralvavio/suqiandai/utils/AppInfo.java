/*
 * Reads this app's package name and its version code and name from the PackageManager of the
 * global application.
 */
package com.ralvavio.suqiandai.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralvavio.suqiandai.GlApp;

/**
 * 本应用的包名与版本
 */
public class AppInfo {

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static String getPackageName() {
        return GlApp.getApplication().getPackageName();
    }

    private static PackageInfo getPackageInfo() {
        try {
            return GlApp.getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is rethrown as IllegalStateException, so callers never get a
            // default version.
            throw new IllegalStateException(e);
        }
    }
}
