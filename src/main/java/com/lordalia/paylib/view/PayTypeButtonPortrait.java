/*
 * Portrait variant of the pay-option row. It reads the same payTag, payIcon and payText attributes
 * and offers the same text, icon, size and badge setters, but inflates its own layout. It has no
 * focus handler, so its focus and selection look comes from the background resource set in the
 * constructor.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class PayTypeButtonPortrait extends PercentRelativeLayout {

    private String tag;
    private String text;
    private Drawable icon;
    private ImageView iv_icon;
    private TextView tv_text;
    private TextView tv_recommend;

    public PayTypeButtonPortrait(Context context) {
        this(context, null);
    }

    public PayTypeButtonPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the PayTypeButton styleable, so both row classes accept the same XML attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PayTypeButton);
        tag = ta.getString(R.styleable.PayTypeButton_payTag);
        icon = ta.getDrawable(R.styleable.PayTypeButton_payIcon);
        text = ta.getString(R.styleable.PayTypeButton_payText);
        ta.recycle();
        // Inflating against this parent with attachToRoot false builds the root's layout params
        // for this layout before addView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_type_button_portrait, this, false);
        addView(view);
        setFocusable(true);
        // initView must follow the attribute reads because it uses tag, icon and text.
        initView(view);
        setClickable(true);
        // The background is set once; any change of look on focus or selection comes from this
        // drawable's states.
        setBackgroundResource(R.drawable.user_icon_item_selector);
        setFocusable(true);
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
