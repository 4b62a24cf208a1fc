/*
 * Builds one selectable answer cell, an icon followed by text, that holds a SoListBean. A click
 * flips the view's selected state: it tells the OnSelectedListener the new state first and then
 * applies it, and dispatchSetSelected swaps the icon to match. Focus changes recolor the text
 * independently of selection. The question widgets create one cell per option, call setOption, and
 * read getOption back inside their listeners.
 */
package com.lordalia.stvgamesdk.plugin.widgets.questions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.SoListBean;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class OptionView extends PercentLinearLayout {
    private Context mContext;
    private ImageView icon;
    private TextView textView;
    private SoListBean option;

    public OptionView(Context context) {
        this(context, null);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        icon = new ImageView(mContext);
        icon.setImageResource(R.drawable.option_normal);
        int isize = DisplayHelper.getInstance(context).getSizeByMinWidth(18);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(isize, isize);
        params.topMargin = DisplayHelper.getInstance(context).getSizeByMinWidth(8);
        icon.setLayoutParams(params);

        textView = new TextView(mContext);
        // setOption overwrites this text.
        textView.setText("我喜欢游戏我喜欢游戏");
        textView.setTextColor(getResources().getColor(R.color.white80));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayHelper.getInstance(context).getSizeByMinWidth(28));
        LinearLayout.LayoutParams t_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        t_params.leftMargin = DisplayHelper.getInstance(context).getSizeByMinWidth(10);
        t_params.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(t_params);

        addView(icon);
        addView(textView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is computed from the current one and reported before setSelected
                // runs, so isSelected() still returns the old state during the callback. Without a
                // listener the click still toggles.
                boolean selected = !isSelected();
                if (onSelectedListener != null)
                    onSelectedListener.onSelected(OptionView.this, selected);

                setSelected(selected);
            }
        });
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            textView.setTextColor(Color.parseColor("#FFFFE600"));
        } else {
            textView.setTextColor(getResources().getColor(R.color.white80));
        }
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (selected) {
            icon.setImageResource(R.drawable.option_selected);
        } else {
            icon.setImageResource(R.drawable.option_normal);
        }
    }


    public interface OnSelectedListener {
        void onSelected(OptionView optionView, boolean isSelected);
    }

    private OnSelectedListener onSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * A null or empty option text hides the icon, which is how blank padding entries appear as
     * empty cells. No later call shows the icon again.
     */
    public void setOption(SoListBean soListBean) {
        this.option = soListBean;
        if (TextUtils.isEmpty(soListBean.getOption())) {
            icon.setVisibility(GONE);
        }
        textView.setText(soListBean.getOption());
    }

    public SoListBean getOption() {
        return option;
    }
}
