package com.lordalia.stvgamesdk.plugin;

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
}
