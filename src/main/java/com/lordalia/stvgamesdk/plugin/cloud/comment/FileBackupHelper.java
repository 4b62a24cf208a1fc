/*
 * Backs up configured game files and SharedPreferences values to the stream side over IPC, sending
 * only what changed since the last run. init schedules a task that first runs after one minute and
 * then every minute. Each run base64-encodes every listed file and compares it with the copy last
 * kept in a static map. A changed file goes out as a transmitFile message, or through
 * FileSyncManager as sliced transmitBigFile messages when it is longer than the slice length.
 * Preference entries go through the same compare-then-send step with a second static map. Both
 * maps start empty with the process, so every item counts as new in a fresh process.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.CloudFileConfig;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.FileUtil;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class FileBackupHelper {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * reference to a half-constructed instance.
     */
    private static volatile FileBackupHelper mInstance;

    //用户缓存云游戏 保存file 的值
    private static Map<String, String> cacheFileValue = new ConcurrentHashMap<>();

    //用户记录sp 文件的历史记录
    private static Map<String, String> spCache = new ConcurrentHashMap<>();

    private FileBackupHelper() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FileBackupHelper getInstance() {
        if(mInstance == null) {
            synchronized (FileBackupHelper.class) {
                if(mInstance == null) {
                    mInstance = new FileBackupHelper();
                }
            }
        }
        return mInstance;
    }

    /** Sends the file's base64 content in slices to the stream side, under its configured path. */
    private static void sendInSlices(String path, String destPath, String fileValue) {
        // The md5 is taken from the file on disk at the role-prefixed path, while fullPath carries
        // the configured path; the receiver groups slices by this md5.
        final String md5 = com.lordalia.stvgamesdk.plugin.utils.FileUtil.getFileMD5ToString(destPath);
        // sendBase64File cuts fileValue into SLICE_LENGTH pieces and calls sendByCloudSdk once per
        // piece, in index order.
        FileSyncManager.getInstance().sendBase64File(path, md5, fileValue, new FileSyncManager.SendHandle() {

            @Override
            public void sendByCloudSdk(String str) {
                Logger.getLogger("sjy").info("开始发送文件到播流端 大文件 = " + str);
                IPCServer.getInstance().sendMessage(str);
            }
        });
    }

    /**
     * Both the delay and the period are 60000 ms, so nothing is backed up during the first minute
     * after init.
     */
    public void init() {
        //主动备份文件
        ThreadUtils.getInstance().startTimer(new Runnable() {
            @Override
            public void run() {
                Logger.getLogger("sjy").info("开始文件备份到播流端");
                try{
                    CloudFileConfig cloudFileConfig = DatConfigManager.getInstance().getCloudFileConfig();
                    if(cloudFileConfig == null)return;
                    List<String> filePath = cloudFileConfig.getFilePath();
                    if(filePath != null && filePath.size() != 0) {
                        for (String path : filePath) {
                            // A name starting with "_" gets the role id prefixed, e.g.
                            // "/data/save/_slot.dat" with role "123" reads
                            // "/data/save/123_slot.dat"; messages still carry the unprefixed path.
                            String destPath = path;
                            String id = CloudManager.init().getRoleId();
                            LOG.i("sjy", "print role id = " + id);
                            File file = new File(destPath);
                            if (file.getName().startsWith("_")) {
                                file = new File(file.getParent(), id + file.getName());
                                destPath = file.getAbsolutePath();
                            }
                            String fileValue = FileUtil.fileToBase64NoLimit(destPath);
                            // Empty files and values over MAX_LENGTH (102400 chars) are skipped
                            // without touching the cache.
                            if (!TextUtils.isEmpty(fileValue) && fileValue.length() <= FileSyncManager.MAX_LENGTH){
                                if (cacheFileValue.containsKey(path)) {
                                    if (fileValue.equals(cacheFileValue.get(path))) {
                                        LOG.i("sjy", "文件未发生变化,取消文件备份");
                                    } else {
                                        // The cache is updated before sending, so the next run
                                        // compares against this content whether or not the message
                                        // got through.
                                        cacheFileValue.put(path, fileValue);
                                        // For example, 1500 chars goes out as slices of 700, 700
                                        // and 100; the continue skips the inline message below.
                                        if(fileValue.length() > FileSyncManager.SLICE_LENGTH) { //大于700则采用分包发送
                                            sendInSlices(path, destPath, fileValue);
                                            LOG.i("sjy", "文件内容发生变更,发送变更之后的文件");
                                            continue;
                                        }
                                        ApiEventMsg<Map<String, Object>> jsonMsg = new ApiEventMsg<>("transmitFile");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("fullPath", path);
                                        map.put("value", fileValue);
                                        map.put("isSp", false);
                                        jsonMsg.setValue(map);
                                        IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(jsonMsg));
                                        LOG.i("sjy", "文件内容发生变更,发送变更之后的文件");
                                    }
                                } else {
                                    // The first time a path is seen, its content is sent whatever
                                    // it holds, small files inline and large ones sliced.
                                    cacheFileValue.put(path, fileValue);
                                    if(fileValue.length() > FileSyncManager.SLICE_LENGTH) { //大于700则采用分包发送
                                        sendInSlices(path, destPath, fileValue);
                                    }else {
                                        ApiEventMsg<Map<String, Object>> jsonMsg = new ApiEventMsg<>("transmitFile");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("fullPath", path);
                                        map.put("value", fileValue);
                                        map.put("isSp", false);
                                        jsonMsg.setValue(map);
                                        IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(jsonMsg));
                                    }
                                    LOG.i("sjy", "首次发生备份文件");
                                }
                            }
                        }
                    }

                    LOG.i("sjy","spCache : " + spCache.toString());

                    // If Launcher.activity is null, getSharedPreferences throws, and the catch at
                    // the end of the method ends the run.
                    Context context = Launcher.activity;
                    List<CloudFileConfig.SpBean> sp = cloudFileConfig.getSp();
                    // An empty preference list ends the run; files have already been handled
                    // above.
                    if(sp.size() == 0) return;
                    for (CloudFileConfig.SpBean spBean : sp) {
                        // The sp cache is keyed by file name plus preference key.
                        String key = spBean.getKey();
                        String cacheKey = spBean.getName() + ":" + key;
                        SharedPreferences sharedPreferences = context.getSharedPreferences(spBean.getName(), Context.MODE_PRIVATE);
                        // Types are matched ignoring case; a type that matches no branch leaves
                        // the value as "".
                        String type = spBean.getValueType();
                        String defaultValue = spBean.getDefaultValue();
                        String value = "";
                        LOG.i("sjy", "Boolean.getBoolean(defaultValue)) : " + defaultValue);
                        if("boolean".equalsIgnoreCase(type)) {
                            try{
                                // parseBoolean yields false for anything but "true" (any case),
                                // including null; on an exception the read is retried with false
                                // as the default.
                                value = String.valueOf(sharedPreferences.getBoolean(key, Boolean.parseBoolean(defaultValue)));
                            }catch (Exception e) {
                                value = String.valueOf(sharedPreferences.getBoolean(key,false));
                            }
                        }else if("String".equalsIgnoreCase(type)) {
                            value = sharedPreferences.getString(key, spBean.getDefaultValue());
                        }else if("int".equalsIgnoreCase(type)) {
                            // The int, float and long branches use 0 as the default and ignore the
                            // configured default value.
                            value = String.valueOf(sharedPreferences.getInt(key,0));
                        }else if("float".equalsIgnoreCase(type)) {
                            value = String.valueOf(sharedPreferences.getFloat(key, 0));
                        }else if("long".equalsIgnoreCase(type)) {
                            value = String.valueOf(sharedPreferences.getLong(key,0));
                        }
                        // The value is only sent when it differs from the cached string, e.g. "3"
                        // after "2".
                        if (spCache.containsKey(cacheKey)) {
                            if (value.equals(spCache.get(cacheKey))) {
                                LOG.i("sjy", "sp 文件保存的内容没有发生变更,取消发送");
                            } else {
                                spCache.put(cacheKey, value);
                                ApiEventMsg<Map<String, Object>> jsonMsg = new ApiEventMsg<>("transmitFile");
                                Map<String, Object> map = new HashMap<>();
                                map.put("key", key);
                                map.put("value", value);
                                map.put("valueType", type);
                                map.put("name",spBean.getName());
                                map.put("isSp", true);
                                jsonMsg.setValue(map);
                                IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(jsonMsg));
                                LOG.i("sjy", "备份的sp文件内容发生变更,发生变更之后的sp文件内容 = " + value);
                            }
                        } else {
                            // The value is cached even when empty but only sent when non-empty, so
                            // a first "" is recorded and a later "5" counts as a change and is
                            // sent.
                            spCache.put(cacheKey, value);
                            ApiEventMsg<Map<String, Object>> jsonMsg = new ApiEventMsg<>("transmitFile");
                            Map<String, Object> map = new HashMap<>();
                            map.put("key", key);
                            map.put("value", value);
                            map.put("valueType", type);
                            map.put("name",spBean.getName());
                            map.put("isSp", true);
                            jsonMsg.setValue(map);
                            //刚进入游戏的时候 保存的SP文件可能没有值
                            if(!TextUtils.isEmpty(value)) {
                                IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(jsonMsg));
                                LOG.i("sjy", "首次发送需要备份的sp 文件内容 = " + value);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // Any failure is caught so the task returns normally; items after the failing
                    // one wait for the next run.
                    throwable.printStackTrace();
                }
            }
        }, 1000 * 60,1000 * 60);
    }
}
