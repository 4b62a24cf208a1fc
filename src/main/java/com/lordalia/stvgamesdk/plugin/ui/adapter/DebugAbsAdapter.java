/*
 * Binds DebugModel items to an AbsListView through the BaseAbsListViewAdapter base. Its only own
 * work is creating a DebugAbsHolder for each cell.
 */
package com.lordalia.stvgamesdk.plugin.ui.adapter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.DebugModel;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.ui.holder.DebugAbsHolder;

/**
 * Grid of the debug entries; each cell is a DebugAbsHolder.
 */
public class DebugAbsAdapter extends BaseAbsListViewAdapter<DebugModel> {

    public DebugAbsAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every cell gets the same holder kind, built with the context the
     * base passes in.
     */
    @Override
    public BaseAbsListViewHolder<DebugModel> onCreateHolder(Context context, int viewType) {
        return new DebugAbsHolder(context);
    }
}
