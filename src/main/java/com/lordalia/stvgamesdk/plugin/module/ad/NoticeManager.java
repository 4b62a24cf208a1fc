package com.lordalia.stvgamesdk.plugin.module.ad;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's notices (Api.getGameNotice): the notice list and the drainage notice, whose QR (the
 * phone app) QrView shows and whose platforms H5CloudQrView names. They are asked for once and
 * kept; callers asking while the answer is on its way all get it. A failed request is not kept,
 * so the next caller asks again; the callers then get null.
 */
public class NoticeManager {
    private static NoticeManager instance;
    private final List<NoticeManagerCallback> waiting = new ArrayList<>();
    private GameNoticeResult result;
    private boolean loaded;
    private boolean loading;

    public interface NoticeManagerCallback {
        void onFinish(GameNoticeResult result);
    }

    private NoticeManager() {
    }

    public static synchronized NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    public void getGameNotice(NoticeManagerCallback callback) {
        if (loaded) {
            callback.onFinish(result);
            return;
        }
        waiting.add(callback);
        if (loading) {
            return;
        }
        loading = true;
        Api.getGameNotice(String.valueOf(Launcher.mAppId), Launcher.mChannel, new JsonCallback<GameNoticeResult>() {
            @Override
            public void onResponse(GameNoticeResult response) {
                result = response;
                loaded = true;
                finish(response);
            }

            @Override
            public void onError(Exception e) {
                finish(null);
            }
        });
    }

    private void finish(GameNoticeResult answer) {
        loading = false;
        List<NoticeManagerCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (NoticeManagerCallback callback : callbacks) {
            callback.onFinish(answer);
        }
    }

    /**
     * Whether the drainage QR may be shown, by the notices already had (false before they came).
     */
    public boolean canShowQr() {
        return result != null && result.isShowQr();
    }
}
