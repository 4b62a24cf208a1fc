/*
 * Splits a base64 string into fixed-length slices for sending and rebuilds files from slices
 * received from the stream side. sendBase64File wraps each slice in a transmitBigFile JSON message
 * and hands it to a SendHandle. receiveBase64File collects incoming slices per md5 until their
 * count is reached, then sorts and joins them and writes the file to the path a ReceiveHandle
 * chooses. getStreamFile and getCloudFile resolve a name under a base directory, prefix names
 * starting with "_" with the role id, and reject results outside that base. The single instance is
 * created eagerly and takes Launcher.activity as its context at that moment.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.SyncReceive;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileSyncManager {

    private static final String TAG = "fileSync";
    /**
     * Holds the last string passed to sendBase64File.
     */
    private String mBase64Value;
    //分包规则
    public static final int SLICE_LENGTH = 700;
    /**
     * MAX_LENGTH is 102400 chars; FileBackupHelper skips files whose base64 is longer.
     */
    public static final int MAX_LENGTH = 1024 * 100;
    //分包之后的字符串集合
    private List<String> contentList = new ArrayList<>();

    /**
     * Built when the class loads, so context stays null if Launcher.activity was not yet set, and
     * getStreamFile then throws.
     */
    private static FileSyncManager instance = new FileSyncManager();

    //分包接收数据集合
    private Map<String,List<SyncReceive>> receiveMap = new ConcurrentHashMap<>();
    private Context context;

    private FileSyncManager(){
        context = Launcher.activity;
    };

    public static FileSyncManager getInstance(){
        return instance;
    }

    //发送大文件所需要的 json
    public void sendBase64File(String destPath, String md5,String base64, SendHandle handle) {
        // contentList is reused across calls and cleared at the start of each send.
        mBase64Value = base64;
        //拆分成多个包
        contentList.clear();
        // The slice count is rounded up: 1500 chars gives 3 slices and count "3"; an empty string
        // gives no slices and sends nothing.
        contentList.addAll(getStrList(mBase64Value,SLICE_LENGTH));
        for (int i = 0; i < contentList.size() ; i++) {
            String str = contentList.get(i);
            // Each slice is its own transmitBigFile message with the same fullPath and md5, plus a
            // 0-based sliceIndex and the total count, both as strings, as receiveBase64File reads them.
            ApiEventMsg<Map<String,Object>> jsonMsg = new ApiEventMsg<>("transmitBigFile");
            Map<String, Object> map = new HashMap<>();
            map.put("fullPath", destPath);
            map.put("value", str);
            map.put("md5", md5);
            map.put("sliceIndex", String.valueOf(i));
            map.put("count", String.valueOf(contentList.size()));
            jsonMsg.setValue(map);
            if(handle != null) {
                handle.sendByCloudSdk(GsonUtil.bean2Json(jsonMsg));
            }
        }
    }

    //接收播流端传过来的大文件
    public void receiveBase64File(Map<String,Object> map, ReceiveHandle handle) {
        try{
            String destPath = (String) map.get("fullPath");
            String fileValue = (String) map.get("value");
            String md5 = (String) map.get("md5");
            // sliceIndex and count arrive as strings; a missing or non-numeric one throws, and the
            // catch below drops that slice.
            int sliceIndex = Integer.parseInt((String) map.get("sliceIndex"));
            int count = Integer.parseInt((String) map.get("count"));

            List<SyncReceive> receives = receiveMap.get(md5);
            if(receives == null){
                receives = new ArrayList<>();
                receiveMap.put(md5,receives);
            }
            SyncReceive r = new SyncReceive();
            r.setFullPath(destPath);
            r.setFileValue(fileValue);
            r.setMd5(md5);
            r.setSliceIndex(sliceIndex);
            r.setCount(count);
            receives.add(r);
            LOG.i(TAG,"排序后： " + receives);
            // The file is complete once the number of stored slices equals count, e.g. on the
            // third arrival for count 3, whatever the arrival order.
            if(count == receives.size()){
                //进行排序操作
                Collections.sort(receives, new Comparator<SyncReceive>(){
                    @Override
                    public int compare(SyncReceive r1, SyncReceive r2) {
                        // Subtraction is used as the comparison; indices are small and
                        // non-negative, so it cannot overflow.
                        return r1.getSliceIndex() - r2.getSliceIndex();
                    }
                });
                //开始拼接操作
                StringBuilder newValue = new StringBuilder();
                for(SyncReceive item : receives){
                    newValue.append(item.getFileValue());
                }
                // The finally block drops the group even if writing fails or handle is null, so
                // those slices are discarded.
                try {
                    if(handle != null) {
                        // destFile maps the sender's fullPath to a local path; the new md5 is only
                        // logged, not compared with the one that was sent.
                        File file = saveFile(handle.destFile(destPath), newValue.toString());
                        String newFromeMd5 = FileUtil.getFileMD5ToString(file);
                        LOG.i(TAG, "newFilemd5:" + newFromeMd5);
                    }
                } finally {
                    //清空集合数据
                    receiveMap.remove(md5);
                }

            }
        }catch (Throwable e){
            e.printStackTrace();
            LOG.i(TAG,"同步文件异常");
        }
    }

    private File saveFile(String destPath,String fileValue) {
        File file = new File(destPath);
        com.lordalia.stvgamesdk.plugin.cloud.FileUtil.base64ToFile(file.getParent(),fileValue,file.getName(),false);
        return file;
    }

    //获取流文件路径
    public String getStreamFile(String fileName) {
        // Resolves the name under the app's files directory in "cloudfilepath".
        return getDestFilePath(new File(context.getFilesDir().getAbsolutePath()+"/cloudfilepath"),fileName).getAbsolutePath();
    }

    //获取云端文件路径
    public String getCloudFile(String fileName) {
        // Resolves the name under the filesystem root, so the containment check only requires a
        // path within "/".
        return getDestFilePath(new File("/"),fileName).getAbsolutePath();
    }


    /**
     * Creates the parent directory if it is missing; "_save.dat" with role "42" becomes
     * "42_save.dat", and without an account the name is kept.
     */
    private File getDestFilePath(File parent, String destPath) {
        if(!parent.exists()){
            parent.mkdirs();
        }
        GameAccount gameAccount = GameAccount.getAccountInfo();
        File file;
        file = new File(parent,destPath);
        if(file.getName().startsWith("_")) {
            if (gameAccount == null) {
                file = new File(file.getParent(),file.getName());
            }else{
                String roleId = gameAccount.getRoleId();
                file = new File(file.getParent(),roleId + file.getName());
            }
        }else{
            file = new File(parent,destPath);
        }
        checkInsideParent(parent, file);
        return file;
    }

    /**
     * Canonical paths resolve ".." and symlinks, and the trailing separator stops "/a/b" from
     * accepting "/a/bc"; a name like "../x" throws IllegalArgumentException, and so does a wrapped
     * IOException.
     */
    private void checkInsideParent(File parent, File file) {
        try {
            String base = parent.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            if (!file.getCanonicalPath().startsWith(base)) {
                throw new IllegalArgumentException("path outside of " + parent + ": " + file);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 根据包大小计算分包次数并进行分包
     */
    private List<String> getStrList(String inputString, int length) {
        // This is a ceiling division: 1400/700 gives 2, and 1401 gives 3.
        int size = inputString.length() / length;
        if (inputString.length() % length != 0) {
            size += 1;
        }
        return getStrList(inputString, length, size);
    }

    /**
     * 根据包大小 分包次数 进行拆包
     */
    private List<String> getStrList(String inputString, int length, int size) {
        List<String> list = new ArrayList<String>();
        for (int index = 0; index < size; index++) {
            // Within getStrList, start is always below the length, so the last slice is just
            // shorter.
            String childStr = substring(inputString, index * length,
                    (index + 1) * length);
            list.add(childStr);
        }
        return list;
    }

    /**
     * 根据包大小进行截取数据
     */
    private String substring(String str, int start, int end) {
        // When called from getStrList, start is always below the length, so the last slice is simply
        // shorter.
        if (start > str.length())
            return null;
        if (end > str.length()) {
            return str.substring(start, str.length());
        } else {
            return str.substring(start, end);
        }
    }

    /**
     * Called once per slice with the message JSON.
     */
    public interface SendHandle {
        void sendByCloudSdk(String str);
    }

    /**
     * Maps the fullPath received from the stream side to the local path the file is written to.
     */
    public interface ReceiveHandle {
        String destFile(String destPath);
    }

}
