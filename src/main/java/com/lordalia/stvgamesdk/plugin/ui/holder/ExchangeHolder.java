/*
 * Builds and fills one row of an exchange list. onCreateView picks a portrait or landscape layout
 * from the launcher activity's orientation, saves the box and text views, and sets the pay
 * description once. onRefreshHolder then writes an Exchange's points and coin count and installs a
 * focus callback that switches the text colours and the box background. Both methods share the
 * saved view fields, so onCreateView must run before any refresh.
 */
package com.lordalia.stvgamesdk.plugin.ui.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.Exchange;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class ExchangeHolder extends BaseAbsListViewHolder<Exchange> {

    private GVItemRootLayout root_view;
    private PercentRelativeLayout rl_box;
    private TextView tv_ycoin;
    private TextView tv_ycion_desc;
    private TextView tv_score;
    private GradientDrawable drawable_2;
    /**
     * Kept so the focus callback can look up colour resources.
     */
    private Context context;

    public ExchangeHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view;
        // Orientation is read only here, when the row is inflated; onRefreshHolder does not
        // inflate again, so an existing row keeps the layout it was built with.
        if (DeviceState.getOrientation(Launcher.activity) == Configuration.ORIENTATION_PORTRAIT) {
            view = layoutInflater.inflate(R.layout.layout_exchange_item_portrait, null);
        } else {
            view = layoutInflater.inflate(R.layout.layout_exchange_item, null);
        }
        rl_box = (PercentRelativeLayout) view.findViewById(R.id.rl_box);
        root_view = (GVItemRootLayout) view.findViewById(R.id.root_view);
        tv_ycoin = (TextView) view.findViewById(R.id.tv_ycoin);
        tv_ycion_desc = (TextView) view.findViewById(R.id.tv_ycion_desc);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        // Set once per inflated row rather than on each refresh, because the text comes from
        // SubjectManager and not from the Exchange item.
        tv_ycion_desc.setText(SubjectManager.getInstance().getPayDesc());
        drawable_2 = SelectorUtil.getDrawable(DisplayHelper.getInstance(rl_box.getContext()).getSizeByMinWidth(13), Color.parseColor("#FF484857"), 0, 0);
        return view;
    }

    @Override
    public void onRefreshHolder(Exchange info) {
        // A callback is set on every refresh. When the row is focused, the three texts take the
        // exchange_text colour and the box gets the highlighted background. Otherwise the texts
        // turn white and the box gets the normal background.
        root_view.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
            @Override
            public void action(boolean isFocused, boolean isSelected) {
                if (isFocused) {
                    tv_ycoin.setTextColor(context.getResources().getColor(R.color.exchange_text));
                    tv_ycion_desc.setTextColor(context.getResources().getColor(R.color.exchange_text));
                    tv_score.setTextColor(context.getResources().getColor(R.color.exchange_text));
                    rl_box.setBackgroundResource(R.drawable.icon_exchange_item);
                } else {
                    tv_ycoin.setTextColor(context.getResources().getColor(R.color.White));
                    tv_ycion_desc.setTextColor(context.getResources().getColor(R.color.White));
                    tv_score.setTextColor(context.getResources().getColor(R.color.White));
                    rl_box.setBackgroundResource(R.drawable.icon_exchange_item_normal);
                }
            }
        });
        // Appends the Chinese points suffix to the count, so 500 becomes "500积分".
        tv_score.setText(String.format("%d积分", info.getIntegralNumber()));
        // String.valueOf turns the coin count into text; an int passed straight to setText would
        // be read as a string resource id instead.
        tv_ycoin.setText(String.valueOf(info.getYNumber()));
    }
}
