/*
 * Draws a grey full ring with an orange arc over it for progress out of max, fitted inside the
 * view's padding; the setters only store their value and request a redraw.
 */
package com.ixtanix.dm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with the progress drawn as an arc.
 */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mStrokeWidth;
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 2 dp stroke in pixels, used both by the paint and to inset the oval.
        mStrokeWidth = 2 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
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
        // Defaults to a 32 dp square unless the parent's measure specs set another size.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view.
        float half = mStrokeWidth / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        // Skipped when max is not positive, so no division by zero happens, or when there is no
        // progress.
        if (mMax > 0 && mProgress > 0) {
            mPaint.setColor(0xFFFF8800);
            // Starts at 12 o'clock (-90 degrees) and sweeps clockwise; progress 25 of 100 gives 90
            // degrees, and progress above max is capped at a full circle.
            canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMax) / mMax, false, mPaint);
        }
    }
}
