package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the unserved DialogUI library: a loading dialog (spinner and text, built in code)
 * and dismissing the dialogs that are showing.
 */
public class DialogUIUtils {

    /**
     * A loading dialog with msg, its spinner and text stacked when vertical (side by side
     * otherwise), closable by back when cancelable and by a touch outside when outsideTouchable,
     * on a white background when whiteBg (a dark one otherwise).
     */
    public static Loading showLoading(Context context, String msg, boolean vertical, boolean cancelable,
                                      boolean outsideTouchable, boolean whiteBg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(whiteBg ? Color.WHITE : Color.DKGRAY);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(whiteBg ? Color.BLACK : Color.WHITE);
        content.addView(text);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new Loading(dialog);
    }

    /** Dismisses those of the dialogs that are showing; nulls are skipped. */
    public static void dismiss(DialogInterface... dialogs) {
        for (DialogInterface dialog : dialogs) {
            if (dialog instanceof Dialog && ((Dialog) dialog).isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** A built dialog, shown by show(). */
    public static class Loading {
        private final Dialog dialog;

        Loading(Dialog dialog) {
            this.dialog = dialog;
        }

        public DialogInterface show() {
            dialog.show();
            return dialog;
        }
    }
}
