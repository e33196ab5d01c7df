package com.ralvavio.suqiandai.widgit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧关闭图标（设置图片后显示，点击关闭页面）和居中标题，子控件在代码中创建
 */
public class TitleBar extends RelativeLayout {
    private ImageView mLeftImage;
    private TextView mTitle;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp truncated to whole pixels, used for both image sides and the title height, e.g. 144
        // px at density 3.
        int height = dp2px(48);

        mLeftImage = new ImageView(context);
        mLeftImage.setScaleType(ImageView.ScaleType.CENTER);
        mLeftImage.setVisibility(GONE);
        mLeftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext can be a wrapper such as ContextThemeWrapper, so the Activity is
                // searched for rather than cast.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(height, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftImage, leftParams);

        mTitle = new TextView(context);
        mTitle.setGravity(android.view.Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(Color.BLACK);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centred on the full bar width regardless of the image, so the image does not push the
        // title right.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        mLeftImage.setImageResource(resId);
        mLeftImage.setVisibility(VISIBLE);
    }

    /**
     * 沉浸式状态栏时，顶部留出状态栏的高度
     */
    public void setImmersive(boolean immersive) {
        // False does nothing and does not remove earlier padding; true twice sets the same top
        // padding rather than adding it again.
        if (immersive) {
            setPadding(getPaddingLeft(), getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
        }
    }

    private int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing platform dimen gives id 0 and so height 0.
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private static Activity findActivity(Context context) {
        // Unwraps base contexts until an Activity appears; returns null once the chain reaches a
        // context that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
