/*
 * AlertDialog preset with title, message and one positive button; clicking it dismisses the
 * dialog, and the caller still has to call show().
 */
package com.ralvavio.suqiandai.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 单按钮提示框
 */
public class GlobalOneDialog extends AlertDialog {

    public GlobalOneDialog(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, button, listener);
    }
}
