package com.blankj.utilcode.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the unserved utilcode library's toast utilities.
 */
public class ag {

    /** Shows text in a short toast. */
    public static void a(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows text in a short toast. */
    public static void d(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
