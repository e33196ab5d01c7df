/*
 * Formats the wlan0 hardware address, checks whether the QQ package is installed and opens a QQ
 * chat through the mqqwpa URI scheme.
 */
package com.ralvavio.suqiandai.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.NetworkInterface;
import java.net.SocketException;

public class PhoneUtil {

    /**
     * @return wlan0 的 MAC 地址，如 "AA:BB:CC:DD:EE:FF"；取不到时为 ""
     */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing interface, a null address or a SocketException all end in the empty
            // string.
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // With a Byte argument %02X prints two uppercase hex digits, treating
                    // negatives as unsigned, e.g. -1 prints FF; the digits are joined by colons.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 是否装有 QQ
     */
    public static boolean checkQQInstalled(Context context) {
        try {
            // Installed means getPackageInfo finds the package; NameNotFoundException means it is
            // absent.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开与该 QQ 号的会话
     */
    public static void goQQChat(Context context, String qq) {
        // If no installed app handles this scheme, startActivity throws ActivityNotFoundException;
        // checkQQInstalled can be called first.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
    }
}
