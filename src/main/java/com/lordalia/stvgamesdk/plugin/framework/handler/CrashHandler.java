/*
 * Turns an uncaught exception into text made of the thread name and stack trace, logs it, and
 * writes it under the app's files directory before forwarding the same exception onward. Saving is
 * best effort: a missing application context, a directory that can't be made or a write error each
 * end saving quietly, and forwarding still happens.
 */
package com.lordalia.stvgamesdk.plugin.framework.handler;

import android.content.Context;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records an uncaught exception to files/crash/crash_&lt;time&gt;.log, then hands it on to the handler
 * that was the default before, so the process still ends as it would have.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler() {
        // Read once when this object is built, so the handler forwarded to is the one that was
        // default at that moment; it may be null.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        String trace = "thread: " + thread.getName() + "\n" + writer;
        Log.e(TAG, trace);
        saveCrashInfo(trace);
        // Null when there was no default handler at construction; the exception then goes no
        // further.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(String trace) {
        FileOutputStream out = null;
        try {
            Context context = BaseApplication.getApplication();
            if (context == null) {
                return;
            }
            File dir = new File(context.getFilesDir(), "crash");
            // If the directory can't be made, nothing is written rather than throwing inside the
            // crash path.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            out = new FileOutputStream(new File(dir, "crash_" + System.currentTimeMillis() + ".log"));
            out.write(trace.getBytes("UTF-8"));
        } catch (Throwable e) {
            // Catches Throwable so that nothing thrown while saving can stop the exception from
            // reaching the earlier handler.
            Log.e(TAG, "save crash info failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
