/*
 * Lets a user submit feedback text. The submit button reads the text field and rejects blank input
 * with a toast. Otherwise it shows a loading dialog and sends the text with the current user's
 * phone number through AppApi. The reply is handled on the main thread, where the dialog is
 * dismissed. Then the screen closes on success, or the login state is cleared when a failure
 * message carries a '$' marker, or the message is shown as is. A network error only dismisses the
 * dialog and shows a retry notice.
 */
package com.ralvavio.suqiandai.views.activity.personcenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.api.common.GlobalConfig;
import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.request.FeedData;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.api.services.EmptyRespData;
import com.ralvavio.suqiandai.base.BaseActivity;
import com.ralvavio.suqiandai.utils.ToastUtil;
import com.ralvavio.suqiandai.views.activity.main.MainActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {

  @BindView(R.id.et_content)
  EditText editTextContent;
  @BindView(R.id.btn_submit)
  Button buttonSubmit;

  @Override
  protected int getLayoutId() {
    return R.layout.ac_pc_feedback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    titleBar.setTitle("意见反馈");
    buttonSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submit();
      }
    });

  }

  /**
   * The blank check uses the trimmed text, while the request is built from the untrimmed editable
   * text.
   */
  private void submit() {
    String content = editTextContent.getText().toString().trim();
    if (StringUtils.isEmpty(content)) {
      ToastUtils.showShortToast(mActivity, "内容不能为空");
    }else {
      /************上传************/
      dialogInterface = DialogUIUtils.showLoading(mActivity, "上传中...", true,
          true, false, false).show();
      // The phone number is read from the user held by GlobalConfig, and the payload goes through
      // decode() before it is sent.
      final FeedData data = new FeedData(editTextContent.getEditableText().toString(), GlobalConfig.getUser().getPhone());
      AppApi api = Api.create(AppApi.class, mActivity);
      // When Api.create returns null, nothing is sent and the loading dialog already shown stays
      // open.
      if (api != null) {
        api.feedBack(data.decode()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<EmptyRespData>() {
          @Override
          public void call(EmptyRespData data) {
            DialogUIUtils.dismiss(dialogInterface);
            if (data.success) {
              ToastUtil.shortShow(data.msg);
              finish();
            } else {

              // A failure message such as 'code$text' shows only 'text', the part after the first
              // '$'. It then marks the user logged out and opens MainActivity, and this screen is
              // not finished in that case.
              if (data.msg.contains("$")) {
                ToastUtil.shortShow(data.msg.substring(data.msg.indexOf("$") + 1));
                GlobalConfig.setLogin(false);
                startActivity(new Intent(mActivity, MainActivity.class));
              } else {
                ToastUtil.shortShow(data.msg);
              }

            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable e) {
            // Any error from the request ends here: the dialog is closed and a generic network
            // notice replaces the server message.
            DialogUIUtils.dismiss(dialogInterface);
            ToastUtil.shortShow("网络异常，请稍后重试");
          }
        });
      }
    }
  }
}
