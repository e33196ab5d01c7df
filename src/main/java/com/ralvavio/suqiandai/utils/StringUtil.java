/*
 * Emptiness helpers built on one null-or-zero-length test; a TextView holding only spaces counts
 * as empty, while the same text passed as a String does not.
 */
package com.ralvavio.suqiandai.utils;

import android.widget.TextView;

public class StringUtil {

    /**
     * @return null 或 "" 时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 以下按去掉首尾空白后的文字计算
     */
    public static boolean isEmpty(TextView view) {
        return isEmpty(getContent(view));
    }

    public static String getContent(TextView view) {
        // The view must be non-null; e.g. text " ab " gives content "ab" and length 2.
        return view.getText().toString().trim();
    }

    public static int getContentLength(TextView view) {
        return getContent(view).length();
    }
}
