package com.blankj.utilcode.utils;

/**
 * Stand-in for the unserved utilcode library's string utilities.
 */
public class StringUtils {

    /** Whether s is null or empty. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
