/*
 * A FrameLayout that builds its three state views (a spinner, an empty text and an error text) in
 * the constructor and treats every other child as content. Each show call walks all children and
 * makes visible either exactly one state view or, when no state is given, every content child.
 */
package com.ixtanix.dm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A FrameLayout whose own children are the content, with loading, empty and error views built in
 * code; a tap on the error view calls the retry listener.
 */
public class StatusViewLayout extends FrameLayout {
    /**
     * Default error text, which showError() restores after a custom message.
     */
    private static final String ERROR_TEXT = "加载失败，点击重试";

    private final View mLoadingView;
    private final View mEmptyView;
    private final TextView mErrorView;
    private OnClickListener mRetryListener;

    public StatusViewLayout(Context context) {
        this(context, null);
    }

    public StatusViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        mEmptyView = stateText(context, "暂无数据");
        mErrorView = stateText(context, ERROR_TEXT);
        // The wrapper reads mRetryListener at click time, so a listener set later is used, and
        // with none set a tap does nothing.
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onClick(v);
                }
            }
        });
        // Added in the constructor, before any children inflated from layout XML, so the state
        // views take the first three child indices.
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the three state views exist at this point, so this hides all of them.
        show(null);
    }

    private static TextView stateText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }

    public void setOnRetryListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        showError(ERROR_TEXT);
    }

    public void showError(String msg) {
        // The custom text stays on the error view until another showError call replaces it.
        mErrorView.setText(msg);
        show(mErrorView);
    }

    // state == null shows the content children
    private void show(View state) {
        // Walks the children present at call time; views added later keep their own visibility
        // until the next show.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == mLoadingView || child == mEmptyView || child == mErrorView;
            // For showLoading, the spinner becomes VISIBLE while the empty view, the error view
            // and all content become GONE.
            child.setVisibility((isState ? child == state : state == null) ? VISIBLE : GONE);
        }
    }
}
