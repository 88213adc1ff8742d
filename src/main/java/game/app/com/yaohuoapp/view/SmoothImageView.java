/*
 * Animates the view between the thumbnail's screen rectangle, set with setOriginalInfo, and its
 * own laid-out bounds, scaling from its top-left corner while the black background fades in step.
 * transformIn only records a pending state until the view has a width, and onLayout then starts
 * it. transformOut plays the same animation backwards, or reports at once if the view was never
 * laid out. When either finishes, the listener receives the state code, 1 or 2.
 */
package game.app.com.yaohuoapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * An image that grows from the thumbnail's place to full screen (transformIn) and shrinks back
 * (transformOut, then onTransformComplete(2)).
 */
public class SmoothImageView extends ImageView {
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    private int mPendingState;
    private TransformListener mTransformListener;

    public interface TransformListener {
        void onTransformComplete(int mode);
    }

    public SmoothImageView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    public void transformIn() {
        mPendingState = STATE_TRANSFORM_IN;
        // Before the first layout the width is 0, which would make the starting scale infinite, so
        // the start waits for onLayout.
        if (getWidth() > 0) {
            startTransform();
        }
    }

    public void transformOut() {
        mPendingState = STATE_TRANSFORM_OUT;
        if (getWidth() > 0) {
            startTransform();
        } else {
            complete(STATE_TRANSFORM_OUT);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mPendingState == STATE_TRANSFORM_IN && getWidth() > 0) {
            startTransform();
        }
    }

    private void startTransform() {
        final int state = mPendingState;
        // Clearing the pending state keeps later layout passes from starting the animation again.
        mPendingState = 0;
        int[] location = new int[2];
        getLocationOnScreen(location);
        setPivotX(0);
        setPivotY(0);
        // The starting scale is thumbnail size over view size: a 270-pixel thumbnail in a
        // 1080-pixel view gives 0.25, and max(1, ...) keeps an unset size of 0 from giving scale
        // 0.
        final float scaleX = Math.max(1, mOriginalWidth) / (float) getWidth();
        final float scaleY = Math.max(1, mOriginalHeight) / (float) getHeight();
        final float dx = mOriginalLocationX - location[0];
        final float dy = mOriginalLocationY - location[1];
        ValueAnimator animator = state == STATE_TRANSFORM_IN
                ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // f runs from 0 to 1 on the way in, moving the scale from the thumbnail ratio to 1
                // and the offset from the thumbnail position to 0; the way out runs f from 1 to 0.
                setScaleX(scaleX + (1 - scaleX) * f);
                setScaleY(scaleY + (1 - scaleY) * f);
                setTranslationX(dx * (1 - f));
                setTranslationY(dy * (1 - f));
                getBackground().setAlpha((int) (255 * f));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                complete(state);
            }
        });
        animator.start();
    }

    private void complete(int state) {
        if (mTransformListener != null) {
            mTransformListener.onTransformComplete(state);
        }
    }
}
