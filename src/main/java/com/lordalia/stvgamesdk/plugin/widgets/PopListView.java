/*
 * Drop-down style list of strings that opens and closes by toggling this FrameLayout's visibility.
 * showPopWindow passes the given name, the data and "@" to SortUtil.getListString, then loads the
 * returned list into a private adapter, or hides the list when only the name itself comes back. A
 * row click goes from the row's click listener to the adapter's listener, and on to the outer
 * OnItemClickListener with the row's string and position. focusSearch keeps keyboard focus inside
 * the list for every direction except up.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SortUtil;

import java.util.List;

/**
 * 通用POP列表
 *
 */
public class PopListView extends FrameLayout {

    private OnItemClickListener onItemClickListener;
    private PhAdapter phAdapter;
    private ListView listView;
    
    private Context mContext;
    
    public PopListView(Context context) {
        this(context, null);
    }

    public PopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        View inflate = inflate(mContext, R.layout.layout_popup_spinner, this);
        listView = (ListView) inflate.findViewById(R.id.lv_content);
        // The divider thickness comes from DisplayHelper for a size of 1, and 1 px padding keeps
        // the rows off the frame edge.
        listView.setDividerHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(1));
        listView.setPadding(1, 1, 1, 1);
        listView.setItemsCanFocus(true);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        phAdapter = new PhAdapter();
        listView.setAdapter(phAdapter);

        // Bridges the adapter's row callback to the public listener and drops the View argument.
        // When no listener is set, the click is ignored.
        phAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onItemClick(View view, String value, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(value, position);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When a row is selected, for example by key navigation, the list scrolls so that
                // row stays in view.
                listView.smoothScrollToPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Only FOCUS_UP is handed to the normal search. Every other direction returns this view,
        // so focus cannot leave downward or sideways.
        switch (direction) {
            //只有向上移动时焦点才能离开本控件
            case View.FOCUS_UP:
                return super.focusSearch(focused, direction);
        }
        return this;
    }

    private class PhAdapter extends BaseAdapter {

        public OnAdapterItemClickListener onAdapterItemClickListener;
        private String[] dataInfo;

        private void initData(String[] dataInfo) {
            this.dataInfo = dataInfo;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return dataInfo == null ? 0 : dataInfo.length;
        }

        @Override
        public String getItem(int position) {
            // Returns null for a null or empty array. Any other position indexes the array
            // directly.
            return dataInfo == null || dataInfo.length == 0 ? null : dataInfo[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses the holder stored in a recycled row's tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_spinner, parent, false);
                holder = new ViewHolder();
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String s = dataInfo[position];
            holder.tvContent.setText(s);

            // The listener is set again on every bind, so a recycled row reports its current
            // position. It reads dataInfo at click time, so the value comes from the array loaded
            // then.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdapterItemClickListener != null) {
                        onAdapterItemClickListener.onItemClick(v, dataInfo[position], position);
                    }
                }
            });

            return convertView;
        }

        public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
            this.onAdapterItemClickListener = onAdapterItemClickListener;
        }
    }

    public interface OnAdapterItemClickListener {
        public void onItemClick(View view, String value, int position);
    }

    public interface OnItemClickListener {
        public void onItemClick(String value, int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void hidePopWindow() {
        setVisibility(View.GONE);
    }

    public boolean isShowPopWindow() {
        return getVisibility() == View.VISIBLE;
    }


    private class ViewHolder {
        private TextView tvContent;
    }

    public void showPopWindow(final String name, String[] data) {

        //数据过滤排序，name放第一个
        List<String> listString = SortUtil.getListString(name, data,"@");
        // A null result leaves both the visibility and the current rows unchanged.
        if (listString == null)return;
        // A single entry equal to name counts as having nothing to choose, so the list is hidden.
        // In this case name must not be null.
        if (listString.size() == 1 && name.equals(listString.get(0))){//不显示
            hidePopWindow();
            return;
        }
        data = listString.toArray(new String[]{});

        // The list is made visible before new rows are loaded, so a second call simply replaces
        // the shown rows.
        setVisibility(View.VISIBLE);
        phAdapter.initData(data);
    }
}
