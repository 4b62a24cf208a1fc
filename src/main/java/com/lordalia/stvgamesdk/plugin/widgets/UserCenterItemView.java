/*
 * Builds one list row entirely in code and fills it from a CenterItemModel. From left to right the
 * row holds an icon, a title over a description, a hot badge, a right-hand text and a red point.
 * The child views are created once in the constructor and reused for every model.
 * setCenterItemModel hands the model this view, then shows or hides each part by whether the model
 * has a value for it. showRedPoint and hideRedPoint can toggle the point afterwards.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;

/**
 * One row of the user center's "more" list, showing a CenterItemModel: icon, title with its
 * description below, a text on the right, an optional "hot" badge and a red point for news.
 * A row that has the focus or is pressed gets a light background.
 */
public class UserCenterItemView extends LinearLayout {

    /**
     * Created once by initView; setCenterItemModel only changes their content and visibility.
     */
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_right_desc;
    private ImageView iv_hot;
    private View v_red_point;

    public UserCenterItemView(Context context) {
        this(context, null);
    }

    public UserCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dp converts to pixels, so the 12 dp padding is 24 px on a screen of density 2.
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        // A StateListDrawable uses the first entry whose states all match. So pressed and focused
        // come before the empty set, which matches every state and would hide them if it were
        // added first.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#33FFFFFF")));
        background.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#33FFFFFF")));
        background.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        setBackground(background);

        iv_icon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(32), dp(32));
        iconParams.rightMargin = dp(12);
        addView(iv_icon, iconParams);

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textColumn.addView(tv_title);
        tv_desc = new TextView(context);
        tv_desc.setTextColor(Color.parseColor("#99FFFFFF"));
        tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textColumn.addView(tv_desc);
        // Zero width with weight 1 gives the text column all the leftover width, pushing the
        // badge, right text and point to the row's end.
        addView(textColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        iv_hot = new ImageView(context);
        // Fixed at 16 dp high; the width follows the badge image.
        addView(iv_hot, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16)));

        tv_right_desc = new TextView(context);
        tv_right_desc.setTextColor(Color.parseColor("#99FFFFFF"));
        tv_right_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.leftMargin = dp(8);
        addView(tv_right_desc, rightParams);

        v_red_point = new View(context);
        GradientDrawable point = new GradientDrawable();
        point.setShape(GradientDrawable.OVAL);
        point.setColor(Color.RED);
        v_red_point.setBackground(point);
        LayoutParams pointParams = new LayoutParams(dp(8), dp(8));
        pointParams.leftMargin = dp(8);
        addView(v_red_point, pointParams);
        // Stays hidden until a model or showRedPoint asks for it.
        v_red_point.setVisibility(GONE);
    }

    /**
     * Shows the model and binds this view to it (CenterItemModel.getItemView). Parts the model
     * leaves empty (icon 0, hot icon 0, null or empty texts) are hidden. The red point follows
     * the model's isShowRedPoint until show/hideRedPoint is called.
     */
    public void setCenterItemModel(CenterItemModel model) {
        model.setItemView(this);
        setImage(iv_icon, model.getIcon());
        setImage(iv_hot, model.getHotIcon());
        setText(tv_title, model.getTitle());
        setText(tv_desc, model.getDesc());
        setText(tv_right_desc, model.getRightDesc());
        if (model.isShowRedPoint()) {
            showRedPoint();
        } else {
            hideRedPoint();
        }
    }

    public void showRedPoint() {
        v_red_point.setVisibility(VISIBLE);
    }

    public void hideRedPoint() {
        v_red_point.setVisibility(GONE);
    }

    /**
     * A resId of 0 means no image. The drawable is cleared too, so a reused row shows no stale
     * icon, and GONE frees the space.
     */
    private static void setImage(ImageView imageView, int resId) {
        if (resId != 0) {
            imageView.setImageResource(resId);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setImageDrawable(null);
            imageView.setVisibility(GONE);
        }
    }

    /**
     * Only null or an empty string hides the view. A string of spaces stays VISIBLE, since
     * TextUtils.isEmpty checks length only.
     */
    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Scales by screen density and truncates: 12 dp at density 1.5 is 18 px, and 8 dp at 1.33 is
     * 10.64, kept as 10.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
