/*
 * Keeps the latest log entries in memory in a singleton and can export them as a JSON array to a
 * date-named file, then open that file. Entries go in through addLog, come out as a snapshot copy
 * from getLogs, and are written out by save.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.ShareUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class LogRuntime {

    private static final int MAX_COUNT = 100;
    private LinkedList<LogBean> logBeans = new LinkedList<>();
    private Gson gson;

    private LogRuntime() {
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public static LogRuntime getInstance() {
        return LogHolder.INSTANCE;
    }

    public void addLog(LogBean bean) {
        // At 100 entries the oldest is dropped before adding, so after 101 calls entries 2 through
        // 101 remain.
        if (logBeans.size() >= MAX_COUNT) {
            logBeans.pollFirst();
        }
        logBeans.add(bean);
    }

    public List<LogBean> getLogs() {
        return new ArrayList<>(logBeans);
    }

    public void save() {
        // The file opened below is built from this folder and the same date-based name passed to
        // saveToSDCard.
        final String PATH = Environment.getExternalStorageDirectory() + "/xiaoy/log/";
        String fileName = Util.getDateStr(new Date()) + ".json";
        FileUtil.saveToSDCard(fileName, gson.toJson(new ArrayList(logBeans)));
        File file = new File(PATH, fileName);
        // Phones open the file with ShareUtil.openFile, other devices with openFileByApp.
        if (DensityUtil.isPhone(Launcher.activity)) {
            ShareUtil.openFile(Launcher.activity, file);
        } else {
            ShareUtil.openFileByApp(Launcher.activity, file);
        }
    }

    /**
     * The holder defers creating the instance until getInstance first touches it, and class
     * loading runs that creation once.
     */
    private static class LogHolder {
        private static LogRuntime INSTANCE = new LogRuntime();
    }

}
