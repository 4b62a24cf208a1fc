package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.bean.TabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs, one per TabModel, each taking an equal share of the width. The user picks a
 * tab by clicking it or by moving the focus onto it; that tab is then shown selected and the
 * OnSelectChangeListener hears its index. setItemSelected only moves the highlight (for a pager
 * that changed page by itself) and tells no listener.
 */
public class TabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_NORMAL = Color.parseColor("#99FFFFFF");

    public interface OnSelectChangeListener {
        void onSelectChanged(int position);
    }

    private final List<TextView> mTabs = new ArrayList<>();
    private int mSelected = -1;
    private OnSelectChangeListener mOnSelectChangeListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs; none is selected until setItemSelected or the user picks one. A TabModel
     * textSize above 0 is taken in px, otherwise the TextView's default size stays.
     */
    public void setTabModels(List<TabModel> tabModels) {
        removeAllViews();
        mTabs.clear();
        mSelected = -1;
        if (tabModels == null) {
            return;
        }
        for (int i = 0; i < tabModels.size(); i++) {
            TabModel model = tabModels.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(model.text);
            if (model.textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.textSize);
            }
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(COLOR_NORMAL);
            tab.setFocusable(true);
            tab.setClickable(true);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            tab.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        select(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mTabs.add(tab);
        }
    }

    /**
     * Shows the tab at position as the selected one without telling the listener. An index out of
     * range clears the selection.
     */
    public void setItemSelected(int position) {
        mSelected = position;
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        mOnSelectChangeListener = onSelectChangeListener;
    }

    /**
     * A pick of the tab already selected tells the listener nothing.
     */
    private void select(int position) {
        if (position == mSelected) {
            return;
        }
        setItemSelected(position);
        if (mOnSelectChangeListener != null) {
            mOnSelectChangeListener.onSelectChanged(position);
        }
    }
}
