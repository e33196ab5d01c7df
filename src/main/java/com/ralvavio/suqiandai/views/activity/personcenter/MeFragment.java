/*
 * Personal-centre tab showing login state, app version and entries for help, contact, update
 * check, password change and logout. onCreateView inflates and binds the views and styles the
 * title bar for the status bar according to API level. onStart refreshes the login label and exit
 * button from GlobalConfig every time the fragment starts. Clicks go through onViewClicked, which
 * sends logged-out users to login screens where an entry needs a login. Logout clears the UI at
 * once, then calls the server on an IO thread; GlobalConfig and the stored password are cleared
 * only when the reply status is S000.
 */
package com.ralvavio.suqiandai.views.activity.personcenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.StringUtils;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.api.common.GlobalConfig;
import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.api.services.BaseSubscriber;
import com.ralvavio.suqiandai.api.services.EmptyResp2Data;
import com.ralvavio.suqiandai.model.User;
import com.ralvavio.suqiandai.update.UpdateManager;
import com.ralvavio.suqiandai.utils.AppInfo;
import com.ralvavio.suqiandai.utils.SpUtils;
import com.ralvavio.suqiandai.views.activity.login.LoginActivity;
import com.ralvavio.suqiandai.views.activity.login.LoginAndRegisterActivity;
import com.ralvavio.suqiandai.views.activity.login.LoginModifyActivity;
import com.ralvavio.suqiandai.widgit.TitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeFragment extends Fragment {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.login)
    TextView tvLogin;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.btn_exit)
    View btnExit;

    /**
     * Holds the binding from onCreateView; released in onDestroyView so the destroyed layout's
     * views are not kept.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.frag_me, viewgroup, false);
        // Binding must come before initTitleBar and the version text, which both use bound views.
        unbinder = ButterKnife.bind(this, view);
        initTitleBar();
        tvVersion.setText(AppInfo.getVersionName());
        return view;
    }

    private void initTitleBar() {
        boolean isImmersive = false;
        // API 19 and 20 get a translucent status bar. API 21 and later clear the translucent
        // flags, lay content out behind the status bar and paint it transparent. Below API 19
        // isImmersive stays false and the window is left unchanged.
        if (hasKitKat() && !hasLollipop()) {
            isImmersive = true;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (hasLollipop()) {
            isImmersive = true;
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Passes the chosen mode to TitleBar, then applies white background, title and black title
        // colour.
        titleBar.setImmersive(isImmersive);
        titleBar.setBackgroundResource(R.color.white);

        titleBar.setTitle("我的");
        titleBar.setTitleColor(Color.BLACK);

    }

    @Override
    public void onStart() {
        // Runs on every start, so returning from a login screen updates the label and exit button
        // without any result callback.
        super.onStart();
        User user = GlobalConfig.getUser();
        // The masked phone is shown only when a user object exists and the login flag is set;
        // otherwise the login/register prompt is shown.
        if (user != null && GlobalConfig.isLogin()) {
            tvLogin.setText(getXXMobile(user.getPhone()));
        } else {
            tvLogin.setText("登录/注册");
        }

        if (GlobalConfig.isLogin()) {
            btnExit.setVisibility(View.VISIBLE);
        } else {
            btnExit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden != true) {
            User user = GlobalConfig.getUser();
            if (GlobalConfig.isLogin() && user != null) {
            }
        }

    }

    @OnClick({R.id.icon, R.id.login, R.id.rl_question, R.id.rl_contact, R.id.rl_version_update, R.id.rl_modify_password,R.id.btn_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.icon:
            case R.id.login:
                // Tapping the icon or name while logged in does nothing.
                if (!GlobalConfig.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                }

                break;
            case R.id.rl_question:
                // The question entry needs a login; logged-out users go to
                // LoginAndRegisterActivity instead.
                if (!GlobalConfig.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), StrategyActivity.class));
                }
                break;
            case R.id.rl_contact:
                startActivity(new Intent(getActivity(), ContactActivity.class));
                break;
            case R.id.rl_version_update:
                //检查更新
                UpdateManager um = new UpdateManager(getActivity());
                // true marks a check the user started here; MainActivity's automatic check passes
                // false.
                um.checkUpdate(true);
                break;
            case R.id.rl_modify_password:
                if (GlobalConfig.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginModifyActivity.class));
                } else {
                    // Logged-out users are sent to LoginActivity here, not
                    // LoginAndRegisterActivity as the other entries do.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.btn_exit:
                // The screen switches to the logged-out state before the request is sent.
                // GlobalConfig stays logged in unless the server later replies S000.
                tvLogin.setText("登录/注册");
                btnExit.setVisibility(View.GONE);
                clickLogout();
                break;
            default:
                break;
        }
    }

    private void clickLogout() {
        AppApi request = Api.create(AppApi.class, getActivity());
        // If Api.create returns null, no request is sent and only the UI has been reset.
        if (request == null)
            return;
        // Uses the current user's phone. This path is reached from btn_exit, which onStart shows
        // only while GlobalConfig.isLogin() is true.
        request.logout(GlobalConfig.getUser().getPhone()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EmptyResp2Data>() {
                    @Override
                    public void onNext(EmptyResp2Data getSystemMessageResp) {
                        // Only status S000 clears the login flag, the password stored under
                        // login_pw and the user. Any other status leaves them as they are. onNext
                        // runs on the main thread because of observeOn.
                        if (getSystemMessageResp.status.equals("S000")) {
                            GlobalConfig.setLogin(false);
                            SpUtils.putString(MeFragment.this.getActivity(), "login_pw", "");
                            GlobalConfig.setUser(null);
                        }

                    }
                });
    }

    /**
     * Keeps the first 3 and last 4 characters with four stars between: "12345678901" becomes
     * "123****8901". Null, empty or input shorter than 7 is returned unchanged. A 7-character
     * input such as "1234567" becomes "123****4567", which hides nothing.
     */
    private String getXXMobile(String str) {
        if (StringUtils.isEmpty(str) || str.length() < 7) {
            return str;
        }
        return str.substring(0, 3) + "****"
                + str.substring(str.length() - 4, str.length());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views for this layout; onCreateView creates a new binding the next time
        // the view is built.
        unbinder.unbind();

    }

    /**
     * True from API 19 upward; initTitleBar combines it with hasLollipop to pick the status-bar
     * style.
     */
    private boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
