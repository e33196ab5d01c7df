/*
 * Resets a password by phone: the user enters a phone number, a new password and an SMS code, and
 * clickFinish sends them to updatePwd. If GlobalConfig holds a user, initView fills in that user's
 * phone. getVC and clickFinish each check the input locally, build an AppApi, show the shared
 * loading dialog, and run the request on an io thread with the result on the main thread. A
 * successful send starts a 60-second countdown on btnGetVC, and a successful reset clears the
 * login flag and closes the screen. Per-field watchers toggle the labels and the
 * password-visibility icon, and onDestroy cancels the timer and removes all three watchers.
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

import com.blankj.utilcode.utils.RegexUtils;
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

/**
 * 忘记密码
 *
 */
public class LoginForgetActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone_number)
    EditText mPhone;
    @BindView(R.id.tv_psw)
    TextView tvPSW;
    @BindView(R.id.et_password)
    EditText mPassword;
    /**
     * Icon that switches the password between masked and plain text; a watcher shows it only while
     * mPassword holds text.
     */
    @BindView(R.id.iv_switch_text)
    ImageView ivSwitchText;
    @BindView(R.id.tv_vc)
    TextView tvVC;
    @BindView(R.id.et_vc)
    EditText mVC;
    @BindView(R.id.btn_get_vc)
    TextView btnGetVC;
    /**
     * Starts false, so the first tap on ivSwitchText takes the else branch and reveals the
     * password.
     */
    private boolean isPlainText;        //是否明文显示
    /**
     * Null until a successful send; onDestroy cancels it only if it was created.
     */
    private CountDownTimer countDownTimer;

    /**
     * All three watchers are kept so onDestroy can remove them.
     */
    private onTextChangedListener mPhoneTextChangedListener;
    private onTextChangedListener mPSWTextChangedListener;
    private onTextChangedListener mVCTextChangedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        titleBar.setLeftImageResource(R.drawable.ic_black_cha);
        titleBar.setTitle("忘记密码");

        // tvPhone is shown by hand here because the watcher is attached only after this setText,
        // so the prefill does not trigger it.
        if (GlobalConfig.getUser() != null) {
            tvPhone.setVisibility(View.VISIBLE);
            mPhone.setText(GlobalConfig.getUser().getPhone());
            // Moves the cursor to the end of the prefilled number.
            mPhone.setSelection(mPhone.getText().length());
        }

        mPhoneTextChangedListener = new onTextChangedListener(mPhone);
        mPhone.addTextChangedListener(mPhoneTextChangedListener);

        mPSWTextChangedListener = new onTextChangedListener(mPassword);
        mPassword.addTextChangedListener(mPSWTextChangedListener);

        mVCTextChangedListener = new onTextChangedListener(mVC);
        mVC.addTextChangedListener(mVCTextChangedListener);
    }


    @OnClick({R.id.btn_get_vc, R.id.btn_finish, R.id.iv_switch_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_vc: //获取验证码
                getVC();
                break;
            case R.id.btn_finish: //重置密码
                clickFinish();
                break;
            case R.id.iv_switch_text: //是否显示密码
                // In plain mode, PasswordTransformationMethod masks the text; otherwise
                // HideReturnsTransformationMethod shows it. The icon is changed to match either
                // way.
                if (isPlainText) {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSwitchText.setImageResource(R.drawable.ic_psw_ciphertext);
                } else {
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivSwitchText.setImageResource(R.drawable.ic_psw_plaintext);
                }
                // The flag is flipped only after the branch, because the branch reads the old
                // state.
                isPlainText = !isPlainText;
                // Puts the caret back at the end after the transformation changes.
                mPassword.setSelection(mPassword.getText().length());
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getVC() {
        // Same phone check as clickFinish; an empty or wrongly formatted number stops here with a
        // toast.
        if (StringUtil.isEmpty(mPhone) || !RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {
            ToastUtils.showShortToast(mActivity, "请输入正确的手机号码");
            return;
        }
        AppApi api = Api.create(AppApi.class, mActivity);
        if (api == null) return;

        dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候...", true, true, false, false).show();
        // Here vcSend is called with the phone and a single "1".
        api.vcSend(StringUtil.getContent(mPhone), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EmptyResp2Data>() {
                    @Override
                    public void onNext(EmptyResp2Data data) {
                        DialogUIUtils.dismiss(dialogInterface);
                        // Only the status "S000" disables the button and starts the countdown; any
                        // other status shows msg.
                        if (data.status.equals("S000")) {
                            btnGetVC.setEnabled(false);
                            // 60000 ms counted in 1000 ms ticks. For example, 30400 ms remaining /
                            // 1000 = 30, which is shown as "30s".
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
                            };
                            countDownTimer.start();
                        } else {
                            ToastUtil.shortShow(data.msg);
                        }
                    }
                });
    }

    /**
     * 重置密码
     */
    public void clickFinish() {
        // The checks run in order: phone, password, code. The first one that fails shows a toast
        // and returns.
        if (StringUtil.isEmpty(mPhone) || !RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {
            ToastUtils.showShortToast(mActivity, "请输入正确的手机号码");
            return;
        }
        if (StringUtil.isEmpty(mPassword)) {
            ToastUtils.showShortToast(mActivity, "请输入密码");
            return;
        } else if (StringUtil.getContentLength(mPassword) < 6 || StringUtil.getContentLength(mPassword) > 20) {
            ToastUtils.showShortToast(mActivity, "密码长度为6-20位，数字、字母皆可");
            return;
        }
        // The code only needs at least 4 characters.
        if (StringUtil.isEmpty(mVC) || StringUtil.getContentLength(mVC) < 4) {
            ToastUtils.showShortToast(mActivity, "请输入正确的验证码");
            return;
        }
        AppApi api = Api.create(AppApi.class, mActivity);
        if (api == null) return;
        // The loading dialog is shown only after every check has passed and the API object exists.
        dialogInterface = DialogUIUtils.showLoading(mActivity, "重置中...", true, true, false, false).show();

        api.updatePwd(StringUtil.getContent(mPhone), StringUtil.getContent(mPassword), StringUtil.getContent(mVC))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResp2Data<User>>() {
                    @Override
                    public void onNext(BaseResp2Data<User> data) {
                        DialogUIUtils.dismiss(dialogInterface);
                        // Only status is checked; the returned User is not used.
                        if (data.status.equals("S000")) {
                            ToastUtil.shortShow("重置成功,请重新登录");
                            // Clears the login flag, so the user has to log in again with the new
                            // password.
                            GlobalConfig.setLogin(false);
                            SpUtils.putString(mActivity, "login_pw", mPassword.getText().toString());
                            finish();
                        } else {
                            ToastUtil.shortShow(data.msg);
                        }
                    }
                });


    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the timer from updating btnGetVC after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mPhoneTextChangedListener != null) {
            mPhone.removeTextChangedListener(mPhoneTextChangedListener);
        }
        if (mPSWTextChangedListener != null) {
            mPassword.removeTextChangedListener(mPSWTextChangedListener);
        }
        if (mVCTextChangedListener != null) {
            mVC.removeTextChangedListener(mVCTextChangedListener);
        }
        // super.onDestroy comes after the cleanup that still uses the bound fields.
        super.onDestroy();
    }

    /**
     * Watcher shared by all three fields; it switches on the watched field's id.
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
            switch (editText.getId()) {
                case R.id.et_phone_number:
                    if (!"".equals(s.toString())) {
                        tvPhone.setVisibility(View.VISIBLE);
                    } else {
                        tvPhone.setVisibility(View.INVISIBLE);
                    }
                    break;
                // The password branch toggles both the label and ivSwitchText, so the visibility
                // icon appears only when there is text to reveal.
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
}
