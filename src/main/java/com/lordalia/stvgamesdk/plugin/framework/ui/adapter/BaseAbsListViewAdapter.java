package com.lordalia.stvgamesdk.plugin.framework.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for ListView and GridView whose rows are made by holders. A row view keeps its
 * holder as its tag, so a recycled view is only refreshed. The adapter keeps its own list;
 * callers change it through addAll, replace and clear, then call notifyDataSetChanged.
 */
public abstract class BaseAbsListViewAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mData = new ArrayList<>();

    public BaseAbsListViewAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseAbsListViewHolder<T> onCreateHolder(Context context, int viewType);

    public void addAll(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * Drops the current items and takes a copy of the given ones.
     */
    public void replace(List<T> data) {
        mData.clear();
        addAll(data);
    }

    public void clear() {
        mData.clear();
    }

    public T get(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAbsListViewHolder<T> holder;
        if (convertView == null || !(convertView.getTag() instanceof BaseAbsListViewHolder)) {
            holder = onCreateHolder(mContext, getItemViewType(position));
            convertView = holder.onCreateView(LayoutInflater.from(mContext));
            convertView.setTag(holder);
        } else {
            holder = (BaseAbsListViewHolder<T>) convertView.getTag();
        }
        holder.onRefreshHolder(get(position));
        return convertView;
    }
}
