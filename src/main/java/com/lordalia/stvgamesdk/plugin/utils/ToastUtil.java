/*
 * Shows toast messages through one shared instance, which keeps the Context from its first
 * creation. Plain text and resource-id messages pass through a throttle map keyed by the message,
 * so the same message is not shown again within a short window. The two showToast variants instead
 * inflate a full-screen custom layout with a status icon, and they are not throttled. Callers can
 * use the static show shortcut, or get the instance and call its methods directly.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.HashMap;

public class ToastUtil {
    /**
     * Context from the first getInstance call; it is used for every toast, resource lookup and
     * layout inflation.
     */
    Context context;
    private static ToastUtil toast;
    // last time each message was shown, used to suppress repeats
    private HashMap<Object, Long> map = new HashMap<Object, Long>();

    /**
     * Shortcut that sends the text through the throttled short-duration path.
     */
    public static void show(Context context,String text){
        ToastUtil toast = ToastUtil.getInstance(context);
        toast.makeText(text);
    }
    private ToastUtil(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton with no synchronization; the context passed on any later call is ignored, so
     * every toast uses the first caller's context.
     */
    public static ToastUtil getInstance(Context context){
        if (toast==null){
            toast=new ToastUtil(context);
        }
        return  toast;
    }

    public void makeText(int resId) {
        this.makeText(resId, Toast.LENGTH_SHORT);
    }

    public void makeText(String text) {
        this.makeText(text, Toast.LENGTH_SHORT);
    }

    /**
     * Text is shown only if this exact string was never shown or was last shown more than 3000 ms
     * ago, e.g. shown at t=0, a repeat at t=2500 is skipped, and a repeat at t=3500 is shown. The
     * time is stored only when the toast is actually shown, so skipped calls do not extend the
     * window.
     */
    public void makeText(String text, int duration) {
        if (map.get(text) == null
                || (System.currentTimeMillis() - map.get(text)) > 3000) {
            Toast.makeText(context, text, duration).show();
            map.put(text, System.currentTimeMillis());
        }
    }

    /**
     * Same throttle for resource ids but with a 2000 ms window; the id is boxed to an Integer key,
     * so it never matches a String key from the text path.
     */
    public void makeText(int resId, int duration){
       if (map.get(resId)==null||
               (System.currentTimeMillis() -map.get(resId))>2000){
           Toast.makeText(context,resId ,duration).show();
           map.put(resId, System.currentTimeMillis());
       }
    }

    /**
     * On success the description shows a fixed tip and the text argument is unused; on failure the
     * text fills the description line. Gravity.FILL with zero offsets stretches the custom view
     * over the screen.
     */
    public void showToast(final boolean isDone,String text) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.FILL, 0, 0);
        View view = View.inflate(context, R.layout.layout_toast, null);
        final PercentRelativeLayout rl_toast = (PercentRelativeLayout) view.findViewById(R.id.rl_toast_layout);
        TextView tv_toast_title = (TextView) view.findViewById(R.id.tv_toast_title);
        TextView tv_toast_dis = (TextView)view.findViewById(R.id.tv_toast_dis);
        ImageView iv_done_icon = (ImageView)view.findViewById(R.id.iv_done_icon);
        if (isDone){
            iv_done_icon.setImageResource(R.drawable.icon_done);
            // Colors characters 21 to 25 of the fixed tip, because the span end index is
            // exclusive.
            setTextColor("Tips：礼包码已复制，请在游戏内手动打开礼包兑换页，\n部分游戏支持自动输入礼包码", tv_toast_dis, 21, 26);
            tv_toast_title.setText("领取成功!");
        }else {
            iv_done_icon.setImageResource(R.drawable.err_icon);
            tv_toast_dis.setText(text);
            tv_toast_title.setText("领取失败!");
        }

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Variant that hides the description line and puts the text in the title, so only the icon
     * reflects isDone.
     */
    public void showToast(String text,boolean isDone) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.FILL, 0, 0);
        View view = View.inflate(context, R.layout.layout_toast, null);
        final PercentRelativeLayout rl_toast = (PercentRelativeLayout) view.findViewById(R.id.rl_toast_layout);
        TextView tv_toast_title = (TextView) view.findViewById(R.id.tv_toast_title);
        TextView tv_toast_dis = (TextView)view.findViewById(R.id.tv_toast_dis);
        ImageView iv_done_icon = (ImageView)view.findViewById(R.id.iv_done_icon);
        tv_toast_dis.setVisibility(View.GONE);
        if (isDone){
            iv_done_icon.setImageResource(R.drawable.icon_done);
        }else {
            iv_done_icon.setImageResource(R.drawable.err_icon);
        }
        tv_toast_title.setText(text);

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Builds a background with SelectorUtil from a radius scaled through DisplayHelper and a
     * parsed color; Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    protected void setLayoutShape(View view, int radiusDp, String colorStr) {
        view.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(context).getSizeByMinWidth(radiusDp),
                Color.parseColor(colorStr), 0, 0));
    }

    /**
     * Applies the score_select_color resource color from s_p up to e_p (exclusive); both indices
     * must lie within text, or setSpan throws IndexOutOfBoundsException.
     */
    private void setTextColor(String text,TextView tv_dis,int s_p,int e_p){
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan  foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.score_select_color));
        spannableString.setSpan(foregroundColorSpan, s_p, e_p, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_dis.setText(spannableString);
    }
}
