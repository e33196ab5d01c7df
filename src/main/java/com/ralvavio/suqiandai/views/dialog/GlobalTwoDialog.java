/*
 * Maps button1 to the positive and button2 to the negative slot, so the platform decides their
 * order on screen; either click dismisses the dialog, null listeners included, and show() is left
 * to the caller.
 */
package com.ralvavio.suqiandai.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 双按钮提示框：button1 为确定，button2 为取消
 */
public class GlobalTwoDialog extends AlertDialog {

    public GlobalTwoDialog(Context context, String title, String message,
                           String button1, DialogInterface.OnClickListener listener1,
                           String button2, DialogInterface.OnClickListener listener2) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, button1, listener1);
        setButton(BUTTON_NEGATIVE, button2, listener2);
    }
}
