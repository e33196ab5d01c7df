/*
 * Contact screen that turns taps into either a phone call or a QQ chat. The phone icon, number and
 * working hours all request the call permission through Acp, then dial the number shown in mPhone.
 * The QQ entry checks that QQ is installed, then opens a chat with the id shown in mQQ.
 * BaseActivity reads the layout from getLayoutId.
 */
package com.ralvavio.suqiandai.views.activity.personcenter;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.utils.PhoneUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.base.BaseActivity;
import com.ralvavio.suqiandai.utils.PhoneUtil;
import com.ralvavio.suqiandai.utils.StringUtil;
import com.ralvavio.suqiandai.utils.ToastUtil;

import java.util.List;

/**
 * 联系客服
 *
 */
public class ContactActivity extends BaseActivity {
    @BindView(R.id.tv_contact_number)
    TextView mPhone;
    @BindView(R.id.tv_contact_qq)
    TextView mQQ;

    @Override
    protected int getLayoutId() {
        // Returned to BaseActivity, which uses it to build the screen.
        return R.layout.ac_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("联系客服");
    }

    @OnClick({R.id.iv_telephone, R.id.tv_contact_number, R.id.tv_contact_worktime, R.id.tv_contact_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            // Three ids share one action, so tapping the icon, the number or the hours all start a
            // call.
            case R.id.iv_telephone:
            case R.id.tv_contact_number:
            case R.id.tv_contact_worktime:
                CallPhone(); //拨打客服电话
                break;
            case R.id.tv_contact_qq:
                // If QQ is missing, a toast is shown and the chat is not attempted.
                if (!PhoneUtil.checkQQInstalled(this)) {
                    ToastUtil.shortShow("请先安装qq");
                    break;
                }
                // The chat target is whatever text mQQ currently displays.
                PhoneUtil.goQQChat(this, StringUtil.getContent(mQQ));
                break;
        }
    }

    private void CallPhone(){
        // Acp requests CALL_PHONE. If the permission is denied, it shows the given message with a
        // button that opens settings and a close button.
        Acp.getInstance(mActivity).request(
                new AcpOptions.Builder()
                        .setPermissions(new String[]{Manifest.permission.CALL_PHONE})
                        .setDeniedMessage("电话权限已关闭,如需开启,请点击\"立即开启\"")
                        .setDeniedSettingBtn("立即开启")
                        .setDeniedCloseBtn("关闭")
                        .setRationalBtn("确定")
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        try {
                            // Dials the text shown in mPhone at the moment permission is granted.
                            // Any exception from the call is printed and swallowed.
                            PhoneUtils.call(mActivity, StringUtil.getContent(mPhone));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });
    }
}
