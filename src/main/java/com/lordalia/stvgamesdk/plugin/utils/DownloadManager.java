package com.lordalia.stvgamesdk.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadManager {

    private static final String PREFIX = "xyapk";

    private static final String SUFFIX = "_.apk";

    private OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(30000, TimeUnit.MILLISECONDS)
            .build();

    private UpdateState updateState;

    private Callback callback;

    private ConcurrentLinkedQueue<String> downLoadingQueue = new ConcurrentLinkedQueue<>();

    private ConcurrentHashMap<String, File> completedMap = new ConcurrentHashMap<>();

    private volatile boolean isDownloading;

    public boolean isDownLoadComplete;

    private static DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {

    }

    public void download(final String url, final Context context, final File rootDir) {

        if (isDownloading) {
            Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
            return;
        }

        updateState = new UpdateState();

        isDownloading = true;

        getRemoteFileLength(url)
                .flatMap(new Func1<Long, Observable<File>>() {
                    @Override
                    public Observable<File> call(Long fileLength) {
                        return buildTargetFile(context, rootDir, fileLength);
                    }
                })
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File targetFile) {
                        return downloadFile(url, targetFile);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                        isDownloading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isDownloading = false;
                        if (e != null) {
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onError(new Exception("下载异常"));
                        }
                        if (downLoadingQueue != null && downLoadingQueue.contains(url)) {
                            downLoadingQueue.remove(url);
                        }
                    }

                    @Override
                    public void onNext(File file) {
                        String fileName = file.getName();

                        LOG.self().hzw("校验文件名-->" + fileName);
                        String[] split = fileName.split("_");
                        if (!(split.length == 5 && split[0].equals(PREFIX))) {
                            FileUtil.delete(file);
                            updateState.updateFail = true;
                            notifyCheckFail(url);
                            return;
                        }
                        String fileSizeStr = split[3];
                        LOG.self().hzw("记录文件长度-->" + fileSizeStr + "--真实文件长度-->" + file.length());
                        long fileSize = Long.valueOf(fileSizeStr);
                        if (fileSize != file.length()) {
                            FileUtil.delete(file);
                            LOG.self().hzw("文件长度不一致, 文件被复写过");
                            updateState.updateFail = true;
                            notifyCheckFail(url);
                            return;
                        }

                        String newFileName = url.substring(url.lastIndexOf("/"));
                        File newFile = new File(FileUtil.getAPKRootDir(context), newFileName);
                        if (newFile.exists() || newFile.isFile()) {
                            FileUtil.delete(newFile);
                        }
                        boolean result = file.renameTo(newFile);
                        updateState.apkFile = newFile;
                        if (downLoadingQueue != null && downLoadingQueue.contains(url)) {
                            downLoadingQueue.remove(url);
                        }
                        if (result) {
                            if (completedMap != null && !completedMap.containsKey(url)) {
                                completedMap.put(url, newFile);
                            }
                            if (callback != null) {
                                callback.onComplete(newFile);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(new Exception("最终校验没有完成"));
                            }
                        }
                    }
                });

    }

    private Observable<Long> getRemoteFileLength(final String url) {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                Request.Builder builder = new Request.Builder();
                builder.addHeader("Accept-Encoding", "identity");
                Request request = builder.url(url).build();
                try {
                    ResponseBody body = mOkHttpClient.newCall(request).execute().body();
                    long total = body.contentLength();
                    body.close();
                    updateState.fileLength = total;
                    subscriber.onNext(total);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private Observable<File> buildTargetFile(final Context context, final File rootDir, final long fileLength) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

                File apkRootDir = new File(rootDir.getAbsolutePath());

                if (!apkRootDir.exists() || !apkRootDir.isDirectory()) {
                    apkRootDir.mkdirs();
                }

                File targetFile = null;

                File fileList[] = apkRootDir.listFiles();
                if (fileList != null && fileList.length > 0) {
                    for (File itemFile : fileList) {
                        // 如果 默认apk存放目录中存在没有下载完成的文件, 并且进程已经结束,则返回结果
                        if (pickFile2ContinueDownload(itemFile, runningAppProcesses, fileLength)) {
                            LOG.self().hzw("找到了中断文件 -->" + itemFile.getAbsolutePath());
                            targetFile = itemFile;
                            break;
                        }
                    }
                }

                String processName = getProcessName(Process.myPid(), context);

                String tempFileName = PREFIX + "_" + processName + "_" +
                        Process.myPid() + "_" + fileLength + SUFFIX;

                File resultFile = null;
                if (targetFile != null) { // 找到了中断文件 , 更新新名称, 返回结果
                    String originalName = targetFile.getName();
                    if (originalName.contains(".part")) {
                        tempFileName += ".part";
                    }
                    resultFile = new File(apkRootDir, tempFileName);
                    targetFile.renameTo(resultFile);
                } else {
                    try {
                        LOG.self().hzw("没有找到中断文件 ！！！");
                        tempFileName += ".part";
                        if (!new File(apkRootDir, tempFileName).exists()) {
                            resultFile = new File(apkRootDir, tempFileName);
                            resultFile.createNewFile();
                        }
                    } catch (IOException e) {
                        subscriber.onError(e);
                        e.printStackTrace();
                        return;
                    }
                }

                subscriber.onNext(resultFile);
                subscriber.onCompleted();

            }
        });
    }

    private boolean pickFile2ContinueDownload(File itemFile, List<ActivityManager.RunningAppProcessInfo> runningAppProcesses, long fileSize) {
        if (!itemFile.exists() || !itemFile.isFile()) {
            return false;
        }
        //注意 查找文件, 先检测文件长度是否等于服务器长度, 符合条件的继续做一步检测
        // 确定进程是否结束了 (进程名称 或者pid)
        String fileName = itemFile.getName();

        LOG.self().hzw("校验文件名-->" + fileName);
        String[] split = fileName.split("_");
        if (!(split.length == 5 && split[0].equals(PREFIX))) {
            return false;
        }

        String fileSizeStr = split[3];

        LOG.self().hzw("文件长度-->" + fileSizeStr + "--服务器文件长度-->" + fileSize);
        if (Long.valueOf(fileSizeStr) != fileSize) {
            LOG.self().hzw("文件长度不一致");
            return false;
        }

        String processName = split[1];
        String pidStr = split[2];

        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            String pName = appProcess.processName;
            int pid = appProcess.pid;
            // 如果遍历了当前的进程列表, 没有发现(文件包含的进程名称, 包含的pid).那么就是符合的文件
            if (pName.equals(processName) && Integer.valueOf(pidStr) == pid) {
                return false;
            }
        }

        return true;
    }

    private String getProcessName(int pid, Context context) {
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            try {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    private void notifyCheckFail(String url) {
        if (callback != null) {
            callback.onError(new Exception("最终校验没有完成"));
        }
        if (downLoadingQueue != null) {
            downLoadingQueue.remove(url);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Observable<File> downloadFile(final String url, final File targetFile) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(final Subscriber<? super File> subscriber) {

                if (targetFile == null) {// 这里的文件名本来是上面生成的带进程名称的一个文件名, 所以如果 targetFile == null 代表正在下载
                    LOG.self().hzw("正在下载");
                    subscriber.onError(new Exception("正在下载"));
                    return;
                }

                if (downLoadingQueue != null && !downLoadingQueue.contains(url)) {
                    downLoadingQueue.add(url);
                }

                updateState.currentLength = targetFile.length();
                updateState.rangeLength = targetFile.length();

                LOG.self().hzw("currentLength：" + targetFile.length() + ",currentThread:" + Thread.currentThread().getName());
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    byte[] buf = new byte[2048 * 4];
                    Request.Builder builder = new Request.Builder();
                    if (targetFile.length() > 0) {
                        String range = "bytes=" + targetFile.length() + "-";
                        builder.addHeader("Range", range);
                    }
                    Request request = builder.url(url).build();
                    Call call = mOkHttpClient.newCall(request);
                    Response response = call.execute();
                    if (response == null) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        response.body().close();
                        subscriber.onError(new Exception("下载失败"));
                        return;
                    }
                    boolean append = response.code() == 206;
                    if (!append) {
                        updateState.currentLength = 0;
                    }
                    is = response.body().byteStream();
                    fos = new FileOutputStream(targetFile.getAbsoluteFile(), append);

                    while (true) {
                        int len = is.read(buf);
                        if (len == -1) {
                            break;
                        }
                        updateState.currentLength += len;
                        fos.write(buf, 0, len);
                    }
                    fos.close();
                    is.close();

                    String newFileName = targetFile.getName().replace(".part", "");

                    File newFile = new File(targetFile.getParentFile(), newFileName);
                    if (targetFile.renameTo(newFile)) {
                        subscriber.onNext(newFile);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Exception("下载失败"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                } finally {
                    closeQuietly(fos);
                    closeQuietly(is);
                }
            }
        });
    }


    public static class UpdateState {

        public long fileLength; // 总文件长度

        public long currentLength; // 当前已经下载下来的长度

        public int progress;

        public boolean updateFail = false;

        public long rangeLength;

        public File apkFile;

        public int buildProgressInt() {
            double v = (currentLength * 100.0) / fileLength;
            return (int) v;
        }

    }

    public UpdateState getUpdateState() {
        return updateState;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ConcurrentLinkedQueue<String> getDownLoadingQueue() {
        return downLoadingQueue;
    }

    public void setDownLoadingQueue(ConcurrentLinkedQueue<String> downLoadingQueue) {
        this.downLoadingQueue = downLoadingQueue;
    }

    public ConcurrentHashMap<String, File> getCompletedMap() {
        return completedMap;
    }

    public void setCompletedMap(ConcurrentHashMap<String, File> completedMap) {
        this.completedMap = completedMap;
    }

    public interface Callback {

        void onComplete(File file);

        void onError(Throwable throwable);

    }

}
