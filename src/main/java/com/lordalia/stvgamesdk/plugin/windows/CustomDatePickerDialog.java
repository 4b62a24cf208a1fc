/*
 * Shows a dialog where the user types a birth year, month and day into three fields. On confirm it
 * checks them in order, zero-pads month and day, and rejects any date after today. It then hands a
 * yyyy-MM-dd string to the registered OnDateClickListener and dismisses. initView wires the views
 * and buttons, and the static helpers convert between epoch milliseconds, formatted strings and
 * Date objects for the comparison with today. The setYear, setMonth and setDay prefill methods
 * write straight into the fields, so they need initView to have run first.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 自定义日期选择框 先通过输入框输入进行填写年月日
 */

public class CustomDatePickerDialog extends BaseDialog {

    private EditText mYearEt;
    private EditText mMonthEt;
    private EditText mDayEt;
    private String mYear;
    private String mMonth;
    private String mDay;
    private Button mCancel, mConfirm;
    private PercentLinearLayout pl_box;

    public CustomDatePickerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_input_birthday;
    }

    @Override
    public void initView(final View rootView) {
        pl_box = (PercentLinearLayout) rootView.findViewById(R.id.pl_box);
        // The corner radius is scaled from 12 by DisplayHelper against the screen's minimum width,
        // then used for the container's rounded background in the window_bg colour.
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        int bg = mContext.getResources().getColor(R.color.window_bg);
        pl_box.setBackgroundDrawable(com.lordalia.stvgamesdk.plugin.utils.SelectorUtil.getDrawable(radius,bg));
        mYearEt = (EditText) findViewById(R.id.et_year);
        // The year field takes initial focus so typing starts there.
        mYearEt.requestFocus();
        mMonthEt = (EditText) findViewById(R.id.et_month);
        mDayEt = (EditText) findViewById(R.id.et_day);
        mYearEt.setBackground(getDrawableBg());
        mMonthEt.setBackgroundDrawable(getDrawableBg());
        mDayEt.setBackground(getDrawableBg());
        mCancel = (Button) findViewById(R.id.date_cancel);
        // Both buttons are made focusable as well as clickable, so key focus can reach and
        // activate them, not only touch.
        mCancel.setFocusable(true);
        mCancel.setClickable(true);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mConfirm = (Button) findViewById(R.id.date_confirm);
        mConfirm.setFocusable(true);
        mConfirm.setClickable(true);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run year, then month, then day; the first failure shows a toast and
                // returns, leaving the dialog open with its input intact.
                String year = mYearEt.getText().toString().trim();
                if (TextUtils.isEmpty(year)) {
                    Toast.makeText(mContext, "请输入年份", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The year must be positive and at least four characters long: "999" is rejected
                // and "1990" passes.
                if (Integer.parseInt(year) <= 0||year.length()<4) {
                    Toast.makeText(mContext, "请输入正确年份", Toast.LENGTH_SHORT).show();
                    return;
                }
                String month = mMonthEt.getText().toString().trim();
                if (TextUtils.isEmpty(month)) {
                    Toast.makeText(mContext, "请输入月份", Toast.LENGTH_SHORT).show();
                    return;
                }
                int mouth_i = Integer.parseInt(month);
                // The month must be within 1 to 12; 0 or 13 is rejected.
                if (mouth_i <= 0 ||mouth_i >12) {
                    Toast.makeText(mContext, "请输入正确的月份", Toast.LENGTH_SHORT).show();
                    return;
                }
                String day = mDayEt.getText().toString().trim();
                if (TextUtils.isEmpty(day)) {
                    Toast.makeText(mContext, "请输入日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                int day_i = Integer.parseInt(day);
                Calendar monthCal = Calendar.getInstance();
                // clear() resets every field, so only the chosen year, the month (zero-based,
                // hence mouth_i - 1) and day 1 are set. getActualMaximum then gives that month's
                // length, e.g. 30 for April, and 29 or 28 for February depending on leap year.
                monthCal.clear();
                monthCal.set(Integer.parseInt(year), mouth_i - 1, 1);
                // The day is accepted only within the length of the chosen month.
                if (day_i <= 0 ||day_i >monthCal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    Toast.makeText(mContext, "请输入正确的日期", Toast.LENGTH_SHORT).show();
                    return;
                }

                //对1-9月进行补零处理
                if(mouth_i <10){
                    month = "0" + mouth_i ;
                }
                if(day_i <10){
                    day = "0" + day_i ;
                }
                //拼接出当前的日期并转时间戳
                String currentDate = timeStamp2Date(System.currentTimeMillis(),"yyyy-MM-dd");
                long currentDateLong =  stringToLong(currentDate,"yyyy-MM-dd");
                LOG.CC("XJW currentDate : " + currentDate + "----- 转换后的时间戳为 ： " + currentDateLong);



                //拼接出选择的日期并转时间戳
                StringBuilder dateString = new StringBuilder();
                dateString.append(year).append("-").append(month).append("-").append(day);
                long dateStringLong =  stringToLong(dateString.toString(),"yyyy-MM-dd");
                // A chosen date equal to today is accepted, while tomorrow parses to a larger
                // value and is rejected. A parse failure yields 0, which is never greater.
                if(dateStringLong>currentDateLong){
                    Toast.makeText(mContext, "出生日期不能大于当前日期", Toast.LENGTH_SHORT).show();
                    return ;
                }
                LOG.CC("XJW 选择的日期 :" + dateString.toString() + "----- 转换后的时间戳为 ： " + dateStringLong);
                // The listener is optional; the dialog closes whether or not one is set.
                if (onDateClickListener != null) {
                    onDateClickListener.setOnDate(dateString.toString());
                }
                dismiss();
            }
        });
    }

    //时间戳转字符串
    public static String timeStamp2Date(long seconds, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(seconds));
    }

    //字符串转时间戳
    public static long stringToLong(String strTime, String formatType) {
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    /**
     * Builds a new formatter on each call. It returns null when parse throws ParseException, after
     * printing the stack trace.
     */
    public static Date stringToDate(String strTime, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The caller must pass a non-null date; stringToLong checks this before calling.
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }


    /**
     * Called once per input field, giving each field its own selector background.
     */
    private StateListDrawable getDrawableBg(){
        return SelectorUtil.getBgSelector(mContext,12,"#38393E","#38393E","#38393E","#FFE600",3);
    }

    @Override
    public void onBackPressed() {
        // Dismisses after the default back handling.
        super.onBackPressed();
        dismiss();
    }

    /**
     * Requires initView to have run, since mYearEt is only assigned there; the same holds for
     * setMonth and setDay.
     */
    public void setYear(String year) {
        mYear = year;
        mYearEt.setText(mYear);
    }

    public void setMonth(String month) {
        mMonth = month;
        mMonthEt.setText(mMonth);
    }

    public void setDay(String day) {
        mDay = day;
        mDayEt.setText(mDay);
    }

    /**
     * Stays null until setOnDateClickListener is called, in which case a valid confirm only
     * dismisses.
     */
    private OnDateClickListener onDateClickListener;


    public interface OnDateClickListener {
        void setOnDate(String date);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }


}
