/*
 * Turns one comma-separated string into a horizontal row of bordered, centered TextView tags, with
 * size, padding and spacing scaled through DisplayHelper.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;

/**
 * Describe:按逗号拆分，横向显示的文字标签
 */
public class GameTextView extends LinearLayout {
    public GameTextView(Context context) {
        this(context, null);
    }

    public GameTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * A null or empty string leaves the row unchanged. Existing tags are not removed, so a second
     * call appends a second set. Example: "a,b" gives two tags; "a,,b" gives three, the middle one
     * empty. Trailing commas add nothing, because String.split drops trailing empty strings.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String[] split = text.split(",");
        for (int i = 0; i < split.length; i++) {
            // Each tag gets fresh params with a scaled right margin, including the last tag in the
            // row.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DisplayHelper.int4scalX(20), 0);
            TextView textView = new TextView(getContext());
            String s = split[i];
            textView.setText(s);
            textView.setTextColor(Color.parseColor("#FFA7A7AF"));
            textView.setTextSize(DisplayHelper.getTextScaleSize(30));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.shap_border_message);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(DisplayHelper.int4scalX(10), DisplayHelper.int4scalX(5), DisplayHelper.int4scalX(10), DisplayHelper.int4scalX(5));
            addView(textView);
        }
    }
}
