/*
 * Helpers for choosing a camera output size, centred on findBestSize, which ranks the candidate
 * sizes by area and prefers ones near 16:9. The compare and isWide methods are its building blocks
 * and hold no state.
 */
package com.ralvavio.suqiandai.utils.xiangji.util;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Camera2Utils {

    public static int compare(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    /**
     * 宽高比在此范围内，则认为是一个宽屏
     */
    public static boolean isWide(Size size) {
        // Dividing as double keeps the fraction, so 1920x1080 gives about 1.78 and counts as wide,
        // while 4000x3000 gives 1.33 and does not.
        double ratio = (double) size.getWidth() / size.getHeight();
        return ratio > 1.68 && ratio < 1.87;//16/9 ≈ 1.78
    }

    /**
     * Sorts a copy largest area first, then returns the first wide size whose area fits maxArea.
     * If every wide size is too big, it returns the biggest wide size. With no wide size at all,
     * it returns the biggest size overall. An empty array throws. Example with maxArea 1,000,000:
     * 4000x3000 is skipped as not wide, 1920x1080 (2,073,600) is too big, and 1280x720 (921,600)
     * is returned.
     */
    public static Size findBestSize(Size[] sizes, long maxArea) {
        ArrayList<Size> result = new ArrayList<>();
        ArrayList<Size> others = new ArrayList<>(Arrays.asList(sizes));
        Collections.sort(others, (o1, o2) -> -compare(o1.getWidth() * o1.getHeight(), o2.getWidth() * o2.getHeight()));
        Iterator<Size> iterator = others.iterator();
        while (iterator.hasNext()) {
            Size size = iterator.next();
            if (isWide(size)) {
                if ((long) size.getWidth() * size.getHeight() <= maxArea) {
                    return size;
                }
                result.add(size);
            }
        }
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return others.get(0);
        }
    }
}
