/*
 * Sends two kinds of usage report through Api, and both are skipped while Launcher.activity is
 * null or CloudUtil.isCloud() is true. Type 1 goes out once per session: the first send clears
 * isKeyFirst, and only init() sets it again. inputDeviceTypeReport maps certain key codes to this
 * type 1 report. Type 2 goes out at most once per calendar day, tracked by a date string saved in
 * preferences under "gamePadDate", and is posted to Launcher.handler with a one-second delay.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Handler;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;

import java.util.Date;

@Keep
public class ReportUtils {

    private ReportUtils() {
    }

    /**
     * The first call loads Inner, which creates INSTANCE; JVM class initialization makes this
     * happen once, even with concurrent callers.
     */
    public static ReportUtils getInstance() {
        return ReportUtils.Inner.INSTANCE;
    }

    /**
     * Marked volatile so a write by report or init on one thread is seen by a later read on
     * another. True means the type 1 report has not been sent since the last init().
     */
    public volatile boolean isKeyFirst = true;

    public static class Inner {
        private static final ReportUtils INSTANCE = new ReportUtils();
    }


    /**
     * Through fall-through, DPAD_CENTER, ENTER, INFO, MENU and SETTINGS all reach report(1). BACK,
     * the D-pad directions, 0, the page and media keys and the volume keys only log down to the
     * VOLUME_MUTE break, and any other code does nothing.
     */
    public void inputDeviceTypeReport(int keyCode) {
        Log.d("ReportUtils","intputDeviceTypeReport--->"+keyCode);
        // cases without break fall through into the following ones
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                Log.e("ReportUtils", "enter--->");
            }
            case KeyEvent.KEYCODE_INFO: {
                Log.d("ReportUtils", "info--->");
            }
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SETTINGS: {
                Log.d("ReportUtils", "setting--->");
                report(1);
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
                Log.d("ReportUtils", "back--->");
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                Log.d("ReportUtils", "down--->");
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                Log.d("ReportUtils", "up--->");
            }
            case KeyEvent.KEYCODE_0: {
                Log.d("ReportUtils", "0--->");
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                Log.d("ReportUtils", "left--->");
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                Log.d("ReportUtils", "right--->");
            }
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_PAGE_DOWN: {
                Log.d("ReportUtils", "page down--->");
            }
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_PAGE_UP: {
                Log.d("ReportUtils", "page up--->");
            }
            case KeyEvent.KEYCODE_VOLUME_UP: {
                Log.d("ReportUtils", "voice up--->");
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                Log.d("ReportUtils", "voice down--->");
            }
            case KeyEvent.KEYCODE_VOLUME_MUTE: {
                Log.d("ReportUtils", "voice mute--->");
                break;
            }
            default:
                break;
        }
    }


    /**
     * 外设硬件信息上报
     * 手柄上报信息 类型1
     * 系统上报信息 类型2
     */
    public void report(int type) {
        if(Launcher.activity==null){
            return;
        }
        //云游戏状态不做处理
        if (CloudUtil.isCloud()) {
            return;
        }
        //键盘上报
        if (type == 1) {
            // Every later type 1 call returns here until init() sets the flag back to true.
            if (!isKeyFirst) {
                return;
            } else {
                // The flag is cleared before calling Api, so the send is counted as done as soon
                // as it starts.
                isKeyFirst = false;
                Api.inputDeviceDataReport(Launcher.activity, type);
            }
        }
        //系统信息上报
        else if (type == 2) {
            String dateCache = selectDateCache();
            Date today = new Date();
            String strToday = DateUtil.getDateStr(today);
            // Example: a second type 2 call on the same day finds the saved string equal to
            // today's DateUtil string and stops here. The first call of a new day finds them
            // different, so it saves today and schedules the report.
            if (dateCache.equals(strToday)) {
                //本地存在当天上报日志，不再进行日志上报
                return;
            } else {
                // The date is saved before the delayed post runs, so the day counts as reported
                // even if the runnable is later removed.
                saveDateCache();
            }
            if(Launcher.handler==null){
                // A no-argument Handler binds to the calling thread's Looper, so the first type 2
                // call decides which thread runs the runnable.
                Launcher.handler = new Handler();
            }
            // Removing the runnable first means at most one copy of it is ever pending.
            Launcher.handler.removeCallbacks(runnable);
            Launcher.handler.postDelayed(runnable, 1000);//延迟1秒执行
        }
    }


    public void init() {
        isKeyFirst = true;
    }


    /**
     * 获取今日存储的日期时间，未存储，返回为""
     */
    public String selectDateCache() {
        // Returns the string last written by saveDateCache, or the empty default when nothing has
        // been saved.
        return PreferenceUitl.getInstance(Launcher.activity).getString("gamePadDate", "");
    }

    /**
     * 存储时间到本地
     * 以系统时间为准进行存储
     */
    public void saveDateCache() {
        // Uses the same DateUtil format as the comparison in report, so the two strings match on
        // the same day.
        PreferenceUitl.getInstance(Launcher.activity).saveString("gamePadDate", DateUtil.getDateStr(new Date()));
    }

    public static final String TAG = "ReportUtils";

    /**
     * Kept as one field so that removeCallbacks and postDelayed refer to the same object, which
     * lets removeCallbacks cancel the pending post.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Api.dataReport(5, 0, -1);
        }
    };

}
