/*
 * A title bar that inflates its own layout and takes a layout type and starting text from XML
 * attributes. Type 0 puts the title in the left title view. Any other type puts it in the center
 * view, with a pixel size that grows with the type. How the back control is wired depends on the
 * device: on phones the whole back area takes clicks, while on TV only the arrow takes clicks and
 * focus, or it is hidden. A listener set by the caller can override where focus moves next.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

public class ScoreTopBarLayout extends RelativeLayout {
    private final String centerText;
    /**
     * Defaults to 0 when the attribute is absent. Values 1 and 2 pick center sizes 40 and 44, and
     * any other non-zero value picks 54.
     */
    private final int layoutType;
    private Context mContext;
    private ImageView ivBackArrow;
    private PercentRelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_title_center;
    private boolean isTV;

    public ScoreTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Both attributes are read before recycle(), because the TypedArray must not be used after
        // it is recycled.
        TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.ScoreTopBarLayout);
        layoutType = attributes.getInt(R.styleable.ScoreTopBarLayout_layoutType, 0);
        centerText = attributes.getString(R.styleable.ScoreTopBarLayout_centerText);
        attributes.recycle();
        // init() needs layoutType and centerText, so it has to run after they are assigned.
        init();
        // This flag is set after init(), which is fine only because init() never reads it. Any
        // code that moves into init() and reads it would see false.
        isTV = !DensityUtil.isPhone(null);
        setFocusable(false);
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children to this RelativeLayout,
        // so rootView is this view.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_score_top_bar, this);
        rl_back = rootView.findViewById(R.id.rl_back);
        ivBackArrow = rootView.findViewById(R.id.tv_score_arrow);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_title_center = rootView.findViewById(R.id.tv_title_center);
        setTitleText(centerText);
    }

    public void setTitleText(String text) {
        // Only type 0 writes to tv_title, and every other type writes to tv_title_center. For
        // example, type 2 sets the center size to getSizeByMinWidth(44) in raw pixels and then
        // sets the text.
        if (layoutType == 0) {
            tv_title.setText(text);
        } else if (layoutType == 1) {
            tv_title_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance(mContext).getSizeByMinWidth(40));
            tv_title_center.setText(text);
        } else if (layoutType == 2) {
            tv_title_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance(mContext).getSizeByMinWidth(44));
            tv_title_center.setText(text);
        } else {
            tv_title_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance(mContext).getSizeByMinWidth(54));
            tv_title_center.setText(text);
        }
    }

    public void setTitleAndAction(String title, View.OnClickListener onClickListener) {
        // The default for isIcon is true on phones, which wires the click, and false on TV, which
        // hides the arrow and sets no listener.
        setTitleAndAction(title, !isTV, onClickListener);
    }

    public void setTitleAndAction(String title, boolean isIcon, View.OnClickListener onClickListener) {
        LOG.zz("TopBarLayout", "setTitleAndAction title = " + title);
        // A null or empty title leaves the current title text unchanged.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        if (isIcon) {
            rl_back.setOnClickListener(onClickListener);
            ivBackArrow.setOnClickListener(onClickListener);
        } else {
            // On this branch the listener is dropped, so neither the arrow nor the back area
            // reacts to clicks.
            ivBackArrow.setVisibility(GONE);
        }
    }

    public void setTitleAndBack(String title, View.OnClickListener onClickListene) {
        setTitleAndBack(title, false, onClickListene);
    }

    public void setTitleAndBack(String title, boolean focusable, OnClickListener onClickListene) {
        LOG.zz("TopBarLayout", "setTitleAndAction title = " + title);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        // On phones only the back area is wired, and the focusable argument has no effect. On TV
        // the arrow gets both the listener and the focusability.
        if(!isTV) {
            rl_back.setOnClickListener(onClickListene);
        } else {
            ivBackArrow.setOnClickListener(onClickListene);
            ivBackArrow.setFocusable(focusable);
        }
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    /**
     * This replaces the arrow's layout params with a new square of getSizeByMinWidth(45) pixels
     * that is only vertically centered. Any rules from the inflated layout are lost.
     */
    public void setPayIcon() {
        ivBackArrow.setVisibility(VISIBLE);
        int size = DisplayHelper.getInstance(mContext).getSizeByMinWidth(45);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivBackArrow.setLayoutParams(layoutParams);
        ivBackArrow.setBackgroundResource(R.drawable.icon_pay);
    }


    private OnFocusSearchListener onFocusSearchListener;

    public void setOnFocusSearchListener(OnFocusSearchListener onFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener;
    }

    public View getFirstFocusView(){
        return ivBackArrow;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The default search runs first. The listener's result replaces it only when it is
        // non-null, so a listener that returns null falls back to normal focus movement.
        View next = super.focusSearch(focused, direction);
        if (onFocusSearchListener != null) {
            View searchNext = onFocusSearchListener.focusSearch(focused, direction);
            if (searchNext != null) {
                next = searchNext;
            }
        }
        return next;
    }
}
