/*
 * Binds a DebugModel to one list row: onCreateView inflates the row layout and keeps its icon and
 * title views, and onRefreshHolder uses those saved references to write the model's title into the
 * row.
 */
package com.lordalia.stvgamesdk.plugin.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DebugModel;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;

public class DebugAbsHolder extends BaseAbsListViewHolder<DebugModel> {
    private ImageView mIcon;
    private TextView mTxtTitle;

    public DebugAbsHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_debug, null);
        mIcon = (ImageView) view.findViewById(R.id.icon_debug);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_debug);
        return view;
    }

    @Override
    public void onRefreshHolder(DebugModel info) {
        mTxtTitle.setText(info.getTitle());
        // Every debug type falls to the default branch, so at present the type leaves the row as
        // it is and only the title changes.
        switch (info.getDebugType()) {
            default:
                break;
        }
    }
}
