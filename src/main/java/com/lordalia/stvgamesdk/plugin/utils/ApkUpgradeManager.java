/*
 * Asks the server whether a newer build of the host app exists and, when one is offered, either
 * downloads and installs the full package or shows a dialog that sends the user out of the app to
 * upgrade. Results go back through ApkUpgradeCallback: onSuccess means the caller may carry on,
 * and onFailed means the check or download went wrong. Control runs from checkUpgrade to
 * checkResult, then through downloadFullPackage (storage check) to startDownloadPackage, whose
 * DownloadManager listener drives progress, MD5 checks, retries and install. Shared fields guard
 * reentry (isRunning, isDownloading), count retries (downloadCount) and hold dialogs. UI work is
 * posted to a main-looper handler. init must supply the context before checkUpgrade.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.DownloadManager;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.DownloadDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.ReDownloadDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.TipsDialog;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CancelDownloadListener;
import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadStateListener;
import com.lordalia.stvgamesdk.plugin.cloud.listener.ReDownloadListener;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.UpgradeTipsDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ApkUpgradeManager {
    private static final String TAGG = "ApkUpgradeManager";
    private static ApkUpgradeManager instance;
    /**
     * True for the lifetime of one request; a checkUpgrade call made meanwhile returns without
     * invoking its callback at all.
     */
    private boolean isRunning;
    private Context mContext;

    public static ApkUpgradeManager getInstance() {
        if (instance == null) {
            instance = new ApkUpgradeManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public void checkUpgrade(ApkUpgradeCallback apkUpgradeCallback) {
        if (isRunning) {
            Log.i(TAGG, "正在检查升级文件中。。。");
            return;
        }
        isRunning = true;
        // resType 6 is the same full-package type that checkResult passes to the download;
        // versionCode is 0 when the lookup fails.
        int appId = Launcher.mAppId;
        int versionCode = getVersionCode(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("appId", String.valueOf(appId));
        map.put("verInt", String.valueOf(versionCode));
        map.put("channel", Launcher.mChannel);
        map.put("resType", String.valueOf(6));
        map.put("packType", CloudUtil.getCloudPropert());
        map.put("apiVersion", "100");
        Api.checkNewVersion(map, new JsonCallback<CheckVersion>() {
            @Override
            public void onError(Exception error) {
                // Both outcomes clear isRunning before calling back, so the callback may start a
                // new check at once.
                isRunning = false;
                apkUpgradeCallback.onFailed();
                Log.i(TAGG, "播流包检查更新PackType：error");
            }

            @Override
            public void onResponse(CheckVersion response) {
                isRunning = false;
                Log.i(TAGG, "" + response);
                if (response != null) {
                    checkResult(response, apkUpgradeCallback);
                } else {
                    apkUpgradeCallback.onFailed();
                }
            }
        });
    }

    /**
     * An isUpdate value other than "Y" (empty or null included) reports onSuccess. updateType 1
     * downloads the full package. Any other type shows a dialog whose positive button exits the
     * app; isForce "1" hides the cancel button so exiting is the only choice, otherwise cancel
     * dismisses and reports onSuccess.
     */
    private void checkResult(final CheckVersion response, final ApkUpgradeCallback apkUpgradeCallback) {

        Log.i(TAGG, "plugin_alert_dialog 1");
        if (TextUtils.isEmpty(response.getIsUpdate())
                || !response.getIsUpdate().equals("Y")) {
            apkUpgradeCallback.onSuccess();
        } else {
            Log.i(TAGG, "plugin_alert_dialog 2");
            if (response.getUpdateType() == 1) {
                downloadFullPackage(response, 6, apkUpgradeCallback);
            } else {
                // Held in a field so the click listeners can dismiss the same dialog.
                upgradeTipsDialog = new UpgradeTipsDialog(mContext);
                upgradeTipsDialog
                        .setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                upgradeTipsDialog.dismiss();
                                Launcher.getInstance().onExit();
                                Launcher.getInstance().exitSystem();
                            }
                        });
                if (TextUtils.isEmpty(response.getIsForce())
                        || !response.getIsForce().equals("1")) {
                    upgradeTipsDialog.showCancleBtn();
                    upgradeTipsDialog
                            .setCancelButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    upgradeTipsDialog.dismiss();
                                    apkUpgradeCallback.onSuccess();
                                }
                            });
                } else {
                    upgradeTipsDialog.hideCancleBtn();
                }
                upgradeTipsDialog.show();
            }
        }
    }

    /**
     * Returns 0 if the lookup throws; the GET_SIGNATURES flag does not affect versionCode.
     */
    private static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Retries after an MD5 mismatch, reset to 0 on a verified download. Trace: mismatches with
     * counts 0, 1 and 2 each offer a retry that raises the count; the fourth mismatch sees 3 > 2
     * and reports onFailed.
     */
    private int downloadCount;

    private DownloadManager manager;
    private DownloadDialog downloadDialog;
    private Handler handler = new Handler(android.os.Looper.getMainLooper());
    private boolean isDownloading;
    private TipsDialog tipsDialog;

    private UpgradeTipsDialog upgradeTipsDialog;

    /**
     * Called from the DownloadManager's startDownload; the isDownloading check runs on the main
     * thread, so a repeated start while the dialog is up does not open a second one. Cancelling
     * stops the manager, clears the flag and reports onSuccess, letting the caller continue on the
     * old version.
     */
    private void startDownloadFullPackage(final int resType, final ApkUpgradeCallback apkUpgradeCallback) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDownloading) {
                    return;
                }
                downloadDialog = new DownloadDialog(mContext, new CancelDownloadListener() {

                    @Override
                    public void cancelDownload() {

                        ApkUpgradeManager.this.cancelDownload(true);
                        isDownloading = false;
                        if (apkUpgradeCallback != null) {
                            apkUpgradeCallback.onSuccess();
                        }
                    }
                });
                downloadDialog.show();
                downloadDialog.setCancelable(false);
                isDownloading = true;
            }
        });
    }

    /**
     * Only acts once a manager exists; it also clears the refuse_install preference so a later run
     * keeps its downloaded file.
     */
    public void cancelDownload(boolean cancel) {
        if (manager != null) {
            manager.setCancelDownload(cancel);
            PreferenceUitl.getInstance(mContext).saveBoolean("refuse_install", false);
        }
    }

    /**
     * Public entry, also used for retries. A null response reports onSuccess with a toast. A set
     * refuse_install flag deletes any earlier file with the same name, then free space is compared
     * with the required size. Any exception here (bad URL encoding, null or unparsable size)
     * reports onFailed.
     */
    public void downloadFullPackage(final CheckVersion response, final int resType, final ApkUpgradeCallback apkUpgradeCallback) {

        com.lordalia.pay.virtual.utils.LOG.i("sjy", "downloadFullPackage-->" + response);
        try {
            if (null == response) {
                com.lordalia.pay.virtual.utils.LOG.i("sjy", "整包没有更新资源");
                Toast.makeText(mContext, "暂无下载资源", Toast.LENGTH_SHORT).show();
                if (apkUpgradeCallback != null) {
                    apkUpgradeCallback.onSuccess();
                }
                return;
            }
            String fileMd5 = response.getMd5();
            File file = null;
            boolean isRefuseInstall = PreferenceUitl.getInstance(mContext).getBoolean("refuse_install", false);
            String downloadUrl = URLDecoder.decode(response.getUpdateUrl(), "UTF-8");

            // The last path segment is the file name; split drops trailing empty strings, so a URL
            // ending in "/" yields the segment before it.
            String[] substring = downloadUrl.split("/");
            String fileName = substring[substring.length - 1];
            file = new File(mContext.getFilesDir(), fileName);
            if (isRefuseInstall) {
                if (file.exists()) {
                    boolean delete = file.delete();
                    Log.d("sjy", "有拒绝安装标识,删除已经下载的文件 = " + delete);
                }
            }
            String availableStorageDeviceSpace = DeviceState.getInternalSpace(mContext);
            com.lordalia.pay.virtual.utils.LOG.i("sjy", "获取存储空间 的大小 = " + availableStorageDeviceSpace);
            String size = response.getSize();
            com.lordalia.pay.virtual.utils.LOG.i("sjy", "游戏安装所需要的存储大小 = " + size);
            // A blank size is treated as "1"; a null size throws and ends in onFailed.
            if (TextUtils.isEmpty(size.trim())) {
                size = "1";
            }
            String actuallySize = "";
            // A decimal size keeps its integer part, e.g. "350.7" becomes "350"; it is cut from
            // the untrimmed value.
            if (size.contains(".")) {
                actuallySize = response.getSize().substring(0, response.getSize().indexOf('.'));
            } else {
                actuallySize = StringUtil.subNumByStr(size);
            }



            com.lordalia.pay.virtual.utils.LOG.i("sjy", "游戏安装所需要的存储大小 = " + actuallySize);
            // One unit of headroom is required: 500 available with size 499 passes (500 < 500 is
            // false), but size 500 fails (500 < 501).
            if (Long.parseLong(availableStorageDeviceSpace) < (Long.parseLong(actuallySize) + 1)) {
                com.lordalia.pay.virtual.utils.LOG.i("sjy", "存储空间不足");
                if (file.exists()) {
                    boolean delete = file.delete();
                    Log.d("sjy", "储存空间不足,删除已经下载的文件 = " + delete);
                }
                Toast.makeText(mContext, "存储空间不足", Toast.LENGTH_SHORT).show();
                if (apkUpgradeCallback != null) {
                    apkUpgradeCallback.onFailed();
                }

                return;
            }
            startDownloadPackage(response, downloadUrl, resType, fileMd5, apkUpgradeCallback);
        } catch (Exception e) {
            e.printStackTrace();
            com.lordalia.pay.virtual.utils.LOG.e("sjy", "更新接口数据解析异常 = " + e.getMessage());
            if (apkUpgradeCallback != null) {
                apkUpgradeCallback.onFailed();
            }
        }
    }


    /**
     * The file name is derived the same way as in downloadFullPackage. manager is replaced on each
     * call, so cancelDownload acts on the latest download.
     */
    private void startDownloadPackage(final CheckVersion response, String downloadUrl, final int resType, final String fileMd5, final ApkUpgradeCallback apkUpgradeCallback) {
        String[] substring = downloadUrl.split("/");
        com.lordalia.pay.virtual.utils.LOG.i("sjy", "下载链接 = " + downloadUrl);
        String fileName = substring[substring.length - 1];
        com.lordalia.pay.virtual.utils.LOG.i("sjy", "下载的文件名 = " + fileName);
        manager = new DownloadManager(mContext, downloadUrl,
                fileName, new DownloadStateListener() {
            @Override
            public void onProgress(final long progress, final double speed) {
                com.lordalia.pay.virtual.utils.LOG.i("sjy",
                        "下载进度 = " + progress + "----下载速度 = " + speed);
                // Progress reaches the download dialog and resets the presenter's timer;
                // tipsDialog is updated only for resType 6 and only while it is showing.
                downloadProgress(progress, speed);
                MainPresenter.getInstance().resetTimer();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != tipsDialog && resType == 6) {
                            if (tipsDialog.isShowing()) {
                                tipsDialog.setDownloadInfo(progress, speed);
                            }
                        }
                    }
                });
            }

            @Override
            public void onSuccess(File file) {
                com.lordalia.pay.virtual.utils.LOG.i("sjy",
                        "下载完成 = " + file.getAbsolutePath());
                // The MD5 is computed on the callback's thread before anything is posted; an empty
                // expected MD5 skips verification.
                final String fileMD5 = CloudUtil.getFileMD5(file);
                com.lordalia.pay.virtual.utils.LOG.i("sjy",
                        "下载文件的md5 值 = " + fileMD5);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != tipsDialog) {
                            if (tipsDialog.isShowing()) {
                                tipsDialog.downloadSuccess();
                            }
                        }
                    }
                });
                if (TextUtils.isEmpty(fileMd5)) {
                    downloadSuccess(file);
                    downloadCount = 0;
                } else {
                    if (fileMd5.equals(fileMD5)) {
                        downloadSuccess(file);
                        downloadCount = 0;
                    } else {
                        // Retry is offered only for resType 6; for other types a mismatch is only
                        // logged and no callback runs.
                        if (resType == 6) {
                            if (downloadCount > 2) {
                                isDownloading = false;
                                dismissDownloadDialog();
                                if (apkUpgradeCallback != null) {
                                    apkUpgradeCallback.onFailed();
                                }
                                return;
                            }
                            ReDownloadDialog reDownloadDialog = new ReDownloadDialog(mContext, new ReDownloadListener() {

                                @Override
                                public void reDownload() {
                                    // The retry repeats the storage check and starts a new
                                    // DownloadManager; the count is raised after that call.
                                    downloadFullPackage(response, resType, apkUpgradeCallback);
                                    downloadCount++;
                                }
                            });
                            // Dismissing through navigation reports onFailed without downloading
                            // again.
                            reDownloadDialog.setOnNavigationClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (apkUpgradeCallback != null) {
                                        apkUpgradeCallback.onFailed();
                                    }
                                }
                            });
                            reDownloadDialog.show();
                        }
                        com.lordalia.pay.virtual.utils.LOG.e("sjy", "下载文件损坏");
                    }
                }
            }

            @Override
            public void onError(final Throwable e) {
                com.lordalia.pay.virtual.utils.LOG.e("sjy",
                        "下载失败 = " + e.getMessage());
                // downloadError clears isDownloading and closes the download dialog before
                // onFailed is reported.
                downloadError(e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != tipsDialog) {
                            if (tipsDialog.isShowing()) {
                                tipsDialog.downloadFailed("下载失败:" + e.getMessage());
                            }
                        }
                    }
                });
                if (apkUpgradeCallback != null) {
                    apkUpgradeCallback.onFailed();
                }

            }

            @Override
            public void startDownload() {
                // Type 4 downloads run without the progress dialog; checkResult always passes 6,
                // but the public downloadFullPackage accepts other types.
                if (resType != 4) {
                    startDownloadFullPackage(resType, apkUpgradeCallback);
                }
            }
        });
        manager.work();
    }

    private void downloadProgress(long progress, double speed) {
        LOG.i("sjy", "整包下载进度 = " + progress);
        if (null != downloadDialog) {
            downloadDialog.setDownloadInfo(progress, speed);
        }
    }

    /**
     * Does not close the download dialog. Files over 40 MiB (41,943,040 bytes) set try_install
     * through the paylib PreferenceUitl, a different class from the one holding refuse_install,
     * before install starts.
     */
    private void downloadSuccess(File file) {
        isDownloading = false;
        LOG.i("sjy", "整包下载成功 = " + file.getAbsolutePath());
        try {
            if (Launcher.presenter != null) {
                Launcher.presenter.resetTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (file.length() > 40 * 1024 * 1024) {
            com.lordalia.paylib.utils.PreferenceUitl.getInstance(mContext).saveBoolean("try_install", true);
        }
        FileUtil.install(file.getAbsolutePath());
        isDownloading = false;
    }

    private void downloadError(Throwable e) {
        LOG.i("sjy", "整包下载失败 = " + e.getMessage());
        isDownloading = false;
        dismissDownloadDialog();
    }

    private void dismissDownloadDialog() {
        // Posted because callers may run off the main thread; the check runs when the post
        // executes, so an already closed dialog is skipped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != downloadDialog && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }
            }
        });
    }


    public interface ApkUpgradeCallback {
        void onSuccess();

        void onFailed();
    }
}
