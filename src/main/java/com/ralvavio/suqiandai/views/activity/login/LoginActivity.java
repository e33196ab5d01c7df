/*
 * Handles sign-in with a phone number and password. initView pre-fills the phone of a stored user
 * and attaches one text watcher class to both fields, which shows or hides their labels and the
 * password toggle. onClick dispatches the bound buttons: it toggles password visibility, opens the
 * forgot-password or register screen, leaves, or calls clickLogin, which validates the input in
 * order and then posts the login request. On success the user is stored in GlobalConfig, the
 * password is written through SpUtils and the screen closes. onDestroy removes both watchers.
 */
package com.ralvavio.suqiandai.views.activity.login;

import android.os.Bundle;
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
import com.ralvavio.suqiandai.base.BaseActivity;
import com.ralvavio.suqiandai.model.User;
import com.ralvavio.suqiandai.utils.AppInfo;
import com.ralvavio.suqiandai.utils.PhoneUtil;
import com.ralvavio.suqiandai.utils.SpUtils;
import com.ralvavio.suqiandai.utils.StringUtil;
import com.ralvavio.suqiandai.utils.ToastUtil;
import com.ralvavio.suqiandai.views.activity.register.RegisterActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone_number)
    EditText mPhone;
    @BindView(R.id.tv_psw)
    TextView tvPSW;
    @BindView(R.id.et_password)
    EditText mPassword;
    @BindView(R.id.iv_switch_text)
    ImageView ivSwitchText;
    private boolean isPlainText;//是否为明文密码
    /**
     * Kept in fields only so that onDestroy can remove the same instances it added.
     */
    private onTextChangedListener mPhoneTextChangedListener;
    private onTextChangedListener mPSWTextChangedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        titleBar.setLeftImageResource(R.drawable.ic_black_cha);
        titleBar.setTitle("登录");
        // The watcher is attached only after this setText, so it does not fire for the pre-filled
        // number. The label is therefore made visible by hand, and the cursor is moved to the end.
        if (GlobalConfig.getUser() != null) {
            tvPhone.setVisibility(View.VISIBLE);
            mPhone.setText(GlobalConfig.getUser().getPhone());
            mPhone.setSelection(mPhone.getText().length());
        }
        mPhoneTextChangedListener = new onTextChangedListener(mPhone);
        mPhone.addTextChangedListener(mPhoneTextChangedListener);
        mPSWTextChangedListener = new onTextChangedListener(mPassword);
        mPassword.addTextChangedListener(mPSWTextChangedListener);
    }

    @OnClick({R.id.iv_switch_text, R.id.tv_login_forget, R.id.btn_finish, R.id.btn_register, R.id.btn_stroll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_text:
                // isPlainText holds the mode before the flip: true switches back to masked text,
                // false switches to readable text, and the icon changes to match.
                if (isPlainText) {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSwitchText.setImageResource(R.drawable.ic_psw_ciphertext);
                } else {
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivSwitchText.setImageResource(R.drawable.ic_psw_plaintext);
                }
                isPlainText = !isPlainText;
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the password.
                mPassword.setSelection(mPassword.getText().length());
                break;
            case R.id.tv_login_forget://忘记密码
                toNext(LoginForgetActivity.class);
                break;
            case R.id.btn_finish://登录
                clickLogin();
                break;
            case R.id.btn_register://注册
                toNext(RegisterActivity.class);
                // Finishing after starting the register screen keeps this screen off the back
                // stack.
                finish();
                break;
            case R.id.btn_stroll://随便看看
                finish();
                break;
        }
    }

    private void clickLogin() {
        // Checks run in order and stop at the first failure: a phone that is empty or not an exact
        // mobile number, then an empty password, then a password shorter than 6 or longer than 20
        // characters. Only input that passes all three checks is sent.
        if (StringUtil.isEmpty(mPhone) || !RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {
            ToastUtils.showShortToast(mActivity, "请输入正确的手机号码");
        } else if (StringUtil.isEmpty(mPassword)) {
            ToastUtils.showShortToast(mActivity, "请输入密码");
        } else if (StringUtil.getContentLength(mPassword) < 6 || StringUtil.getContentLength(mPassword) > 20) {
            ToastUtils.showShortToast(mActivity, "密码长度为6-20位，数字、字母皆可");
        } else {
            AppApi api = Api.create(AppApi.class, mActivity);
            // If Api.create returns null, no request is made and no loading dialog appears.
            if (api != null) {
                dialogInterface = DialogUIUtils.showLoading(mActivity, "登录中...", true, true, false, false).show();
                // The request runs on an io thread and onNext runs on the main thread, so the
                // dialog and the views can be touched there.
                api.login(StringUtil.getContent(mPhone), StringUtil.getContent(mPassword), AppInfo.getVersionName(), 0, PhoneUtil.getMacAddress()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BaseResp2Data<User>>() {
                    @Override
                    public void onNext(BaseResp2Data<User> monkeyOrderInfo) {
                        // The loading dialog closes on every reply, before the status is checked.
                        DialogUIUtils.dismiss(LoginActivity.this.dialogInterface);
                        // Only status "S000" with non-null data counts as success; any other reply
                        // shows the server's msg and keeps the screen open.
                        if (monkeyOrderInfo.status.equals("S000") && monkeyOrderInfo.data != null) {
                            ToastUtil.shortShow("登录成功");
                            GlobalConfig.setLogin(true);
                            GlobalConfig.setUser(monkeyOrderInfo.data);
                            // The password is read from the field when the reply arrives, not
                            // taken from the request that was sent.
                            SpUtils.putString(LoginActivity.this.mActivity, "login_pw", mPassword.getText().toString());
                            LoginActivity.this.finish();
                        } else {
                            ToastUtil.shortShow(monkeyOrderInfo.msg);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mPhoneTextChangedListener != null)
            mPhone.removeTextChangedListener(mPhoneTextChangedListener);
        if (mPSWTextChangedListener != null)
            mPassword.removeTextChangedListener(mPSWTextChangedListener);
        super.onDestroy();
    }

    /**
     * One watcher class serves both fields. Each instance branches on the id of the EditText it
     * was built for, so it reacts only to its own field.
     */
    private class onTextChangedListener implements TextWatcher {

        private EditText editText;

        private onTextChangedListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            switch (editText.getId()) {
                case R.id.et_phone_number:
                    // A non-empty phone shows its label; clearing the field hides the label with
                    // INVISIBLE, which keeps its space in the layout.
                    if (!"".equals(charSequence.toString())) tvPhone.setVisibility(View.VISIBLE);
                    else tvPhone.setVisibility(View.INVISIBLE);
                    break;
                case R.id.et_password:
                    // The password label and the visibility toggle appear and disappear together
                    // with the password text.
                    if (!"".equals(charSequence.toString())) {
                        ivSwitchText.setVisibility(View.VISIBLE);
                        tvPSW.setVisibility(View.VISIBLE);
                    } else {
                        ivSwitchText.setVisibility(View.INVISIBLE);
                        tvPSW.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
