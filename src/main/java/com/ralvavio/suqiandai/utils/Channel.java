/*
 * Returns the manifest's CHANNEL meta-data string, falling back to "public" when meta-data is
 * absent, the key is missing or the lookup fails.
 */
package com.ralvavio.suqiandai.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralvavio.suqiandai.GlApp;

/**
 * 渠道名，取自清单中 application 的 meta-data "CHANNEL"
 */
public class Channel {

    public static String getName() {
        try {
            ApplicationInfo info = GlApp.getApplication().getPackageManager()
                    .getApplicationInfo(AppInfo.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric value in the manifest is stored as an integer, so getString returns null
            // and the fallback applies.
            String name = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            if (name != null) {
                return name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "public";
    }
}
