// Replacement for MarqueeView 1.0.x (com.dalong.marqueeview), written from this project's callers:
// one line of text that, once started, scrolls from the right edge out to the left, over and over.
package com.dalong.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeView extends TextView {
    private int offset;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            offset += Math.max(1, (int) getResources().getDisplayMetrics().density);
            if (offset > getWidth() + getPaint().measureText(getText().toString())) {
                offset = 0;
            }
            scrollTo(offset - getWidth(), 0);
            postDelayed(this, 16);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void startScroll() {
        removeCallbacks(step);
        offset = 0;
        post(step);
    }

    public void stopScroll() {
        removeCallbacks(step);
        scrollTo(0, 0);
    }
}
