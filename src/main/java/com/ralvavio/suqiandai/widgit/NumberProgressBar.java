/*
 * Draws a 2dp bar with the percentage label between the reached and unreached parts. setProgress
 * and setMax store a value and request a redraw; onDraw clamps progress and lays the three pieces
 * out left to right inside the padding. Colours and sizes are fixed in the constructor, not read
 * from XML attributes.
 */
package com.ralvavio.suqiandai.widgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 横向进度条，已完成部分和未完成部分之间显示百分比
 */
public class NumberProgressBar extends View {
    private int mMax = 100;
    private int mProgress = 0;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarHeight;
    private final float mTextOffset;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = dp2px(2);
        mTextOffset = dp2px(3);
        mReachedPaint.setColor(0xFFFF3D7F);
        mUnreachedPaint.setColor(0xFFCCCCCC);
        mTextPaint.setColor(0xFFFF3D7F);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height is the larger of the text line height and the bar, plus vertical
        // padding; an exact or smaller at-most spec overrides it.
        int height = (int) Math.max(mTextPaint.descent() - mTextPaint.ascent(), mBarHeight)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Max of zero or less gives 0%, and progress above max counts as 100%. Example: progress
        // 37, max 200 gives ratio 0.185 and, truncated, "18%".
        float ratio = mMax > 0 ? Math.min(mProgress, mMax) / (float) mMax : 0;
        String text = (int) (ratio * 100) + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float barTop = centerY - mBarHeight / 2;
        float barBottom = centerY + mBarHeight / 2;

        // 已完成部分
        float reachedEnd = left + (right - left - textWidth - 2 * mTextOffset) * ratio;
        // The reached length scales the width left after the label and its two gaps. Example: 300
        // px wide, no padding, label 30, gaps 3 px: ratio 0.5 ends it at 132.
        if (reachedEnd > left) {
            canvas.drawRect(left, barTop, reachedEnd, barBottom, mReachedPaint);
        }
        // 百分比文字
        float textStart = reachedEnd + mTextOffset;
        // Offsetting by half of ascent plus descent centres the text's glyph box vertically on the
        // bar.
        float textBaseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(text, textStart, textBaseline, mTextPaint);
        // 未完成部分
        float unreachedStart = textStart + textWidth + mTextOffset;
        // At 100% this start equals right, so no unreached part is drawn and the label ends one
        // gap before the right edge.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, barTop, right, barBottom, mUnreachedPaint);
        }
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
