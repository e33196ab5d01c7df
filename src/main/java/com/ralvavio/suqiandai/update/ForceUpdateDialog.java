/*
 * Dialog for mandatory updates, showing a title, a message and a single button, with a
 * NumberProgressBar in its layout. The full constructor stores the texts and the listener, and
 * onCreate inflates the layout, binds the views with ButterKnife, sizes the window and applies the
 * texts. A button click only forwards this dialog to UpdateClickListener and does not dismiss it.
 * The caller can then drive the bound views directly.
 */
package com.ralvavio.suqiandai.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.widgit.NumberProgressBar;

/**
 * The bound view fields are package-private so the binding class can assign them and UpdateManager
 * can read them.
 */
public class ForceUpdateDialog extends Dialog {
    private Context mContext;
    @BindView(R.id.dialog_title)
    TextView tvTitle;
    private String title;
    @BindView(R.id.dialog_content)
    TextView tvMessage;
    private CharSequence message;
    @BindView(R.id.dialog_btn_confirm)
    Button butOk;
    private UpdateClickListener onClickListenerPositive;
    private String positiveText;
    @BindView(R.id.forceUpdateProgress)
    NumberProgressBar forceUpdateProgress;

    public ForceUpdateDialog(Context context, String title, CharSequence message, String positiveText, UpdateClickListener onClickListenerPositive) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.onClickListenerPositive = onClickListenerPositive;
    }

    /**
     * Only sets up the base Dialog; title, message, button text, listener and mContext stay null.
     */
    public ForceUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_force_update);
        // Runs after setContentView so the layout's views exist when they are looked up by id.
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Dialog width is 65% of the screen width, for example 1080 px wide gives (int)(1080*0.65)
        // = 702 px.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.65);
        dialogWindow.setAttributes(lp);
        // Transparent background so the layout is drawn without the default dialog frame behind
        // it.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside the dialog does not close it; back-key cancelling is controlled
        // separately by the caller.
        this.setCanceledOnTouchOutside(false);
        tvTitle.setText(title);
        tvMessage.setText(message);
        butOk.setText(positiveText);
        butOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog instance is passed on so the listener can change its views or dismiss
                // it.
                onClickListenerPositive.onClick(ForceUpdateDialog.this);
            }
        });
    }
    public interface UpdateClickListener{
      void  onClick(ForceUpdateDialog dialog);
    }
}
