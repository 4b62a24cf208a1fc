/*
 * Builds view backgrounds in code: GradientDrawables with a fill, stroke and corner radii, and
 * StateListDrawables that choose one of them by view state. It also offers two ways to tint
 * TextView text with a color gradient. A StateListDrawable uses the first added state set that
 * matches, so each selector adds pressed first, then focused-but-not-pressed, and last an empty
 * set that matches anything. In several selectors the corner radius scales with the real screen
 * size from DisplayHelper. Colors go through Color.parseColor, which throws
 * IllegalArgumentException on an unrecognized string.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.widgets.colortextview.CustomGradientTextView;

public class SelectorUtil {

    /**
     * Gives each corner its own radius, with a solid fill and a stroke.
     */
    public static GradientDrawable getDrawable(float left_top, float right_top, float left_bottom, float right_bottom, int color, int strokeWidth, int strokeColor) {
        // setCornerRadii takes x and y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left, which is why right_bottom comes before left_bottom here.
        float[] radis = new float[]{
                left_top, left_top, right_top, right_top, right_bottom, right_bottom, left_bottom, left_bottom
        };
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(radis);
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    public static GradientDrawable getDrawable(int radius, int color) {
        // Passes a stroke width of 0 and a stroke color of 0 to the four-argument version.
        return getDrawable(radius, color, 0, 0);
    }

    public static GradientDrawable getDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * Builds the same solid, single-radius drawable as getDrawable(int, int, int, int); no
     * gradient colors are set.
     */
    public static GradientDrawable getGradientDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    public static StateListDrawable getToastSelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        int[] size = DisplayHelper.getRealScreenSize(context);
        // The corner radius is 1% of the real screen width, truncated: a screen 1920 pixels wide
        // gives 19.
        int stroke = (int) (size[0] * 0.01f);
        drawable.addState(new int[]{
                        android.R.attr.state_pressed},
                getDrawable(stroke, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000")));

        // A negative attribute means the state must be off, so this entry applies only to views
        // that are focused and not pressed.
        drawable.addState(new int[]{
                        -android.R.attr.state_pressed, android.R.attr.state_focused},
                getDrawable(stroke, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000")));

        // An empty state set matches any state, so it must stay last. Here the fill is transparent
        // and only a 2-pixel outline shows.
        drawable.addState(new int[0],
                getDrawable(stroke, Color.parseColor("#00000000"), 2, Color.parseColor("#58585b")));
        return drawable;
    }

    /**
     * Uses the same pressed and focused entries as getToastSelector, but the default is a solid
     * fill with no outline.
     */
    public static StateListDrawable getBtnSelectorNOBorder(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        int[] size = DisplayHelper.getRealScreenSize(context);
        int stroke = (int) (size[0] * 0.01f);
        drawable.addState(new int[]{
                        android.R.attr.state_pressed},
                getDrawable(stroke, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[]{
                        -android.R.attr.state_pressed, android.R.attr.state_focused},
                getDrawable(stroke, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[0],
                getDrawable(stroke, Color.parseColor("#58585b"), 0, Color.parseColor("#58585b")));
        return drawable;
    }

    /**
     * Matches getToastSelector except for the default fill color, which keeps the 2-pixel outline.
     */
    public static StateListDrawable getCouponPaySelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        int[] size = DisplayHelper.getRealScreenSize(context);
        int stroke = (int) (size[0] * 0.01f);
        drawable.addState(new int[]{
                        android.R.attr.state_pressed},
                getDrawable(stroke, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[]{
                        -android.R.attr.state_pressed, android.R.attr.state_focused},
                getDrawable(stroke, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[0],
                getDrawable(stroke, Color.parseColor("#4058585b"), 2, Color.parseColor("#58585b")));
        return drawable;
    }

    /**
     * Matches getCouponPaySelector except for the default fill color.
     */
    public static StateListDrawable getCouponFreePaySelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        int[] size = DisplayHelper.getRealScreenSize(context);
        int stroke = (int) (size[0] * 0.01f);
        drawable.addState(new int[]{
                        android.R.attr.state_pressed},
                getDrawable(stroke, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[]{
                        -android.R.attr.state_pressed, android.R.attr.state_focused},
                getDrawable(stroke, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[0],
                getDrawable(stroke, Color.parseColor("#50ffffff"), 2, Color.parseColor("#58585b")));
        return drawable;
    }

    /**
     * Uses square corners, so this selector reads no screen size.
     */
    public static StateListDrawable getBtnSelectorNORadius(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{
                        android.R.attr.state_pressed},
                getDrawable(0, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[]{
                        -android.R.attr.state_pressed, android.R.attr.state_focused},
                getDrawable(0, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[0],
                getDrawable(0, Color.parseColor("#00000000"), 2, Color.parseColor("#ffffff")));
        return drawable;
    }

    public static StateListDrawable getBgSelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        //获取当前屏幕的真实宽高
        int[] size = DisplayHelper.getRealScreenSize(context);
        //高度的2%作为圆角
        int stroke = (int) (size[1] * 0.02f);

        // Every state gets a 1-pixel stroke of the same color; only the fill changes between
        // states.
        drawable.addState(new int[]{
                        android.R.attr.state_pressed},
                getDrawable(stroke, Color.parseColor("#497a22"), 1, Color.parseColor("#66FFFFFF")));

        drawable.addState(new int[]{
                        -android.R.attr.state_pressed, android.R.attr.state_focused},
                getDrawable(stroke, Color.parseColor("#6fb538"), 1, Color.parseColor("#66FFFFFF")));

        drawable.addState(new int[0],
                getDrawable(stroke, Color.parseColor("#33575A60"), 1,
                        Color.parseColor("#66FFFFFF")));
        return drawable;
    }

    /**
     * Focused, active, pressed or selected views get fillPress and strokePress; all other views
     * get fillFocus and strokeFocus, because the first matching entry wins.
     */
    public static StateListDrawable getBgSelector(Context context, int radius, String fillFocus, String fillPress, String strokeFocus, String strokePress, int strokeWidth) {
        StateListDrawable drawable = new StateListDrawable();

        // Both radius and strokeWidth are replaced by the results of getSizeByMinWidth, so the
        // values a caller passes are not the final pixel sizes.
        radius = DisplayHelper.getInstance(context).getSizeByMinWidth(radius);
        strokeWidth = DisplayHelper.getInstance(context).getSizeByMinWidth(strokeWidth);

        // This entry is listed first, so a focused view uses the press colors even when a later
        // entry would also match.
        drawable.addState(new int[]{
                        android.R.attr.state_focused},
                getDrawable(radius, Color.parseColor(fillPress), strokeWidth,
                        Color.parseColor(strokePress)));

        drawable.addState(new int[]{
                        android.R.attr.state_active},
                getDrawable(radius, Color.parseColor(fillPress), strokeWidth,
                        Color.parseColor(strokePress)));
        drawable.addState(new int[]{
                        android.R.attr.state_pressed},
                getDrawable(radius, Color.parseColor(fillPress), strokeWidth,
                        Color.parseColor(strokePress)));
        drawable.addState(new int[]{
                        android.R.attr.state_selected, -android.R.attr.state_focused},
                getDrawable(radius, Color.parseColor(fillPress), strokeWidth,
                        Color.parseColor(strokePress)));
        // Any view not matched by the entries above is unfocused, so this entry takes all
        // remaining cases.
        drawable.addState(new int[]{
                        -android.R.attr.state_focused},
                getDrawable(radius, Color.parseColor(fillFocus), strokeWidth,
                        Color.parseColor(strokeFocus)));
        drawable.addState(new int[]{
                        -android.R.attr.state_active},
                getDrawable(radius, Color.parseColor(fillFocus), strokeWidth,
                        Color.parseColor(strokeFocus)));
        drawable.addState(new int[]{
                        -android.R.attr.state_pressed},
                getDrawable(radius, Color.parseColor(fillFocus), strokeWidth,
                        Color.parseColor(strokeFocus)));
        drawable.addState(new int[0],
                getDrawable(radius, Color.parseColor(fillFocus), strokeWidth,
                        Color.parseColor(strokeFocus)));
        return drawable;
    }

    public static void setTextViewGradientColor(TextView textView) {
        if (textView != null) {
            // Delegates to the three-argument version with fixed start and end colors.
            setTextViewGradientColor(textView, "#F2DCAC", "#DCA87B");
        }
    }

    /**
     * Rebuilds the text from toString(), so spans already on the text are not carried over, then
     * covers its whole length with one CustomGradientTextView span. Any exception, such as a null
     * view or an unparsable color, is swallowed before setText runs, which leaves the text as it
     * was.
     */
    public static void setHorizontalGradientColor(TextView textView, String start, String end) {
        try {
            String string = textView.getText().toString();
            SpannableString spannableString = new SpannableString(string);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text inserted later at either end outside the
            // span.
            spannableString.setSpan(new CustomGradientTextView(1,
                            Color.parseColor(start), Color.parseColor(end)), 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } catch (Exception e) {
        }
    }

    public static void setTextViewGradientColor(TextView textView, String start, String end) {
        if (textView != null) {
            // The gradient runs vertically from y=0 to y=textSize. With a text size of 40 pixels
            // the colors blend over 40 pixels, and CLAMP holds the end color below that.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(),
                    Color.parseColor(start), Color.parseColor(end),
                    LinearGradient.TileMode.CLAMP);
            // The shader stays on the view's Paint, so all text this view draws afterwards uses
            // it; invalidate() triggers the redraw.
            textView.getPaint().setShader(linearGradient);
            textView.invalidate();
        }
    }
}
