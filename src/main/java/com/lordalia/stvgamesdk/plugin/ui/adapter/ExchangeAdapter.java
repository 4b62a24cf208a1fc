/*
 * Binds Exchange items to an AbsListView through the BaseAbsListViewAdapter base. Its only own
 * work is creating an ExchangeHolder for each cell.
 */
package com.lordalia.stvgamesdk.plugin.ui.adapter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.Exchange;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.ui.holder.ExchangeHolder;

/**
 * Grid of the Y-coin exchange choices; each cell is an ExchangeHolder.
 */
public class ExchangeAdapter extends BaseAbsListViewAdapter<Exchange> {

    public ExchangeAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every cell gets the same holder kind, built with the context the
     * base passes in.
     */
    @Override
    public BaseAbsListViewHolder<Exchange> onCreateHolder(Context context, int viewType) {
        return new ExchangeHolder(context);
    }
}
