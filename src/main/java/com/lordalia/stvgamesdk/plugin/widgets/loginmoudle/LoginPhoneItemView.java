/*
 * A focusable row for a phone-number account, holding a round bordered icon, the number, an ID
 * line and a delete button. The constructor inflates and attaches the layout, then caches the
 * views in init, so the setters rely on construction having finished. Clicks on the delete button
 * are forwarded to a listener supplied through setDeleteOnClickListener.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class LoginPhoneItemView extends PercentRelativeLayout {
    private Context mContext;

    private PercentRelativeLayout item_root;

    private CircleImageView iv_icon;

    private TextView tv_phone_number;
    private TextView tv_phone_id;

    private TextView btn_phone_delete;
    private DeleteOnClickListener listener;

    /**
     * Declared without an access modifier, so only classes in this package can implement or pass
     * this listener.
     */
    interface DeleteOnClickListener {
        void onDeleteClick();
    }

    public LoginPhoneItemView(Context context) {
        this(context, null);
    }

    public LoginPhoneItemView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public LoginPhoneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_login_phone_item_view, this, false);
        item_root = v.findViewById(R.id.item_root);
        setBackgroundResource(R.drawable.fast_phone_item_selector);
        addView(v);
        init(v);
        setFocusable(true);
    }

    private void init(View v) {
        iv_icon = v.findViewById(R.id.iv_icon);
        tv_phone_id = v.findViewById(R.id.tv_phone_id);
        tv_phone_number = v.findViewById(R.id.tv_phone_number);
        btn_phone_delete = v.findViewById(R.id.btn_phone_delete);
        // The listener field is read at click time, so setDeleteOnClickListener may be called
        // before or after this. With no listener set, the click does nothing.
        btn_phone_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick();
                }
            }
        });
        iv_icon.setBorderWidth(DisplayHelper.getInstance(mContext).getSizeByMinWidth(3));
    }

    /**
     * Loads the image from the URL into the round icon through GlideUtils. The int overload below
     * sets a local resource instead.
     */
    public void setIcon(String url) {
        GlideUtils.loadImageCenter(getContext(), url, iv_icon);
    }

    public void setIcon(int res) {
        iv_icon.setImageResource(res);
    }

    public void setTitle(String title) {
        tv_phone_number.setText(title);
    }


    public void setGameID(String id) {
        tv_phone_id.setText(id);
    }

    /**
     * Unlike hideID, there is no visibility check here: any current state becomes VISIBLE.
     */
    public void showID() {
        if (tv_phone_id != null) {
            tv_phone_id.setVisibility(VISIBLE);
        }
    }

    public void showDeleteView() {
        if (btn_phone_delete != null && btn_phone_delete.getVisibility() == View.GONE) {
            btn_phone_delete.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the ID line keeps its space and the row's layout does
     * not shift.
     */
    public void hideID() {
        if (tv_phone_id != null && tv_phone_id.getVisibility() == View.VISIBLE) {
            tv_phone_id.setVisibility(INVISIBLE);
        }
    }


    /**
     * Removes the icon's background drawable and resets its border to one fixed colour.
     * setBorderColor lets callers choose any other colour.
     */
    public void cleanRing() {
        iv_icon.setBackground(null);
        iv_icon.setBorderColor(Color.parseColor("#505259"));
    }

    public void setBorderColor(@ColorInt int color) {
        iv_icon.setBorderColor(color);
    }

    public void setDeleteOnClickListener(DeleteOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the same state order as LoginItemView: pressed first, then focused but not pressed,
     * then the empty set that matches every remaining state.
     */
    private StateListDrawable getToastSelector() {
        StateListDrawable bg = new StateListDrawable();
        int stroke = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        bg.addState(new int[]{android.R.attr.state_pressed}, SelectorUtil.getDrawable(stroke, Color.parseColor("#D5D5D5")));
        bg.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, SelectorUtil.getDrawable(stroke, Color.parseColor("#D5D5D5")));
        bg.addState(new int[]{}, SelectorUtil.getDrawable(stroke, Color.parseColor("#cc353647")));
        return bg;

    }
}
