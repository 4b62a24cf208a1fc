/*
 * Binds one score history row. onCreateView inflates the row layout and caches its text views and
 * root. onRefreshHolder fills those views from a ScoreDetailBean and installs a focus callback
 * that swaps the row background between the selected and normal shapes.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;

public class ScoreDetailHolder extends BaseAbsListViewHolder<ScoreDetailBean> {

    private GVItemRootLayout root_view;
    private TextView tvScoreDetailTitle;
    private TextView tvScoreDetailTime;
    private TextView tvScoreValue;
    private Context context;

    public ScoreDetailHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_score_detail_item_dialog, null);
        context = view.getContext();
        root_view = (GVItemRootLayout) view.findViewById(R.id.score_detail_item_layout);
        tvScoreDetailTitle = (TextView) view.findViewById(R.id.tv_score_detail_title);
        tvScoreDetailTime = (TextView) view.findViewById(R.id.tv_score_detail_time);
        tvScoreValue = (TextView) view.findViewById(R.id.tv_score_detail_value);
        return view;
    }

    @Override
    public void onRefreshHolder(ScoreDetailBean scoreDetailItem) {
        // A new callback is installed on every refresh, so a reused holder always reacts with its
        // current root view.
        root_view.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
            @Override
            public void action(boolean hasFocus, boolean selected) {//item获取焦点回调
                if(hasFocus){
                    root_view.setBackgroundResource(R.drawable.score_btu_select_bg_shape);
                } else {
                    root_view.setBackgroundResource(R.drawable.score_btu_normal_bg_shape);
                }
            }
        });
        tvScoreDetailTime.setText(scoreDetailItem.getCreateTime());
        tvScoreDetailTitle.setText(scoreDetailItem.getTypeName());
        // Joins type and integral number with no separator; for example, a type of "+" and a
        // number of 10 give "+10".
        tvScoreValue.setText(String.format("%s%s",scoreDetailItem.getType(),
                scoreDetailItem.getIntegralNumber()));
    }
}
