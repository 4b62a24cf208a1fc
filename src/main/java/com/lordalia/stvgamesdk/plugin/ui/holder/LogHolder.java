/*
 * Shows one LogBean's URL in a single-text list row: onCreateView inflates the row and keeps its
 * text view, which onRefreshHolder then fills.
 */
package com.lordalia.stvgamesdk.plugin.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;

public class LogHolder extends BaseAbsListViewHolder<LogBean> {

    private TextView tv_url;

    public LogHolder(Context context) {
        super(context);

    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater) {

        View view = layoutInflater.inflate(R.layout.layout_log_item, null);
        tv_url = (TextView) view.findViewById(R.id.tv_url);
        return view;

    }

    @Override
    public void onRefreshHolder(LogBean info) {
        // A null item skips setText, so the row keeps whatever text it showed before.
        if (info != null) {
            tv_url.setText(info.getUrl());

        }
    }
}
