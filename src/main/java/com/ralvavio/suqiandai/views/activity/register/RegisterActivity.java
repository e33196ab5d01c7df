/*
 * Registration screen: the user enters a phone number, password and verification code and must
 * keep the agreement box ticked. Requesting a code checks the phone format, calls vcSend and, on
 * status S000, disables the send button for a 60-second countdown. Submitting runs local checks in
 * order, then calls register. On S000 with user data it stores the login state, the user and the
 * password, then closes. Text watchers show or hide each field's label as the field becomes
 * non-empty or empty, and onDestroy cancels the timer and removes the watchers.
 */
package com.ralvavio.suqiandai.views.activity.register;

import android.content.Intent;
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
import com.ralvavio.suqiandai.base.WebViewActivity;
import com.ralvavio.suqiandai.model.User;
import com.ralvavio.suqiandai.utils.Channel;
import com.ralvavio.suqiandai.utils.SpUtils;
import com.ralvavio.suqiandai.utils.StringUtil;
import com.ralvavio.suqiandai.utils.ToastUtil;
import com.ralvavio.suqiandai.views.activity.login.LoginActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

  @BindView(R.id.iv_select)
  ImageView mSelect;
  @BindView(R.id.et_phone_number)
  EditText mPhone;
  @BindView(R.id.et_password)
  EditText mPassword;
  @BindView(R.id.et_vc)
  EditText mVC;
  @BindView(R.id.tv_phone)
  TextView tvPhone;
  @BindView(R.id.btn_get_vc)
  TextView btnGetVC;
  @BindView(R.id.tv_psw)
  TextView tvPSW;
  @BindView(R.id.tv_vc)
  TextView tvVC;
  @BindView(R.id.iv_switch_text)
  ImageView ivSwitchText;
  /**
   * The agreement box starts ticked, and registration is refused while this is false.
   */
  private boolean isSelect = true;
  /**
   * True while the password is shown as plain text; only the eye icon toggles it.
   */
  private boolean isPlainText;
  /**
   * Created only after a successful code request, so it stays null until then and onDestroy checks
   * it.
   */
  private CountDownTimer timer;

  @Override
  protected int getLayoutId() {
    return R.layout.ac_login_registe;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initView();
  }

  private void initView() {
    titleBar.setLeftImageResource(R.drawable.ic_black_cha);
    titleBar.setTitle("注册");
    mSelect.setSelected(isSelect);

    // One watcher instance per field, kept in fields so onDestroy can remove exactly these
    // instances.
    mPhoneTextChangedListener = new onTextChangedListener(mPhone);
    mPhone.addTextChangedListener(mPhoneTextChangedListener);

    mPSWTextChangedListener = new onTextChangedListener(mPassword);
    mPassword.addTextChangedListener(mPSWTextChangedListener);

    mVCTextChangedListener = new onTextChangedListener(mVC);
    mVC.addTextChangedListener(mVCTextChangedListener);
  }

  @OnClick({R.id.iv_select, R.id.tv_agree, R.id.btn_has, R.id.tv_agreement_name, R.id.btn_finish,
      R.id.btn_stroll, R.id.btn_get_vc, R.id.iv_switch_text})
  public void onClick(View view) {
    switch (view.getId()) {
      // Tapping the box or its label both flip the agreement state.
      case R.id.iv_select:
      case R.id.tv_agree:
        isSelect = !isSelect;
        mSelect.setSelected(isSelect);
        break;
      case R.id.btn_has:
        toNext(LoginActivity.class);
        finish();
        break;

      case R.id.btn_finish:
        clickRegister();
        break;
      case R.id.btn_stroll:
        finish();
        break;
      case R.id.btn_get_vc:
        getVC();
        break;
      case R.id.tv_agreement_name:
        // Opens the agreement page in a WebViewActivity, which reads the address from the
        // WEBVIEW_URL extra.
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("WEBVIEW_URL", "http://market.example/market/h5/detail");
        startActivity(intent);
        break;
      case R.id.iv_switch_text:
        // Branches on the old state and then flips it. Plain text goes back to masked with the
        // ciphertext icon, and masked becomes plain with the plaintext icon.
        if (isPlainText) {
          mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
          ivSwitchText.setImageResource(R.drawable.ic_psw_ciphertext);
        } else {
          mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          ivSwitchText.setImageResource(R.drawable.ic_psw_plaintext);
        }
        isPlainText = !isPlainText;
        // Puts the cursor back at the end of the password after the transformation change.
        mPassword.setSelection(mPassword.getText().length());
        break;
    }
  }

  //获取验证码
  private void getVC() {
    ///60s倒计时
    if (!StringUtil.isEmpty(mPhone) && RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {

      AppApi api = Api.create(AppApi.class, mActivity);

      // When Api.create returns null, no dialog is shown and no code is requested.
      if (api != null) {
        dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候...", true,
            true, false, false).show();
        api.vcSend(StringUtil.getContent(mPhone), "0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new BaseSubscriber<EmptyResp2Data>() {
          @Override
          public void onNext(EmptyResp2Data data) {
            DialogUIUtils.dismiss(dialogInterface);
            // Only status S000 starts the countdown. Any other status shows the server message and
            // leaves the button enabled.
            if (data.status.equals("S000")) {
              btnGetVC.setEnabled(false);
              // The countdown runs 60000 ms in 1000 ms ticks. The label shows whole seconds by
              // integer division, so 59400 ms left reads '59s'. onFinish re-enables the button and
              // shows the resend text.
              timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                  btnGetVC.setText((millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                  btnGetVC.setEnabled(true);
                  btnGetVC.setText("重新发送");
                }
              };
              timer.start();
            } else {
              ToastUtil.shortShow(data.msg);
            }
          }
        });
      }

    } else {
      ToastUtils.showShortToast(mActivity, "请输入正确的手机号码");
    }


  }

  private void clickRegister() {
    // Checks run in a fixed order and stop at the first failure: agreement, phone format, password
    // present, password length 6 to 20, then code present with at least 4 characters. For example,
    // a 5-character password gives the length message even when the code is empty.
    if (!isSelect) {
      ToastUtils.showShortToast(mActivity, "请阅读并同意《用户注册协议》");
      return;
    }
    if (!StringUtil.isEmpty(mPhone) && RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {
      if(StringUtil.isEmpty(mPassword)){
        ToastUtils.showShortToast(mActivity,"请输入密码");
      }else if(StringUtil.getContentLength(mPassword)<6 || StringUtil.getContentLength(mPassword)>20){
        ToastUtils.showShortToast(mActivity,"密码长度为6-20位，数字、字母皆可");
      }else if(StringUtil.isEmpty(mVC) || StringUtil.getContentLength(mVC)<4){
        ToastUtils.showShortToast(mActivity,"请输入正确的验证码");
      }else {
        AppApi api = Api.create(AppApi.class, mActivity);
        if (api != null) {
          dialogInterface = DialogUIUtils.showLoading(mActivity, "注册中...", true,
              true, false, false).show();
          // Phone, password and code are read through StringUtil.getContent, and Channel.getName
          // supplies the channel argument.
          api.register(StringUtil.getContent(mPhone), StringUtil.getContent(mPassword), "0", null,
              Channel.getName(),StringUtil.getContent(mVC)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
              new BaseSubscriber<BaseResp2Data<User>>() {
                @Override
                public void onNext(BaseResp2Data<User> data) {
                  DialogUIUtils.dismiss(dialogInterface);
                  // Success needs both status S000 and non-null user data; otherwise the server
                  // message is shown and the screen stays open.
                  if(data.status.equals("S000") && data.data != null){
                    ToastUtil.shortShow("注册成功");
                    GlobalConfig.setLogin(true);
                    GlobalConfig.setUser(data.data);
                    // Saves the password field's text under the key login_pw before the screen
                    // closes.
                    SpUtils.putString(mActivity,"login_pw",mPassword.getText().toString());
                    finish();
                  }else{
                    ToastUtil.shortShow(data.msg);
                  }

                }
              });
        }
      }
    } else {
      ToastUtils.showShortToast(mActivity, "请输入正确的手机号码");
    }

  }

  private onTextChangedListener mPhoneTextChangedListener;
  private onTextChangedListener mPSWTextChangedListener;
  private onTextChangedListener mVCTextChangedListener;

  /**
   * One class serves all three fields and tells them apart by the id of the EditText it was built
   * with, so a field with any other id changes nothing.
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
          // The label is VISIBLE for any non-empty text and INVISIBLE, which keeps its space in
          // the layout, when the field is empty.
          if (!"".equals(s.toString())) {
            tvPhone.setVisibility(View.VISIBLE);
          } else {
            tvPhone.setVisibility(View.INVISIBLE);
          }
          break;
        // The password field drives two views: the visibility icon and its label.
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
    // Cancelling stops onTick and onFinish from touching btnGetVC after the activity is gone.
    if (timer != null) {
      timer.cancel();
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
    // super.onDestroy runs last, after the timer and watchers are cleaned up.
    super.onDestroy();
  }

}
