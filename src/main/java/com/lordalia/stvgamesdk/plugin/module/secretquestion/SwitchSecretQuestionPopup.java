/*
 * Popup holding a list of secret questions drawn by SecretQuestionAdapter. Callers chain setters
 * for width, height, data and the item click listener, and can move focus to a row after a delay.
 * Rows can take focus, and the list scrolls to follow the selected row.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.BasePopWindow;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.PopWindowConfig;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

import java.util.ArrayList;
import java.util.List;

public class SwitchSecretQuestionPopup extends BasePopWindow {
    private ListView listView;
    private SecretQuestionAdapter adapter;
    private List<QuestionBean> data;

    public SwitchSecretQuestionPopup(Context context) {
        super(context);
        // init reads listView, so it relies on onCreateView having already run during the base
        // constructor.
        init();
    }

    @Override
    public PopWindowConfig onCreatePopWindowConfig() {
        PopWindowConfig popWindowConfig = new PopWindowConfig();
        // Fully transparent window background; the list draws its own background with a corner
        // radius.
        popWindowConfig.setBkgColor(Color.parseColor("#00000000"));
        popWindowConfig.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindowConfig.setAnimationStyle(R.style.windowAnimal);
        return popWindowConfig;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_popup, null, false);
        listView = view.findViewById(R.id.listView);
        // The radius is 12 passed through DisplayHelper's getSizeByMinWidth, and the background
        // uses the same color as the adapter's rows.
        int radius = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(12);
        listView.setBackground(SelectorUtil.getDrawable(radius, Color.parseColor("#505259")));
        return view;
    }

    private void init() {
        data = new ArrayList<>();
        // Lets focusable children inside rows, such as the adapter's clickable layout, take focus.
        listView.setItemsCanFocus(true);
        listView.setDivider(new ColorDrawable(Color.parseColor("#33D8D8D8")));
        listView.setDividerHeight(1);
        // Each time the selection moves, the list smoothly scrolls so the selected row stays in
        // view.
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listView.smoothScrollToPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter starts on an empty list, so the popup shows no rows until setData is called.
        adapter = new SecretQuestionAdapter(getContext(), data);
        listView.setAdapter(adapter);
    }

    public SwitchSecretQuestionPopup setPopWidth(int width) {
        setWidth(width);
        return this;
    }

    public SwitchSecretQuestionPopup setPopHeight(int height) {
        setHeight(height);
        return this;
    }

    /**
     * A null list is ignored. Otherwise the list is kept here and handed to the adapter, which
     * redraws.
     */
    public SwitchSecretQuestionPopup setData(List<QuestionBean> data) {
        if (data != null) {
            this.data = data;
            adapter.setData(this.data);
        }
        return this;
    }

    public SwitchSecretQuestionPopup setOnItemClickListener(SecretQuestionAdapter.ItemClickListener onItemClickListener) {
        if (adapter != null) {
            adapter.setItemClickListener(onItemClickListener);
        }
        return this;
    }

    public SwitchSecretQuestionPopup selectPosition(final int position) {
        if (listView == null && listView.getChildCount() <= position) return this;
        // Focus is requested 500 ms later, and only if a child view exists at that index by then.
        // ListView children are the rows currently laid out, so the index counts from the first
        // visible row.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = listView.getChildAt(position);
                if (view != null) {
                    view.requestFocus();
                }
            }
        }, 500);
        return this;
    }

    public View getItemView(int position) {
        if (listView == null && listView.getChildCount() <= position)
            return null;
        // getChildAt indexes only the rows currently laid out and returns null when none exists at
        // that index.
        return listView.getChildAt(position);
    }
}
