/*
 * A clickable settings-style row that inflates a fixed layout with a left label, a right label and
 * a right arrow. The labels are filled from XML attributes at construction. After that, callers
 * change text, colour, arrow and click handling through setters that all use the child views found
 * during construction.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

public class UserMineItem extends PercentRelativeLayout {

    private static final String TAG = "UserMineItem";

    private static final int ID_IMAGE = 0x911;

    private static final int ID_ARROW = 0x912;
    private Context mContext;
    // 根布局
    private PercentRelativeLayout rl_root;

    private TextView tv_left, tv_right;
    private ImageView iv_right_arrow;

    public interface OnItemClickListener {
        public void onItemClick(View view);
    }

    /**
     * Delegates to the attribute constructor with no attributes, so the layout is inflated and
     * tv_left, tv_right and iv_right_arrow are found for the setters to use.
     */
    public UserMineItem(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated and added before initViews runs, because initViews finds the children
     * with findViewById on this view. The TypedArray is handed over and recycled there, so it must
     * not be used afterwards.
     */
    public UserMineItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        View root = View.inflate(mContext, R.layout.layout_user_mine_item, null);
        addView(root);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserMineItem);
        setFocusable(true);
        // Focus in touch mode is enabled only when DensityUtil reports the device is not a phone;
        // on phones the row takes focus only through key navigation.
        if (!DensityUtil.isPhone(getContext())) {
            setFocusableInTouchMode(true);
        }
        setClickable(true);
        setBackgroundResource(R.drawable.mine_center_item_selector);
        initViews(typedArray);
    }

    private void initViews(TypedArray typedArray) {
        rl_root = (PercentRelativeLayout) findViewById(R.id.rl_root);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);

        String text_left = typedArray.getString(R.styleable.UserMineItem_text_left);
        tv_left.setText(text_left);

        // Falls back to white when text_left_color is not set, which includes a row built in code
        // with null attributes.
        int textColor = typedArray.getColor(R.styleable.UserMineItem_text_left_color, Color.WHITE);
        tv_left.setTextColor(textColor);

        String text_right = typedArray.getString(R.styleable.UserMineItem_text_right);
        tv_right.setText(text_right);

        typedArray.recycle();
    }

    public void setLeftText(String text) {
        tv_left.setText(text);
    }

    public void setLeftTextColor(int color) {
        tv_left.setTextColor(color);
    }

    public void setRightText(String text) {
        tv_right.setText(text);
    }

    /**
     * Returns the right label with surrounding whitespace trimmed, so "  12 " comes back as "12".
     */
    public String getRightText() {
        return tv_right.getText().toString().trim();
    }

    public void setRightTextColor(int color) {
        tv_right.setTextColor(color);
    }

    public void setRightArrow(int resid) {
        iv_right_arrow.setImageResource(resid);
    }

    public void hideRightArrow() {
        iv_right_arrow.setVisibility(View.GONE);
    }

    public void setTitleTextBold(){
        tv_left.getPaint().setFakeBoldText(true);
    }

    /**
     * 设置item的点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(final View view, final OnItemClickListener listener) {
        // Replaces any earlier click listener on the row; the callback receives the view passed in
        // here, not the row that was clicked.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(view);
            }
        });
    }

    public PercentRelativeLayout getRl_root() {
        return rl_root;
    }
}
