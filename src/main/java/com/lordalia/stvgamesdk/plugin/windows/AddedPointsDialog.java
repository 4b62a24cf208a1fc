/*
 * Shows a non-cancelable points reward popup: a number that scales and fades in, then a view that
 * spins without end. onStart runs the entrance animation on every show, and the end of that
 * animation starts the rotation. setNum builds the text with the number enlarged. Both buttons
 * dismiss the dialog and then report CLICKLEFT or CLICKRIGHT to the optional
 * AddedPointDialogListener.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class AddedPointsDialog extends Dialog implements View.OnClickListener {
    /**
     * Values passed to AddedPointDialogListener.onClick: CLICKLEFT for the close button and
     * CLICKRIGHT for the continue button.
     */
    public static final int CLICKLEFT = 1;
    public static final int CLICKRIGHT = 2;
    private View rotateView;
    private Button closeBtn;
    private Button okBtn;
    private TextView textView;
    private PercentRelativeLayout relativeLayout;

    public AddedPointsDialog(@NonNull Context context) {
        super(context, R.style.add_points_dialog);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches don't close it, so the two buttons are the dialog's own
        // way out.
        setCancelable(false);
        getWindow().setWindowAnimations(R.style.add_points_dialog);
        View view = View.inflate(context, R.layout.addedpoints_layout, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        relativeLayout = (PercentRelativeLayout) view.findViewById(R.id.dialog_bg);
        // A single-color background from SelectorUtil, built from a size scaled through
        // DisplayHelper, with the same color passed for both color arguments.
        relativeLayout.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(getContext()).getSizeByMinWidth(24), Color.parseColor("#F2242537"), 0, Color.parseColor("#F2242537")));
        rotateView = view.findViewById(R.id.rotatetion_view);
        // Drawn 1.5 times its laid-out size; the later rotation spins it about its center.
        rotateView.setScaleX(1.5f);
        rotateView.setScaleY(1.5f);
        closeBtn = (Button) view.findViewById(R.id.colsed_bt);
        okBtn = (Button) view.findViewById(R.id.continue_bt);
        closeBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        textView = (TextView) view.findViewById(R.id.text);
    }

    @Override
    protected void onStart() {
        // onStart runs each time the dialog is shown, so every show replays the entrance.
        super.onStart();
        startAnimation();
    }

    public void setNum(String s) {
        // Example: s = "50" gives "+50" plus a two-character suffix, length 5. The span then
        // covers characters 0 up to 3, enlarging "+50" to a scaled size of 120 while the suffix
        // keeps the TextView's own size.
        String text = "+" + s + "积分";
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DisplayHelper.getInstance(getContext()).getSizeByMinWidth(120));
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    private void startAnimation() {
        // Scales from 30% to full size around the text's center while fading in. The set applies
        // one 300 ms duration and one interpolator to both, and fill-after keeps the final state.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1f, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        textView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The spin begins only after the entrance ends: a 3-second linear full turn about
                // the view's center, restarting with no repeat limit.
                RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(3000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateView.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so either button closes the dialog even when no listener is
        // set.
        dismiss();
        if (listener != null) {
            if (v.getId() == R.id.colsed_bt) {
                listener.onClick(CLICKLEFT);
            } else if (v.getId() == R.id.continue_bt) {
                listener.onClick(CLICKRIGHT);
            }
        }
    }

    AddedPointDialogListener listener;

    public void setListener(AddedPointDialogListener listener) {
        this.listener = listener;
    }

    public interface AddedPointDialogListener {
        void onClick(int type);
    }
}
