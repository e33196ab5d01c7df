/*
 * Shows the application-guide layout and sets the inherited title bar's text right after
 * super.onCreate has run.
 */
package com.ralvavio.suqiandai.views.activity.personcenter;

import android.os.Bundle;

import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.base.BaseActivity;

/**
 * 申请攻略
 */

public class StrategyActivity extends BaseActivity {

  @Override
  protected int getLayoutId() {
    return R.layout.ac_strategy;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    titleBar.setTitle("申请攻略");


  }
}
