/*
 * Runs a single screen where the user logs in or registers with a phone number and an SMS code.
 * getVC and clickRegister each check the input locally, build an AppApi, show the shared loading
 * dialog, and run the request on an io thread with the result delivered on the main thread. A
 * successful send starts a 60-second countdown on btnGetVC. A successful clickRegister stores the
 * returned User in GlobalConfig and closes the screen. One TextWatcher per field shows or hides
 * that field's label, and onDestroy cancels the timer and detaches both watchers.
 */
package com.ralvavio.suqiandai.views.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.ralvavio.suqiandai.base.WebViewActivity;
import com.ralvavio.suqiandai.model.User;
import com.ralvavio.suqiandai.utils.AppInfo;
import com.ralvavio.suqiandai.utils.Channel;
import com.ralvavio.suqiandai.utils.PhoneUtil;
import com.ralvavio.suqiandai.utils.StringUtil;
import com.ralvavio.suqiandai.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录注册界面
 *
 */
public class LoginAndRegisterActivity extends BaseActivity {

    /**
     * Label above mPhone; onTextChangedListener shows it only while mPhone holds text.
     */
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone_number)
    EditText mPhone;
    /**
     * Label above mVC, toggled the same way as tvPhone.
     */
    @BindView(R.id.tv_vc)
    TextView tvVC;
    @BindView(R.id.et_vc)
    EditText mVC;
    /**
     * Send button; it is disabled while a countdown runs, and its text shows the remaining
     * seconds.
     */
    @BindView(R.id.btn_get_vc)
    TextView btnGetVC;
    @BindView(R.id.iv_select)
    ImageView mSelect;

    /**
     * Starts true, so the agreement is ticked when the screen opens; clickRegister refuses to
     * submit while it is false.
     */
    private boolean isSelect = true;
    /**
     * Stays null until the first successful send. Because btnGetVC is disabled while a countdown
     * runs, a new timer is only created after the previous one has finished.
     */
    private CountDownTimer countDownTimer;

    /**
     * Both watchers are kept in fields so onDestroy can remove the exact instances that were
     * added.
     */
    private onTextChangedListener mPhoneTextChangedListener;
    private onTextChangedListener mVCTextChangedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login_registe2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after super.onCreate, because it dereferences titleBar and the
        // @BindView fields, and this class never assigns them.
        initView();
    }

    private void initView() {
        titleBar.setLeftImageResource(R.drawable.ic_black_cha);
        titleBar.setTitle("登录");

        // Brings the checkbox image in line with the initial isSelect value.
        mSelect.setSelected(isSelect);

        // Each watcher is given its own EditText, so a single class can switch on the field's id.
        mPhoneTextChangedListener = new onTextChangedListener(mPhone);
        mPhone.addTextChangedListener(mPhoneTextChangedListener);

        mVCTextChangedListener = new onTextChangedListener(mVC);
        mVC.addTextChangedListener(mVCTextChangedListener);
    }

    /**
     * One handler for all seven clickable views; iv_select and tv_agree fall through to the same
     * toggle.
     */
    @OnClick({R.id.btn_finish, R.id.btn_has, R.id.btn_stroll, R.id.btn_get_vc, R.id.iv_select, R.id.tv_agree, R.id.tv_agreement_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_vc: //获取验证码
                getVC();
                break;
            case R.id.iv_select: //选中协议
            case R.id.tv_agree:
                // Flips the agreement state. For example, one tap changes true to false, and
                // clickRegister then only shows the agreement toast.
                isSelect = !isSelect;
                mSelect.setSelected(isSelect);
                break;
            case R.id.tv_agreement_name: //点击协议
                // Opens the agreement page in WebViewActivity, passing the address through the
                // WEBVIEW_URL extra.
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("WEBVIEW_URL", "http://lender.example/market/h5/detail");
                startActivity(intent);

                break;
            case R.id.btn_finish: //注册
                clickRegister();
                break;
            case R.id.btn_has: //已有账号
                // Goes to LoginActivity and finishes this screen, so Back does not return here.
                toNext(LoginActivity.class);
                finish();
                break;
            case R.id.btn_stroll: //随便逛逛
                finish();
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getVC() {
        // The empty check runs before the regex. The regex sees trimmed text, so surrounding
        // spaces do not fail the format check.
        if (StringUtil.isEmpty(mPhone) || !RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {
            ToastUtils.showShortToast(mActivity, "请输入正确的手机号码");
            return;
        }
        AppApi api = Api.create(AppApi.class, mActivity);
        // If no API object is created, the method returns before any dialog is shown, so nothing
        // is left to dismiss.
        if (api == null) return;

        // dialogInterface is a shared field that each request overwrites; onNext dismisses
        // whatever it holds at that moment.
        dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候...", true, true, false, false).show();
        api.vcSend(StringUtil.getContent(mPhone), "0", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EmptyResp2Data>() {
                    @Override
                    public void onNext(EmptyResp2Data data) {
                        DialogUIUtils.dismiss(dialogInterface);
                        // Only the status "S000" starts the countdown. Any other status shows the
                        // server's msg and leaves the button enabled.
                        if (data.status.equals("S000")) {
                            btnGetVC.setEnabled(false);
                            // 60000 ms total with ticks every 1000 ms. onTick divides by 1000 with
                            // integer division, so 59850 ms remaining shows as "59s".
                            countDownTimer = new CountDownTimer(60000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    btnGetVC.setText(millisUntilFinished / 1000 + "s");
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown ends, the button is re-enabled and its
                                    // text becomes the resend prompt.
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

    //点击注册，登录
    private void clickRegister() {
        // The checks run in order: agreement, then phone format, then code length. The first one
        // that fails shows a toast and stops.
        if (!isSelect) {
            ToastUtils.showShortToast(mActivity, "请阅读并同意《用户注册协议》");
            return;
        }
        if (StringUtil.isEmpty(mPhone) || !RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {
            ToastUtils.showShortToast(mActivity, "请输入正确的手机号码");
            return;
        }
        // The code must be at least 4 characters long; there is no upper limit.
        if (StringUtil.isEmpty(mVC) || StringUtil.getContentLength(mVC) < 4) {
            ToastUtils.showShortToast(mActivity, "请输入正确的验证码");
            return;
        }
        AppApi api = Api.create(AppApi.class, mActivity);
        if (api == null) return;
        dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍后...", true, true, false, false).show();
        // Along with the phone and code, it sends a fixed "0", a null, the channel name, the app
        // version name and the device MAC address.
        api.registerAndLogin(StringUtil.getContent(mPhone), StringUtil.getContent(mVC), "0", null, Channel.getName(), AppInfo.getVersionName(), PhoneUtil.getMacAddress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResp2Data<User>>() {
                    @Override
                    public void onNext(BaseResp2Data<User> data) {
                        DialogUIUtils.dismiss(dialogInterface);
                        // Both a status of "S000" and a non-null User are required. If the status
                        // is "S000" but data is null, the else branch still shows msg.
                        if (data.status.equals("S000") && data.data != null) {
                            ToastUtil.shortShow("登录成功");
                            // The login flag and the user are stored before finish(), so the next
                            // screen already sees the logged-in state.
                            GlobalConfig.setLogin(true);
                            GlobalConfig.setUser(data.data);
                            finish();
                        } else {
                            ToastUtil.shortShow(data.msg);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching btnGetVC after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mPhoneTextChangedListener != null) {
            mPhone.removeTextChangedListener(mPhoneTextChangedListener);
        }
        if (mVCTextChangedListener != null) {
            mVC.removeTextChangedListener(mVCTextChangedListener);
        }
        // super.onDestroy is called last, after the cleanup above that still dereferences mPhone
        // and mVC.
        super.onDestroy();
    }

    /**
     * A shared watcher: the EditText it was built with decides which label it toggles.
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
            // It switches on the watched field's id rather than on s; an id not listed here
            // changes nothing.
            switch (editText.getId()) {
                case R.id.et_phone_number:
                    // INVISIBLE is used instead of GONE, so the label keeps its space and the
                    // layout does not move while the user types.
                    if (!"".equals(s.toString())) {
                        tvPhone.setVisibility(View.VISIBLE);
                    } else {
                        tvPhone.setVisibility(View.INVISIBLE);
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
