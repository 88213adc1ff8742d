/*
 * Draws a pill-shaped progress bar: a full-size track, then a fill from the left whose width is
 * the clamped progress-to-maximum ratio; each setter triggers a redraw.
 */
package game.app.com.yaohuoapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded bar filled up to the progress.
 */
public class DownloadProgressButton extends View {
    /**
     * Paint and rect are reused across draws to avoid allocating in onDraw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMaxProgress = 100;
    private float mProgress;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(Color.parseColor("#e0e0e0"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // A maximum of 0 or less draws no fill; otherwise the ratio is clamped to 0..1, so max
        // 100, progress 35 on a 200-pixel-wide view fills up to x = 70.
        float ratio = mMaxProgress > 0 ? Math.min(1f, Math.max(0f, mProgress / mMaxProgress)) : 0f;
        if (ratio > 0) {
            mRect.right = getWidth() * ratio;
            mPaint.setColor(Color.parseColor("#27c7cc"));
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
