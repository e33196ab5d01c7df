package com.blankj.utilcode.utils;

import java.util.regex.Pattern;

/**
 * Stand-in for the unserved utilcode library's regex utilities.
 */
public class RegexUtils {

    /** Whether s is exactly a mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileExact(CharSequence s) {
        return s != null && Pattern.matches("^1\\d{10}$", s);
    }
}
