/*
 * Hosts three tab fragments in one container and shows only the selected one. Every switch goes
 * through setTabSelect: it records curTab, resets all tab icons and labels, hides any fragment
 * already held, then adds or shows the chosen fragment under a fixed tag, all in one transaction.
 * curTab is written in onSaveInstanceState and read back in onCreate, and fragments are found by
 * tag, so after recreation the same tab reopens and existing fragments are reused. The activity
 * also starts an update check when created and reacts to cancelled install or update screens in
 * onActivityResult.
 */
package com.ralvavio.suqiandai.views.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.update.UpdateManager;
import com.ralvavio.suqiandai.utils.FileUtil;
import com.ralvavio.suqiandai.utils.ToastUtil;
import com.ralvavio.suqiandai.views.activity.creditcard.CreditCardFragment;
import com.ralvavio.suqiandai.views.activity.home.HomeFragment;
import com.ralvavio.suqiandai.views.activity.personcenter.MeFragment;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.fl_container)
    FrameLayout content;
    @BindView(R.id.rl_tab1)
    RelativeLayout rlTab1;
    @BindView(R.id.iv_tab1)
    ImageView ivTab1;
    @BindView(R.id.tv_tab_1)
    TextView tvTab1;
    @BindView(R.id.rl_tab2)
    RelativeLayout rlTab2;
    @BindView(R.id.iv_tab2)
    ImageView ivTab2;
    @BindView(R.id.tv_tab_2)
    TextView tvTab2;
    @BindView(R.id.rl_tab3)
    RelativeLayout rlTab3;
    @BindView(R.id.iv_tab3)
    ImageView ivTab3;
    @BindView(R.id.tv_tab_3)
    TextView tvTab3;

    /**
     * Selected tab index, 1 to 3 as in setTabSelect's switch; starts at 1 when there is no saved
     * state.
     */
    private int curTab = 1;
    /**
     * Fragment references filled by setTabSelect and read by hideTabFrag; each stays null until
     * its tab has been selected in this activity instance.
     */
    private Fragment meFragment;
    private Fragment productFragment;
    private Fragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        ButterKnife.bind(this);
        // On recreation the bundle carries the index stored by onSaveInstanceState, so the user
        // lands on the same tab.
        if (savedInstanceState != null) {
            curTab = savedInstanceState.getInt("curTab");
        }
        // Must follow ButterKnife.bind, because setTabSelect and resetTab change the bound tab
        // views.
        setTabSelect(curTab);
        //检查更新
        UpdateManager um = new UpdateManager(this);
        // The flag passed here is false, while the manual check in MeFragment passes true.
        um.checkUpdate(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curTab", curTab);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 matches the installer this branch launches with the same code, so each cancel
        // shows the toast and reopens the installer.
        if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            ToastUtil.shortShow("请安装");
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // From Android N a file URI cannot be handed to another app, so a content URI from the
            // FileProvider with authority packageName + ".FileProvider" is used and read access
            // granted. Earlier versions get a plain file URI. Both point at loanmarket.apk in
            // FileUtil.getAppPath().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider",
                        new File(FileUtil.getAppPath() + "/loanmarket.apk"));
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(FileUtil.getAppPath() + "/loanmarket.apk"));
            }
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivityForResult(install, 0);
        } else if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            new UpdateManager(this).checkUpdate(false);
        }

    }

    /**
     * Maps each tab container to its 1-based index for setTabSelect.
     */
    @OnClick({R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_tab1:
                setTabSelect(1);
                break;
            case R.id.rl_tab2:
                setTabSelect(2);
                break;
            case R.id.rl_tab3:
                setTabSelect(3);
                break;
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     *            每个tab页对应的下标。1表示首页，2表示信用卡，3表示我的
     */
    private void setTabSelect(int index) {
        // Example: tab 2 tapped while tab 1 is shown. curTab becomes 2 and all labels turn gray.
        // homeFragment is hidden, and TAG2 is not found on first use, so a CreditCardFragment is
        // added. A single commit applies both the hide and the add.
        curTab = index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every tab is reset first, so the switch only has to highlight the selected one.
        resetTab();
        // Hiding shares the transaction with the later show or add, so the old and new fragments
        // change together.
        hideTabFrag(transaction);
        switch (index) {
            case 1:
                tvTab1.setTextColor(getResources().getColor(R.color.global));
                ivTab1.setImageResource(R.drawable.main_tab_home_selected);
                // The tag lookup finds a fragment the FragmentManager already holds, including one
                // restored after recreation, instead of adding a second copy.
                homeFragment = fm.findFragmentByTag("TAG1");
                if (null == homeFragment) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_container, homeFragment, "TAG1");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 2:
                tvTab2.setTextColor(getResources().getColor(R.color.global));
                ivTab2.setImageResource(R.drawable.main_tab_product_selected);
                productFragment = fm.findFragmentByTag("TAG2");
                if (null == productFragment) {
                    productFragment = new CreditCardFragment();
                    transaction.add(R.id.fl_container, productFragment, "TAG2");
                } else {
                    transaction.show(productFragment);
                }
                break;
            case 3:
                tvTab3.setTextColor(getResources().getColor(R.color.global));
                ivTab3.setImageResource(R.drawable.main_tab_pc_selected);
                meFragment = fm.findFragmentByTag("TAG3");
                if (null == meFragment) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.fl_container, meFragment, "TAG3");
                } else {
                    transaction.show(meFragment);
                }
                break;
        }
        // commit schedules the transaction on the main thread; it has not run yet when this method
        // returns.
        transaction.commit();
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void resetTab() {
        ivTab1.setImageResource(R.drawable.main_tab_home_normal);
        ivTab2.setImageResource(R.drawable.main_tab_product_normal);
        ivTab3.setImageResource(R.drawable.main_tab_pc_normal);
        tvTab1.setTextColor(getResources().getColor(R.color.gray2));
        tvTab2.setTextColor(getResources().getColor(R.color.gray2));
        tvTab3.setTextColor(getResources().getColor(R.color.gray2));
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     */
    private void hideTabFrag(FragmentTransaction transaction) {
        // Tabs never opened have null fields and are skipped.
        if (null != homeFragment) {
            transaction.hide(homeFragment);
        }
        if (null != productFragment) {
            transaction.hide(productFragment);
        }
        if (null != meFragment) {
            transaction.hide(meFragment);
        }
    }

}
