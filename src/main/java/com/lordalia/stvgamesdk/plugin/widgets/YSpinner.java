/*
 * A dropdown selector: this clickable layout shows the chosen string and, on each click, builds a
 * new PopupListWindow under itself. The popup lists dataList through YSpinnerAdapter rows made by
 * DebugAbsHolder. setData stores the list, passes it to any existing popup, and shows the first
 * item when nothing is chosen yet. Tapping a row records the position, updates the shown text,
 * reports to the OnItemSelectedListener and closes the popup. Row padding, popup height and corner
 * radius are fractions of the real screen size.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.YSelector;

import java.util.List;

public class YSpinner extends RelativeLayout {
    /**
     * Index into dataList of the shown item; -1 until the first non-empty setData or a row tap.
     */
    private int mPosition = -1;
    private OnItemSelectedListener onItemSelectedListener;
    private PopupListWindow popupListWindow;
    private TextView tv_selected;
    private List<String> dataList;

    /**
     * Lets the anonymous listeners anchor the popup to the outer spinner and pass it to the item
     * listener.
     */
    private YSpinner ySpinner = this;

    /**
     * The given size is scaled through DisplayHelper.getSizeByMinWidth and applied in pixels; the
     * constructor applies 30 this way.
     */
    public void setSelectedTextSize(int size) {
        tv_selected.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance(getContext()).getSizeByMinWidth(size));
    }

    public YSpinner(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_yspinner, this, true);
        tv_selected = (TextView) findViewById(R.id.tv_selected);

        setClickable(true);
        setFocusable(true);

        // Both fractions use the second element of the real screen size: for 1080 the row padding
        // is (int) 25.92 = 25 and the popup height is 378.
        int[] size = DisplayHelper.getRealScreenSize(context);
        paddingLeft = (int) (0.024f * size[1]);
        poputHeight = (int) (0.35f * size[1]);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built per click, so its height rule and width follow the list
                // size and spinner width at that moment.
                popupListWindow = new PopupListWindow(context);
                popupListWindow.setData(dataList);
                popupListWindow.showAsDropDown(ySpinner);
            }
        });
        YSelector.of(context);
        setBackgroundDrawable(getBgSelector(context));

        setSelectedTextSize(30);
    }

    /**
     * Corner radius is 0.625% of the first screen-size element, e.g. 1920 gives 12.
     * StateListDrawable takes the first matching entry, so pressed comes first, then
     * focused-but-not-pressed, and the empty set, which matches every state, must be last.
     */
    public static StateListDrawable getBgSelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable normal = null;
        Drawable focused = null;
        Drawable pressd = null;
        int[] size = DisplayHelper.getRealScreenSize(context);
        int radius = (int) (0.00625f * size[0]);

        pressd = SelectorUtil.getDrawable(radius, Color.parseColor("#E6272C37"), 1, Color.parseColor("#FF04BE5B"));
        focused = SelectorUtil.getDrawable(radius, Color.parseColor("#E6272C37"), 1, Color.parseColor("#FF04BE5B"));
        normal = SelectorUtil.getDrawable(radius, Color.parseColor("#33575A60"), 1, Color.parseColor("#66FFFFFF"));

        drawable.addState(new int[]{android.R.attr.state_pressed}, pressd);
        drawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, focused);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    private int getSpinnerWidth() {
        return getWidth();
    }


    private int getSpinnerHeight() {
        return getHeight();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Only the first non-empty list selects item 0; later lists leave mPosition and the shown text
     * alone, so setData([a,b]) then setData([c]) still shows a.
     */
    public void setData(List<String> list) {
        this.dataList = list;
        if (popupListWindow != null) {
            popupListWindow.setData(list);
        }

        if (mPosition == -1 && list != null && list.size() > 0) {
            setSelected(0);
        }
    }

    /**
     * Position indexes dataList directly, which matches row positions because the popup adapter is
     * given the same list.
     */
    private void setSelected(int position) {
        this.mPosition = position;
        String s = dataList.get(position);
        tv_selected.setText(s);
    }


    public interface OnItemSelectedListener {
        void onItemSelected(YSpinner parent, int position, long id);
    }

    private class PopupListWindow extends PopupWindow {
        private ListView lv_content;
        private PercentLinearLayout roo_view;
        private YSpinnerAdapter adapter;
        private Context context;

        public PopupListWindow(Context context) {
            super(context);
            this.context = context;
            // More than five items fix the height to poputHeight, e.g. six items on a 1080 screen
            // value give 378; five or fewer wrap their content.
            if (dataList != null && dataList.size() > 5) {
                setHeight(poputHeight);
            } else {
                setHeight(LayoutParams.WRAP_CONTENT);
            }

            setWidth(getSpinnerWidth());
            setOutsideTouchable(true);
            setFocusable(true);
            // A non-null, fully transparent background lets outside touches dismiss the popup on
            // older platform versions.
            setBackgroundDrawable(new ColorDrawable(0x0000000));
            View view = LayoutInflater.from(context).inflate(R.layout.layout_popup_spinner, null, false);
            setContentView(view);
            roo_view = (PercentLinearLayout) view.findViewById(R.id.roo_view);

            initView(view);
        }

        @Override
        public void showAsDropDown(View anchor) {
            // The background drawable is chosen at show time by whether DensityUtil reports a
            // phone.
            if (DensityUtil.isPhone(context)) {
                roo_view.setBackgroundResource(R.drawable.drop_bg_ph);
            } else {
                roo_view.setBackgroundResource(R.drawable.drop_bg);
            }
            super.showAsDropDown(anchor);
        }

        private void initView(View view) {
            lv_content = (ListView) view.findViewById(R.id.lv_content);
            adapter = new YSpinnerAdapter(context);
            lv_content.setAdapter(adapter);

            lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Selection happens only with a listener set: it records position and text,
                    // notifies with the outer spinner, then closes the popup.
                    if (onItemSelectedListener != null) {
                        setSelected(position);
                        onItemSelectedListener.onItemSelected(ySpinner, position, id);
                        dismiss();
                    }
                }
            });
        }

        public void setData(List<String> list) {
            // A null list leaves the current rows unchanged.
            if (list != null) {
                adapter.replace(list);
                adapter.notifyDataSetChanged();
            }
        }

    }

    int paddingLeft = 0;
    int poputHeight = 0;

    public class YSpinnerAdapter extends BaseAbsListViewAdapter<String> {
        public YSpinnerAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAbsListViewHolder<String> onCreateHolder(Context context, int viewTyep) {
            return new DebugAbsHolder(context);
        }
    }

    public class DebugAbsHolder extends BaseAbsListViewHolder<String> {
        private TextView mTxtTitle;

        public DebugAbsHolder(Context context) {
            super(context);
        }

        @Override
        public View onCreateView(LayoutInflater inflater) {
            View itemView = inflater.inflate(R.layout.layout_drop_down_item, null);
            // Explicit list layout params are needed because the row is inflated without a parent;
            // padding uses the screen-scaled paddingLeft.
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            mTxtTitle = (TextView) itemView.findViewById(R.id.tv_item);
            mTxtTitle.setPadding(paddingLeft, 0, 0, 0);
            return itemView;
        }

        @Override
        public void onRefreshHolder(String data) {
            mTxtTitle.setText(data);
            mTxtTitle.setBackgroundResource(R.drawable.pinner_state);
        }
    }


    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // The text color follows the pressed state, matching the border color of the pressed
        // background.
        if (pressed) {
            tv_selected.setTextColor(Color.parseColor("#FF04BE5B"));
        } else {
            tv_selected.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public int getSelectedItemPosition() {
        return mPosition;
    }

    /**
     * Reads the shown text, trimmed, rather than looking it up in dataList.
     */
    public String getSelectedValue() {
        return tv_selected.getText().toString().trim();
    }
}
