/*
 * Inflates a countdown layout with day, hour, minute and second fields, each drawn with an
 * orange-to-red text gradient. setCountDownTime splits a number of seconds into fields and picks a
 * mode: more than a day shows days, hours and minutes; otherwise it shows hours, minutes and
 * seconds. Every field is zero-padded to at least two characters. Only the two-argument
 * constructor inflates and binds the views that the setters use.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomCountDownLayout extends PercentRelativeLayout {
    private static final String TAG = "CustomCountDownLayout";
    private View root;
    private TextView tv_day;
    private TextView tv_day_unit;
    private TextView tv_hour;
    private TextView tv_hour_unit;
    private TextView tv_minute;
    private TextView tv_minute_unit;
    private PercentLinearLayout tv_second_layout;
    private TextView tv_second;
    private TextView tv_second_unit;
    private PercentLinearLayout root_View;
    private PercentLinearLayout tv_day_layout;
    /**
     * A value of 0 selects the day, hour and minute form, and any other value selects the hour,
     * minute and second form. calculate overwrites it on every setCountDownTime.
     */
    private int mode;

    private int daySeconds = 86400;
    private int hourSeconds = 3600;

    public CustomCountDownLayout(Context context) {
        super(context);
    }

    public CustomCountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without attaching it and then added explicitly, so it becomes the
        // single direct child of this layout.
        root = LayoutInflater.from(context).inflate(R.layout.layout_custom_count_down, this, false);
        addView(root);
        initView(root);
    }

    private void initView(View root) {
        tv_day_layout = (PercentLinearLayout) root.findViewById(R.id.tv_day_layout);
        tv_day = (TextView) root.findViewById(R.id.tv_day);
        tv_day_unit = (TextView) root.findViewById(R.id.tv_day_unit);

        tv_hour = (TextView) root.findViewById(R.id.tv_hour);
        tv_hour_unit = (TextView) root.findViewById(R.id.tv_hour_unit);

        tv_minute = (TextView) root.findViewById(R.id.tv_minute);
        tv_minute_unit = (TextView) root.findViewById(R.id.tv_minute_unit);

        tv_second_layout = (PercentLinearLayout) root.findViewById(R.id.tv_second_layout);
        tv_second = (TextView) root.findViewById(R.id.tv_second);
        tv_second_unit = (TextView) root.findViewById(R.id.tv_second_unit);

        root_View = (PercentLinearLayout) root.findViewById(R.id.root_view);

        String startColor = "#FE9600";
        String endColor = "#FF2819";
        SelectorUtil.setTextViewGradientColor(tv_day, startColor, endColor);
        SelectorUtil.setTextViewGradientColor(tv_hour, startColor, endColor);
        SelectorUtil.setTextViewGradientColor(tv_minute, startColor, endColor);
        SelectorUtil.setTextViewGradientColor(tv_second, startColor, endColor);
    }

    public void setCountDownMode(int mode) {
        this.mode = mode;
        if (mode == 0) {
            // days, hours, minutes
            tv_day_layout.setVisibility(View.VISIBLE);
            tv_day_unit.setVisibility(View.VISIBLE);
            tv_second_layout.setVisibility(View.GONE);
            tv_second_unit.setVisibility(View.GONE);
        } else {
            // hours, minutes, seconds
            tv_day_layout.setVisibility(View.GONE);
            tv_day_unit.setVisibility(View.GONE);
            tv_second_layout.setVisibility(View.VISIBLE);
            tv_second_unit.setVisibility(View.VISIBLE);
        }
    }

    public void setCountDownTime(int second) {
        // calculate also sets the mode, so the branch below always follows the value just
        // computed. In day mode the list holds four entries and the seconds entry is not shown.
        // For example, 90061 gives 1, 1, 1, 1 and displays "01", "01", "01"; 3725 gives 1, 2, 5
        // and displays "01", "02", "05".
        List<String> times = calculate(second);
        if (mode == 0) {
            tv_day.setText(addPrefix(times.get(0)));
            tv_hour.setText(addPrefix(times.get(1)));
            tv_minute.setText(addPrefix(times.get(2)));
        } else {
            tv_hour.setText(addPrefix(times.get(0)));
            tv_minute.setText(addPrefix(times.get(1)));
            tv_second.setText(addPrefix(times.get(2)));
        }
    }

    /**
     * Pads a single-digit value with a leading zero.
     */
    private String addPrefix(String s) {
        // Only one-character values are padded, so "123" days or "-5" stay unchanged.
        if (s.length() == 1) {
            return "0" + s;
        }
        return s;
    }

    private List<String> calculate(int second) {
        LOG.CC("CustomCountDownLayout:" + DateUtil.formatDate(new Date(second), "dd:HH:mm:ss"));
        List<String> result = new ArrayList<>();
        // > 1d
        if (second > daySeconds) {
            result.add(String.valueOf(second / daySeconds));
            // The operators apply left to right, so this is the remainder after whole days,
            // divided into hours: 90061 % 86400 = 3661, and 3661 / 3600 = 1.
            result.add(String.valueOf(second % daySeconds / hourSeconds));
            result.add(String.valueOf((second % daySeconds % hourSeconds) / 60));
            result.add(String.valueOf((second % daySeconds % hourSeconds) % 60));
            setCountDownMode(0);
        } else {
            result.add(String.valueOf(second / hourSeconds));
            result.add(String.valueOf((second % hourSeconds) / 60));
            result.add(String.valueOf((second % hourSeconds) % 60));
            setCountDownMode(1);
        }
        return result;
    }
}
