/*
 * A TextView that counts down once init has set a duration: start makes it unclickable and shows
 * the remaining whole seconds each second. Finishing, or cancel, restores the original text and
 * makes it clickable again.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.MessageFormat;

public class CountDownButton extends TextView {
    private static final String TAG = CountDownButton.class.getCanonicalName();

    /**
     * Field initializers run after super(context, attrs) returns, so this captures the text set in
     * XML.
     */
    private final String hint = getText().toString().trim();

    private CountDownTimer countDownTimer;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before start or cancel; both do nothing while no timer exists.
     */
    public void init(int millisInFuture) {
        countDownTimer = new CountDownTimer(millisInFuture, 1 * 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms remaining shows as 59.
                setText(MessageFormat.format("{0}秒", millisUntilFinished / 1000));
            }

            public void onFinish() {
                setClickable(true);
                setText(hint);
            }
        };
    }

    public void start() {
        if (countDownTimer != null) {
            countDownTimer.start();
            setClickable(false);
        }
    }

    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // CountDownTimer.cancel does not fire onFinish, so it is called directly to restore
            // the text and clickability.
            countDownTimer.onFinish();
        }
    }

}
