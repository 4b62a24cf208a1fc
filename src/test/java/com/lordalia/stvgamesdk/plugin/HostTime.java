package com.lordalia.stvgamesdk.plugin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Lets time pass in the host: the main looper runs while the stand-in server and background threads answer. */
public final class HostTime {
    private HostTime() {
    }

    public static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The shown texts under v, run together in their order. */
    public static String texts(View v) {
        if (!v.isShown()) {
            return "";
        }
        StringBuilder texts = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return texts.toString();
    }
}
