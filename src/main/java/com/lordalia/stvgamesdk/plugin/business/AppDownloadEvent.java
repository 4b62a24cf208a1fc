/*
 * Parses the payload as a DownloadShow and passes its show flag to Launcher.showDownloadBtn; a
 * null payload or a null parse result leaves the button as it is.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.DownloadShow;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

/**
 * 显示下载
 */
public class AppDownloadEvent extends ObservableEvent {

    public static final String NAME = "showDownloadBtn";

    @Override
    public void run() {
        if (getData() != null) {
            DownloadShow downloadShow = GsonUtil.parseJsonToBean(getData(), DownloadShow.class);
            if (downloadShow != null) {
                Launcher.showDownloadBtn(downloadShow.isShow());
            }
        }
    }
}
