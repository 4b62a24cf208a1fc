package com.lordalia.stvgamesdk.plugin.framework.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Holds the views of one list row. The adapter asks it once for the row view and then refreshes
 * it with each item the row shows.
 */
public abstract class BaseAbsListViewHolder<T> {
    private Context mContext;

    public BaseAbsListViewHolder(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Builds the row view and looks up its children.
     */
    public abstract View onCreateView(LayoutInflater layoutInflater);

    /**
     * Shows the given item in the views made by onCreateView.
     */
    public abstract void onRefreshHolder(T info);
}
