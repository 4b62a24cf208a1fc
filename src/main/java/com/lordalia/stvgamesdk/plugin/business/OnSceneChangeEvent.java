/*
 * Decodes a scene-change payload as a JSON string and dispatches it by the keywords it contains.
 * The routes are touch injection, an exit prompt, GameEngine init, FloatTipsWiew tips and touch,
 * Pointer, an FPS check, a one-time log on reaching the main scene, and a resource root path
 * update. The checks run in order and the first match wins, so text that contains several keywords
 * takes the earliest branch. Anything unmatched goes to the launcher's onSceneChange.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.text.TextUtils;
import android.util.Log;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.FpsBean;
import com.lordalia.stvgamesdk.plugin.bean.ResRootPath;
import com.lordalia.stvgamesdk.plugin.bean.ScreenName;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.InstrumentationHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.Pointer;

/**
 * 场景改变
 */
public class OnSceneChangeEvent extends ObservableEvent {
    public static final String NAME = "OnSceneChangeEvent";

    @Override
    public void run() {
        String data = GsonUtil.parseJsonToBean(getData(), String.class);
        Logger.i("data: " + data);
        LOG.i(NAME, "run() data = " + data);
        if (!TextUtils.isEmpty(data) && data.contains("touchEvent")) {
            InstrumentationHelper.getInstance().sendTouchByMessage(data);
        } else if (Launcher.mAppId == 1009 && "custom_msgBox".equalsIgnoreCase(data)) {
            float x = DisplayHelper.displayWidth / 2;
            float y = DisplayHelper.int4scalY(620);
            LOG.i(NAME, "x=" + x + ",y=" + y);
            InstrumentationHelper.getInstance().sendTouchClick(x, y);
        } else if (!TextUtils.isEmpty(data) && "rqexitui".equalsIgnoreCase(data)) {
            Log.i(NAME, "onShowExit:" + (data));
            Launcher.getInstance().onShowExit(0);
        } else if (!TextUtils.isEmpty(data) && data.contains("gameObjectName")) {
            GameEngine.getInstance().init(data);
        }else if (!TextUtils.isEmpty(data) && data.contains("showTips")) {
           FloatTipsWiew.tipsAnalysis(data);
        } else if (!TextUtils.isEmpty(data) && data.contains("executeTouch")) {
            FloatTipsWiew.setExecuteTouch(data);
        } else if (!TextUtils.isEmpty(data) && data.contains("showPointer")) {
           Pointer.getInstance().pointerAnalysis(data);
        } else if (!TextUtils.isEmpty(data) && data.contains("currentFPS")) {
           FpsBean fpsBean = GsonUtil.parseJsonToBean(data, FpsBean.class);
            if (fpsBean != null) {
                // The FPS is truncated to an int, so 29.9 becomes 29. It is checked only when the
                // cloud property is "sub_pack_stream"; otherwise the parsed value is dropped.
                if ("sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudPropert())) {
                    FpsCheckManager.getInstance().isLowFPS((int) fpsBean.getCurrentFPS());
                }
            }
        } else if (!TextUtils.isEmpty(data) && data.contains("sceneName")) {
            ScreenName screenName = GsonUtil.parseJsonToBean(data, ScreenName.class);
            // Because enterMainScene is static, the log call fires at most once per process, on
            // the first "main" scene seen in any case.
            if (!enterMainScene && screenName != null && "main".equalsIgnoreCase(screenName.getSceneName())) {
                enterMainScene = true;
                Api.mathineTypeLog(Launcher.activity, "1");
            }
        } else if (!TextUtils.isEmpty(data) && data.contains("apkSplitEvent")) {
            ResRootPath resRootPath = GsonUtil.parseJsonToBean(data, ResRootPath.class);
            ResUpgradeManager.getInstance().setResRootPath(resRootPath);
        } else {
            Log.i(NAME, "onSceneChange:" + (data));
            Launcher.getInstance().onSceneChange(data);
        }
    }


    private static boolean enterMainScene;
    
}
