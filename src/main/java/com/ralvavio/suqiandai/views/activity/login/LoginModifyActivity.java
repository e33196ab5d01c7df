/*
 * Lets a logged-in user change their password by typing a new password and a verification code,
 * asking the server to send the code to the stored phone number, and then submitting both.
 * ButterKnife binds the views and routes taps to onClick, which dispatches by view id to toggling
 * password visibility, getVC, clickFinish or closing the screen. Both network calls read the
 * current user from GlobalConfig, run on the io scheduler and deliver onNext on the main thread,
 * where the loading dialog is dismissed and the status checked. One text watcher per field shows
 * or hides its labels, and onDestroy cancels the resend countdown and removes those watchers.
 */
package com.ralvavio.suqiandai.views.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.api.common.GlobalConfig;
import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.api.services.BaseResp2Data;
import com.ralvavio.suqiandai.api.services.BaseSubscriber;
import com.ralvavio.suqiandai.api.services.EmptyResp2Data;
import com.ralvavio.suqiandai.base.BaseActivity;
import com.ralvavio.suqiandai.model.User;
import com.ralvavio.suqiandai.utils.SpUtils;
import com.ralvavio.suqiandai.utils.StringUtil;
import com.ralvavio.suqiandai.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginModifyActivity extends BaseActivity {

    @BindView(R.id.tv_psw)
    TextView tvPSW;

    @BindView(R.id.et_password)
    EditText mPassword;

    @BindView(R.id.iv_switch_text)
    ImageView ivSwitchText;
    /**
     * False means the password field masks its text; flipped on every tap of the switch icon.
     */
    private boolean isPlainText;
    /**
     * Set only after a successful code request; kept so onDestroy can cancel it and stop it from
     * updating btnGetVC after the screen closes.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.tv_vc)
    TextView tvVC;

    @BindView(R.id.et_vc)
    EditText mVC;

    @BindView(R.id.btn_get_vc)
    TextView btnGetVC;

    /**
     * Kept as fields so onDestroy can remove the exact instances added in initView.
     */
    private onTextChangedListener mPSWTextChangedListener;
    private onTextChangedListener mVCTextChangedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login_modify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses titleBar and the bound fields, so it has to follow super.onCreate.
        initView();
    }

    private void initView() {
        titleBar.setTitle("修改密码");
        mPSWTextChangedListener = new onTextChangedListener(mPassword);
        mPassword.addTextChangedListener(mPSWTextChangedListener);
        mVCTextChangedListener = new onTextChangedListener(mVC);
        mVC.addTextChangedListener(mVCTextChangedListener);
    }

    @OnClick({ R.id.btn_not_modify,R.id.iv_switch_text, R.id.btn_get_vc, R.id.btn_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_text:
                if (isPlainText) {
                    // Tapping while plain text is shown masks the password again and shows the
                    // cipher icon; the else branch reveals the text with
                    // HideReturnsTransformationMethod.
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSwitchText.setImageResource(R.drawable.ic_psw_ciphertext);
                } else {
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivSwitchText.setImageResource(R.drawable.ic_psw_plaintext);
                }
                isPlainText = !isPlainText;
                // Keeps the cursor at the end of the password after the display mode changes.
                mPassword.setSelection(mPassword.getText().length());
                break;
            case R.id.btn_get_vc:
                getVC();
                break;
            case R.id.btn_finish:
                clickFinish();
                break;
            // Closes the screen without sending anything.
            case R.id.btn_not_modify:
                finish();
                break;
        }
    }

    /**
     * Requests a verification code for the stored phone number, passing the literal "2" as the
     * second argument to vcSend. It first checks that a user with a phone exists and that the new
     * password is 6 to 20 characters as measured by StringUtil.getContentLength. For example, a
     * 5-character password shows the length toast and sends nothing. If Api.create returns null,
     * nothing happens and no message is shown.
     */
    private void getVC() {
        User user = GlobalConfig.getUser();
        if (user == null || StringUtil.isEmpty(user.getPhone())) {
            ToastUtils.showShortToast(mActivity, "暂不能修改");
            return;
        }
        if (StringUtil.isEmpty(mPassword)) {
            ToastUtils.showShortToast(mActivity, "请输入密码");
            return;
        }
        if (StringUtil.getContentLength(mPassword) < 6 || StringUtil.getContentLength(mPassword) > 20) {
            ToastUtils.showShortToast(mActivity, "密码长度为6-20位，数字、字母皆可");
            return;
        }
        AppApi api = Api.create(AppApi.class, mActivity);
        if (api != null) {
            // Stored in dialogInterface so onNext can dismiss it.
            dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候...", true, true, false, false).show();
            api.vcSend(user.getPhone(), "2").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<EmptyResp2Data>() {

                @Override
                public void onNext(EmptyResp2Data result) {
                    DialogUIUtils.dismiss(dialogInterface);
                    // Only status S000 starts the countdown; any other status shows the server's
                    // msg and leaves the button enabled.
                    if (result.status.equals("S000")) {
                        btnGetVC.setEnabled(false);
                        // 60000 ms total with 1000 ms ticks: the button is disabled and its text
                        // counts down by integer division of the remaining milliseconds (59999 ms
                        // shows 59s) until onFinish re-enables it with the resend text.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                btnGetVC.setText(millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                btnGetVC.setEnabled(true);
                                btnGetVC.setText("重新发送");
                            }
                        }.start();
                    } else {
                        ToastUtil.shortShow(result.msg);
                    }
                }
            });
        }
    }

    /**
     * Repeats the user and password checks of getVC, then requires a non-empty code of at least 4
     * characters before calling updatePwd with the phone, the new password and the code. On S000
     * it marks the user logged out in GlobalConfig, writes the new password under the login_pw key
     * with SpUtils and closes the screen. Other statuses show result.msg and keep the screen open.
     */
    public void clickFinish() {
        User user = GlobalConfig.getUser();
        if (user == null || StringUtil.isEmpty(user.getPhone())) {
            ToastUtils.showShortToast(mActivity, "暂不能修改");
            return;
        }
        if (StringUtil.isEmpty(mPassword)) {
            ToastUtils.showShortToast(mActivity, "请输入密码");
            return;
        }
        if (StringUtil.getContentLength(mPassword) < 6 || StringUtil.getContentLength(mPassword) > 20) {
            ToastUtils.showShortToast(mActivity, "密码长度为6-20位，数字、字母皆可");
            return;
        }
        if (StringUtil.isEmpty(mVC) || StringUtil.getContentLength(mVC) < 4) {
            ToastUtils.showShortToast(mActivity, "请输入正确的验证码");
            return;
        }

        AppApi api = Api.create(AppApi.class, mActivity);
        if (api != null) {
            dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍后...", true, true, false, false).show();
            api.updatePwd(user.getPhone(), StringUtil.getContent(mPassword), StringUtil.getContent(mVC)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BaseResp2Data<User>>() {

                @Override
                public void onNext(BaseResp2Data<User> result) {
                    DialogUIUtils.dismiss(dialogInterface);
                    if (result.status.equals("S000")) {
                        ToastUtil.shortShow("修改成功,请重新登录");
                        GlobalConfig.setLogin(false);
                        SpUtils.putString(mActivity, "login_pw", mPassword.getText().toString());
                        finish();
                    } else {
                        ToastUtil.shortShow(result.msg);
                    }

                }
            });
        }
    }

    /**
     * One watcher class serves both fields; the id of the EditText passed in decides which views
     * it toggles.
     */
    private class onTextChangedListener implements TextWatcher {
        private EditText editText;

        private onTextChangedListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field hides its label (and, for the password, the switch icon) with
            // INVISIBLE so the layout keeps its space; any text shows them again.
            switch (editText.getId()) {
                case R.id.et_password:
                    if (!"".equals(s.toString())) {
                        ivSwitchText.setVisibility(View.VISIBLE);
                        tvPSW.setVisibility(View.VISIBLE);
                    } else {
                        ivSwitchText.setVisibility(View.INVISIBLE);
                        tvPSW.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.et_vc:
                    if (!"".equals(s.toString())) {
                        tvVC.setVisibility(View.VISIBLE);
                    } else {
                        tvVC.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching btnGetVC once the activity is
        // destroyed; the timer is null if no code request succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mPSWTextChangedListener != null) {
            mPassword.removeTextChangedListener(mPSWTextChangedListener);
        }
        if (mVCTextChangedListener != null) {
            mVC.removeTextChangedListener(mVCTextChangedListener);
        }
        super.onDestroy();
    }
}
