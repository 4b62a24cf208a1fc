/*
 * Counts float-menu clicks and opens and sends them to the server in batched reports. Each click
 * bumps its counter and calls floatMenuReport. If there is something to send, a cloud username
 * exists, the float box is enabled and no report is already pending, that call schedules one
 * report a minute later on the io scheduler. The counts are read when the timer fires, and on a
 * code-200 reply exactly those values are subtracted, so anything counted while the request was in
 * flight stays for the next report. Opens are only counted; they go out with the next
 * click-triggered report.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FloatMenuClickReportManager {

    private volatile int clickNum = 0;
    private volatile int openNum = 0;
    private volatile boolean reportExecuting = false;// a report is in progress
    /**
     * 1 * 60 * 1000 = 60000, which is passed to the timer as milliseconds.
     */
    private static final int DELAY = 1 * 60 * 1000;// report one minute later


    private FloatMenuClickReportManager() {
    }

    public static FloatMenuClickReportManager getInstance() {
        return SingleTonHoler.INSTANCE;
    }

    private static class SingleTonHoler {
        private static FloatMenuClickReportManager INSTANCE = new FloatMenuClickReportManager();
    }


    public void floatMenuReport() {
        // nothing counted, nothing to report
        if (clickNum == 0 && openNum == 0) {
            return;
        }
        // no cloud username, no report
        if (TextUtils.isEmpty(InitInfo.getXyCloudUsername(Launcher.activity))) {
            return;
        }
        // float box disabled, no report
        if (!FloatBoxManager.getIns().isFloatBoxOpen()) {
            return;
        }
        // While a report is pending or in flight, later triggers only return. Their counts stay in
        // the fields and go out with the first trigger after the flag clears.
        if (reportExecuting) {
            return;
        }
        // The flag is set before the timer is scheduled and cleared only in the request callbacks,
        // so at most one report is queued at a time.
        reportExecuting = true;
        Observable.timer(DELAY, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Snapshot the counts so the same amounts are subtracted after success. For
                // example, 5 clicks are sent and 2 more arrive during the request; after code 200,
                // clickNum is 7 - 5 = 2.
                final int sentClickNum = clickNum;
                final int sentOpenNum = openNum;
                Api.floatMenuReport(InitInfo.getXyCloudUsername(Launcher.activity), sentClickNum, sentOpenNum, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reportExecuting = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is cleared before parsing, so an empty or unparsable reply
                        // still lets the next trigger start a new report.
                        reportExecuting = false;
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only code 200 removes the sent counts. Any other reply keeps them for the
                            // next report.
                            if (object.optInt("code", 0) == 200) {
                                clickNum -= sentClickNum;
                                openNum -= sentOpenNum;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }


    public void addClickNum() {
        clickNum++;
        // Every click attempts a report; the guards above decide whether one is actually
        // scheduled.
        floatMenuReport();
    }

    public void addOpenNum() {
        // Opens never trigger a report on their own.
        openNum++;
    }

    public void clearCount() {
        clickNum = 0;
        openNum = 0;
    }

}
