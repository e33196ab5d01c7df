/*
 * Screen and file helpers that read from the application object GlApp: dp/px conversion by the
 * display density, navigation bar detection and height, and File objects under named subfolders of
 * the cache directory. The navigation bar height relies on hasNavigationBar, and both go through
 * the display metrics. No state is kept between calls.
 */
package com.ralvavio.suqiandai.utils.xiangji.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ralvavio.suqiandai.GlApp;

import java.io.File;

public class CommonUtils{

    public static int dp2px(float dpValue) {
        final float scale = GlApp.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.0 gives 20.5, which becomes 20, and 10.3dp gives 21.1, which becomes 21.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        final float scale = GlApp.getApplication().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean hasNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager wm = (WindowManager) GlApp.getApplication().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            // getRealMetrics gives the whole display, while getMetrics below leaves out system
            // decoration. Any positive difference in width or height means part of the screen is
            // held by a bar.
            display.getRealMetrics(outMetrics);
            int heightPixels = outMetrics.heightPixels;
            int widthPixels = outMetrics.widthPixels;
            DisplayMetrics realOutMetrics = new DisplayMetrics();
            display.getMetrics(realOutMetrics);
            int realHeightPixels = realOutMetrics.heightPixels;
            int realWidthPixels = realOutMetrics.widthPixels;
            int w = widthPixels - realWidthPixels;
            int h = heightPixels - realHeightPixels;
            return w > 0 || h > 0;
        } else {
            //老版不处理
            return true;
        }

    }

    public static int getNavigationBarHeightInPx() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Old releases get a fixed 48dp. Newer ones read the system dimen, and 0 is returned
            // when the dimen is absent or no bar is found.
            return dp2px(48);
        } else {
            int result = 0;
            Resources resources = GlApp.getApplication().getResources();
            int resourceId =
                    resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //检查是否有
                if (hasNavigationBar()) {
                    result = resources.getDimensionPixelSize(resourceId);
                }
            }
            return result;
        }
    }

    /**
     * Only the folder is created here. The returned File points inside it and is not itself
     * created, so callers write to it.
     */
    public static File createImageFile(String name){
        File cacheDir = new File(GlApp.getApplication().getCacheDir(), "images");
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        return new File(cacheDir,name);
    }

    public static File createAudioFile(String name){
        File cacheDir = new File(GlApp.getApplication().getCacheDir(), "audio");
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        return new File(cacheDir,name);
    }
}
