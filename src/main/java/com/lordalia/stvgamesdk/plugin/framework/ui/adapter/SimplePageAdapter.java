/*
 * Shows the caller's list of page views, one per position. The pager's key object for each page is
 * the view itself, so isViewFromObject is an identity check.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A ViewPager adapter over a fixed list of page views.
 */
public class SimplePageAdapter extends PagerAdapter {
    private final List<View> mViews;

    public SimplePageAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view that is still attached is not added a second time, since addView rejects a child
        // that already has a parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
