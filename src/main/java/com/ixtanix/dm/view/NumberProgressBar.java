/*
 * Draws a progress line that splits at the percentage: an orange reached part from the left, the
 * percent text right after it, and a grey remainder up to the right edge. setMax and setProgress
 * only store their value and request a redraw, and onDraw recomputes the percent and all positions
 * from the current size and padding.
 */
package com.ixtanix.dm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with the percentage written at the end of the reached part.
 */
public class NumberProgressBar extends View {
    private static final int REACHED_COLOR = 0xFFFF8800;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mMax = 100;
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept to turn the 3 dp gap and the 2 dp line width into pixels in onDraw.
        mDensity = getResources().getDisplayMetrics().density;
        // 10 sp text, so it follows the user's font scale.
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        mMax = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one line of text plus vertical padding; the width takes whatever the
        // parent allows.
        int height = (int) (mPaint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An integer percent clamped to 0..100, or 0 when max is not positive; progress 37 of max
        // 200 gives 3700 / 200 = 18, drawn as "18%".
        int percent = mMax > 0 ? Math.max(0, Math.min(100, mProgress * 100 / mMax)) : 0;
        String text = percent + "%";
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float textWidth = mPaint.measureText(text);
        float gap = 3 * mDensity;
        // The line's span leaves room for the text and a gap on each side of it.
        float barWidth = width - textWidth - 2 * gap;
        // For example, width 300, text 30 and gap 6 give a bar of 258 px, so at 50% the orange
        // part ends at left + 129.
        float reachedEnd = left + barWidth * percent / 100;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(REACHED_COLOR);
        if (percent > 0) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, mPaint);
        }
        // Moving the baseline by half of ascent plus descent centres the glyphs on the line, since
        // ascent is negative.
        canvas.drawText(text, reachedEnd + gap, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        mPaint.setColor(0xFFCCCCCC);
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        // At 100%, unreachedStart equals left + width, so no grey part is drawn.
        if (unreachedStart < left + width) {
            canvas.drawLine(unreachedStart, centerY, left + width, centerY, mPaint);
        }
    }
}
