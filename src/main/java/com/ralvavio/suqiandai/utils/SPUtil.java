/*
 * Reads key crash_info from the "crash" preferences file; any Context works, since preferences
 * belong to the app rather than one activity.
 */
package com.ralvavio.suqiandai.utils;

import android.content.Context;

/**
 * SharedPreferences 读取
 */
public class SPUtil {

    private static final String SP_NAME = "crash";
    private static final String KEY_CRASH_INFO = "crash_info";

    /**
     * @return 保存的崩溃信息，没有时为 ""
     */
    public static String getCrashInfo(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_CRASH_INFO, "");
    }
}
