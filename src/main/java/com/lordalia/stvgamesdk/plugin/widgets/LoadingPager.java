package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Cover shown over content that is still on its way (the ad video in VideoDialog): a spinner
 * while LOADING, a "nothing here" text for LOAD_EMPTY and a failure text for UNKNOWN_ERROR.
 * Exactly one of the three is visible at a time; hiding the whole pager is up to the caller.
 */
public class LoadingPager extends FrameLayout {

    public enum LoadingStatus {
        LOADING,
        LOAD_EMPTY,
        UNKNOWN_ERROR
    }

    private ProgressBar mLoadingView;
    private TextView mEmptyView;
    private TextView mErrorView;

    public LoadingPager(Context context) {
        this(context, null);
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mEmptyView = createTextView(context, "暂无数据");
        mErrorView = createTextView(context, "加载失败，请稍后再试");
        setLoadingStatus(LoadingStatus.LOADING);
    }

    private TextView createTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return textView;
    }

    public void setLoadingStatus(LoadingStatus status) {
        mLoadingView.setVisibility(status == LoadingStatus.LOADING ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(status == LoadingStatus.LOAD_EMPTY ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(status == LoadingStatus.UNKNOWN_ERROR ? View.VISIBLE : View.GONE);
    }
}
