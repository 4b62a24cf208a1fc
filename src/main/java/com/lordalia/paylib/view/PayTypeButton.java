/*
 * A focusable, clickable pay-option row. The constructor reads payTag, payIcon and payText from
 * XML attributes, inflates a layout holding an icon, a label and a recommend badge, and fills them
 * in. onFocusChanged swaps the background and label color and toggles the icon's selected state.
 * The setters let code change the text, icon, size and badge afterwards.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class PayTypeButton extends PercentRelativeLayout {

    private String tag;
    private String text;
    private Drawable icon;
    private ImageView iv_icon;
    private TextView tv_text;
    private TextView tv_recommend;

    public PayTypeButton(Context context) {
        this(context, null);
    }

    public PayTypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes are read before initView, which uses tag, icon and text; recycle releases
        // the TypedArray once the values are copied out.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PayTypeButton);
        tag = ta.getString(R.styleable.PayTypeButton_payTag);
        icon = ta.getDrawable(R.styleable.PayTypeButton_payIcon);
        text = ta.getString(R.styleable.PayTypeButton_payText);
        ta.recycle();
        // Inflating against this parent with attachToRoot false lets the root's layout params be
        // built for this layout, and addView then attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_type_button, this, false);
        addView(view);
        initView(view);
        setFocusable(true);
        setClickable(true);
    }

    private void initView(View view) {
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
        tv_recommend.setBackgroundDrawable(SelectorUtil.getDrawable(
                com.lordalia.stvgamesdk.plugin.utils.DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(4),
                Color.parseColor("#FFE600")));
        iv_icon.setImageDrawable(icon);
        // Stores the payTag string as this view's tag, so it can be read back with getTag().
        setTag(tag);
        tv_text.setText(text);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // hasFocus() is also true when a child of this row holds focus.
        if (hasFocus()) {
            setBackgroundResource(R.drawable.tvpay_list_focus);
            tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            // Marking the icon selected lets a state-dependent icon drawable show its selected
            // look while the row is focused.
            iv_icon.setSelected(true);
        } else {
            // isSelected is read only on focus changes, so a selection made while unfocused shows
            // once focus next leaves this view.
            if (isSelected()) {
                setBackgroundResource(R.drawable.tvpay_list_selected);
            } else {
                setBackgroundDrawable(null);
            }
            // Unfocused rows get a translucent white label, whatever their selected state.
            tv_text.setTextColor(Color.parseColor("#99ffffff"));
            iv_icon.setSelected(false);
        }
    }
    public void setTextSize(int sp) {
        // The value is applied in raw pixels (COMPLEX_UNIT_PX), not scaled sp.
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp);
    }
    public void setTextColor(int color) {
        tv_text.setTextColor(color);
    }
    public void setText(String str) {
        tv_text.setText(str);
    }

    public void setIcon(int resId) {
        iv_icon.setImageResource(resId);
    }

    public void setRecommend(boolean recommend) {
        // INVISIBLE keeps the badge's space, so the label does not shift when the badge appears or
        // hides.
        tv_recommend.setVisibility(recommend ? VISIBLE : INVISIBLE);
    }
}
