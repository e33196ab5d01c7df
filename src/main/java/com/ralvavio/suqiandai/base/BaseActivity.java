/*
 * Subclasses supply only getLayoutId; once super.onCreate returns, their ButterKnife fields,
 * titleBar and mActivity are ready. toNext opens another activity by class without finishing this
 * one.
 */
package com.ralvavio.suqiandai.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.widgit.TitleBar;

/**
 * 页面基类：设置布局、绑定控件、标题栏
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity mActivity;
    protected TitleBar titleBar;
    /** 加载中对话框 */
    protected DialogInterface dialogInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout must be set before bind and findViewById, which both search it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Null when the layout has no view with id title_bar.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
    }

    protected abstract int getLayoutId();

    /**
     * 打开下一个页面
     */
    protected void toNext(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
