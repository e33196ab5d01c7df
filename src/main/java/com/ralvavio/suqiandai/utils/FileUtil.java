/*
 * Returns a path string only; the loanmarket folder is not created here.
 */
package com.ralvavio.suqiandai.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * @return 外部存储上的应用目录，下载的安装包存放于此
     */
    public static String getAppPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "loanmarket";
    }
}
