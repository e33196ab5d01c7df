/*
 * Shows a full-window splash image with a skip label in the top-right corner. It opens
 * MainActivity either when the label is tapped or when a six-second countdown ends. The countdown
 * updates the label once a second with the seconds left. The state field is shared between the tap
 * handler and the timer so that only the first of the two launches the main screen. onDestroy
 * cancels the timer so that no late callback fires after the activity is gone.
 */
package com.ralvavio.suqiandai.views.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.utils.SPUtil;
import com.ralvavio.suqiandai.utils.StringUtil;
import com.ralvavio.suqiandai.views.activity.main.MainActivity;

/**
 * 闪屏
 */
public class SplashActivity extends Activity {
    private TextView tv;
    private int state = 0;
    //0表示停留在闪屏界面，1表示直接从闪屏界面进入主界面
    private MyCountDownTimer mc;
    private boolean canSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash picture is the window background, so the layout built below carries only the
        // skip label.
        getWindow().setBackgroundDrawableResource(R.drawable.ic_splash);
        RelativeLayout rl = new RelativeLayout(this);
        tv = new TextView(this);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        rlp.setMargins(0, 40, 40, 0);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setBackgroundResource(R.drawable.bg_skip);
        // An alpha of 140 out of 255 makes the label's background partly see-through over the
        // splash image.
        tv.getBackground().setAlpha(140);
        tv.setPadding(40, 10, 40, 10);
        rl.addView(tv, rlp);

        setContentView(rl);
        // Six seconds in total with one-second ticks. The tap handler and onFinish lead to the
        // same navigation.
        mc = new MyCountDownTimer(6000, 1000);
        mc.start();
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText("正在跳转");
                state = 1;
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                SplashActivity.this.finish();
            }
        });
        String crashInfo = SPUtil.getCrashInfo(this);
        boolean hasCrashInfo = StringUtil.isNotEmpty(crashInfo);

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from starting MainActivity after this activity was
        // destroyed, for example when the user backed out during the countdown.
        if (mc != null) {
            mc.cancel();
            mc = null;
        }
        super.onDestroy();
    }

    // 倒计时
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv.setText("正在跳转");
            if (state == 0) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                SplashActivity.this.finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so with 5400 ms left the label shows the skip text
            // followed by 5.
            tv.setText("跳过" + millisUntilFinished / 1000);
        }
    }

}
