/*
 * Talks to the older cloud-device endpoints under OLD_GAME_HOST: it applies for a game device or a
 * cloud phone, sends device actions and releases, and uploads mock device info. Each request
 * builds a JSON body, usually with the device cuid, wraps it through RequestHelper.encryptPostBody
 * and posts it with HttpClient, and replies are read from their "response" object. Apply replies
 * become DeviceInfo through the private parsers, which also attach queue data and stream quality
 * presets. Every public call catches its own exceptions, so callers see null, false or nothing
 * rather than a thrown error.
 */
package com.yd.yunapp.gameboxlib.impl.net;

import android.content.Context;
import android.text.TextUtils;

import com.yd.yunapp.gameboxlib.GameInfo;
import com.yd.yunapp.gameboxlib.impl.model.DeviceInfo;
import com.yd.yunapp.gameboxlib.impl.model.GameQualityInfo;
import com.yd.yunapp.gameboxlib.impl.model.QueueRankInfoInner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import yunapp.gamebox.DeviceIdUtil;
import yunapp.gamebox.HttpClient;
import yunapp.gamebox.LogConfig;
import yunapp.gamebox.Logger2;

public class OldDeviceRequest {
    private static final String TAG = "OldDeviceRequest";
    
    /**
     * 领取机器
     * @param playQueue 是否排队
     */
    public static DeviceInfo acquireDevice(Context context, GameInfo gameInfo, boolean playQueue, DeviceInfo.DeviceType type) {
        DeviceInfo deviceInfo = null;
        try {
            // Body fields are the cuid from DeviceIdUtil, the numeric type from the DeviceType,
            // the game id sent as a string, and the playQueue flag.
            JSONObject post = new JSONObject();
            post.put("cuid", DeviceIdUtil.getCuid(context));
            post.put("type", type.getType());
            post.put("appId", String.valueOf(gameInfo.gid));
            post.put("playQueue", playQueue);
            if (LogConfig.enabled)
                Logger2.debug(TAG, "acquireDevice post = " + post.toString());
            String jSonRes = HttpClient.post(context, ServerUrl.OLD_GAME_HOST + "/device/apply", RequestHelper.encryptPostBody(post.toString()));
            if (LogConfig.enabled)
                Logger2.debug(TAG, "acquireDevice response = " + jSonRes);
            
            // A missing "response" object makes data null, so data.toString() throws and the catch
            // below also ends in null; an empty object "{}" is not empty text and still reaches
            // the parser.
            JSONObject res = new JSONObject(jSonRes);
            JSONObject data = res.optJSONObject("response");
            if (TextUtils.isEmpty(data.toString())) {
                return null;
            }
            // playQueue is passed on so queue ranking is parsed only when queuing was requested.
            deviceInfo = parseDeviceInfo(data, playQueue);
            
        } catch (Exception e) {
            if (LogConfig.enabled) {
                Logger2.error(TAG, "acquireDevice : ", e);
            }
        }
        // Null here means the request, the JSON parse or the guard above failed.
        return deviceInfo;
    }

    /**
     * 领取机器
     */
    public static DeviceInfo acquirePhoneDevice(Context context, String padCode, DeviceInfo.DeviceType type) {
        // Same flow as acquireDevice, but against the cloud-phone apply path, keyed by padCode
        // instead of a game id, and parsed with a fixed quality preset instead of server presets.
        DeviceInfo deviceInfo = null;
        try {
            JSONObject post = new JSONObject();
            post.put("cuid", DeviceIdUtil.getCuid(context));
            post.put("type", type.getType());
            post.put("padCode", padCode);

            if (LogConfig.enabled)
                Logger2.debug(TAG, "acquireDevice post = " + post.toString());
            String jSonRes = HttpClient.post(context, ServerUrl.OLD_GAME_HOST + "/pip/search/apply", RequestHelper.encryptPostBody(post.toString()));
            if (LogConfig.enabled)
                Logger2.debug(TAG, "acquireDevice response = " + jSonRes);
            
            JSONObject res = new JSONObject(jSonRes);
            JSONObject data = res.optJSONObject("response");
            if (TextUtils.isEmpty(data.toString())) {
                return null;
            }
            deviceInfo = parsePhoneDeviceInfo(data);
            
        } catch (Exception e) {
            if (LogConfig.enabled) {
                Logger2.error(TAG, "acquireDevice : ", e);
            }
        }
        return deviceInfo;
    }

    /**
     * Builds three presets, one per loop pass: i=0 gives resolution 2, bitRate 2048 and
     * resolutionLevel 3; i=1 gives 3, 4096 and 2; i=2 gives 4, 8192 and 1. GOP, frame-rate,
     * compression and sound values are the same for all three.
     */
    private static List<GameQualityInfo> getDefaultList() {
        List<GameQualityInfo> gqList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            GameQualityInfo gq = new GameQualityInfo();
            gq.setGOP(50);
            gq.setCompressionType(2);
            gq.setMaxDescentFrame(1);
            gq.setMaxFrameRate(25);
            gq.setMinDescentFrame(1);
            gq.setMinFrameRate(20);
            gq.setResolution(i + 2);
            if (i == 0) {
                gq.setBitRate(2048);
                gq.setResolutionLevel(3);

            } else if (i == 1) {
                gq.setBitRate(4096);
                gq.setResolutionLevel(2);

            } else if (i == 2) {
                gq.setBitRate(8192);
                gq.setResolutionLevel(1);
            }
            gq.setSound(1);
            
            gqList.add(gq);
        }
        return gqList;
    }
    

    /**
     * 模拟用户信息上传
     */
    public static void mockDeviceInfo(Context context, String deviceId, Map<String, String> configArgs) {
        // Passes a null package name, so the body carries no packageName key.
        mockDeviceInfo(context, deviceId, null, configArgs);
    }
    
    /**
     * 操作机器
     */
    public static boolean operateDevice(Context context, String action, DeviceInfo deviceInfo, String appId) {
        // The result only tells whether sending and parsing the reply as JSON succeeded; the
        // content of "response" is not checked, so any well-formed JSON reply yields true.
        try {
            HttpClient.RequestOptions options = new HttpClient.RequestOptions();
            // Both timeouts are 4 * 60 * 1000 = 240000 ms, four minutes.
            options.connectTimeout = 4 * 60 * 1000;
            options.readTimeout = 4 * 60 * 1000;
            JSONObject post = new JSONObject();
            post.put("cuid", DeviceIdUtil.getCuid(context));
            post.put("padCode", deviceInfo.getDeviceId());
            post.put("deviceToken", deviceInfo.getToken());
            post.put("appId", appId);

            // action is appended directly after "/device" with no separator, so a value such as
            // "/x" targets .../device/x.
            String jSonRes = HttpClient.postBytes(context, ServerUrl.OLD_GAME_HOST + "/device" + action,
                    RequestHelper.encryptPostBody(post.toString()).getBytes(), options);
            if (LogConfig.enabled)
                Logger2.debug(TAG, "operateDevice = " + jSonRes);
            // Parsing throws on a reply that is not JSON, which turns the result into false.
            new JSONObject(jSonRes).optJSONObject("response");
        } catch (Exception e) {
            if (LogConfig.enabled) {
                Logger2.error(TAG, "operateDevice : ", e);
            }
            return false;
        }
        return true;
    }
    
    /**
     * Copies the basic device fields, adds queue info on request, then builds quality presets from
     * app.demoAdapt when it is present.
     */
    private static DeviceInfo parseDeviceInfo(JSONObject data, boolean isPlayQueue) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(data.optString("padCode"));
        deviceInfo.setStatus(data.optInt("status"));
        deviceInfo.setUsedTime(data.optInt("usedTime"));
        deviceInfo.setTotalTime(data.optInt("totalTime"));
        deviceInfo.setToken(data.optString("deviceToken"));
        // parseQueueInfo returns null when the ranking is not positive, so the queue info may end
        // up null.
        if (isPlayQueue)
            deviceInfo.setQueueInfo(parseQueueInfo(data));
        //oldSDK兼容  默认模式
        try {
            // If "app" or "demoAdapt" is absent this throws a NullPointerException, which the
            // catch absorbs, leaving the device without quality lists.
            JSONObject compatObj = data.optJSONObject("app").optJSONObject("demoAdapt");// <JSONObject>
            JSONArray array = compatObj.optJSONArray("values");// <list<gamequality>>
            // Fewer than three presets, or no "values" array, leave the quality lists unset.
            if (array != null && array.length() >= 3) {
            
                List<GameQualityInfo> gqList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject qualityInfo = array.getJSONObject(i);
                    GameQualityInfo gq = parseGameQualityInfo(qualityInfo);
                    // resolutionLevel counts down while level counts up: with three entries, index
                    // 0 gets level 1 and resolutionLevel 3, and index 2 gets level 3 and
                    // resolutionLevel 1. This overrides the value parseGameQualityInfo derived
                    // from resolution.
                    gq.setResolutionLevel(array.length() - i);
                    gq.setLevel(i + 1);
                    gqList.add(gq);
                }
                // Sorted by GameQualityInfo's natural ordering, so list positions need not match
                // the server's array order.
                Collections.sort(gqList);
                // A three-entry list is padded to four by appending its last element again, the
                // same object, while longer lists stay as they are.
                if (gqList.size() < 4)
                    gqList.add(gqList.get(gqList.size() - 1));
                deviceInfo.setGameQualityInfos(gqList);
                // Both setters receive the same list instance.
                deviceInfo.setServerGameQualityInfos(gqList);
                // The default index is 4 minus the server's defaultIndex: a missing value counts
                // as 1 and gives 3, and a value of 3 gives 1.
                deviceInfo.setDefaultGameQualityIndex(4 - compatObj.optInt("defaultIndex", 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }
    
    /**
     * Missing numeric fields become 0 through optInt. Compression is always 2, and resolutionLevel
     * is 5 minus resolution, so resolution 2 gives 3.
     */
    public static GameQualityInfo parseGameQualityInfo(JSONObject qualityInfo) {
        GameQualityInfo gq = new GameQualityInfo();
    
        gq.setRaw(qualityInfo);
        gq.setGOP(qualityInfo.optInt("GOP"));
        gq.setBitRate(qualityInfo.optInt("bitRate"));
        gq.setCompressionType(2);
        gq.setMaxDescentFrame(qualityInfo.optInt("maxDescentFrame"));
        gq.setMinDescentFrame(qualityInfo.optInt("minDescentFrame"));
        gq.setMaxFrameRate(qualityInfo.optInt("maxFrameRate"));
        gq.setMinFrameRate(qualityInfo.optInt("minFrameRate"));
        gq.setResolution(qualityInfo.optInt("resolution"));
        gq.setResolutionLevel(5 - gq.getResolution());
        gq.setSound(qualityInfo.optInt("sound"));
        return gq;
    }

    /**
     * No presets are read from the reply here. A fixed compatibility preset is attached instead
     * (compression 0, bitRate 2048, resolutionLevel 3), and the default index is 1.
     */
    private static DeviceInfo parsePhoneDeviceInfo(JSONObject data) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(data.optString("padCode"));
        deviceInfo.setStatus(data.optInt("status"));
        deviceInfo.setUsedTime(data.optInt("usedTime"));
        deviceInfo.setTotalTime(data.optInt("totalTime"));
        deviceInfo.setToken(data.optString("deviceToken"));

        deviceInfo.setDefaultGameQualityIndex(1);

        GameQualityInfo compatInfo = new GameQualityInfo();
        deviceInfo.setCompatGameQualityInfo(compatInfo);

        compatInfo.setGOP(50);
        compatInfo.setBitRate(2048);
        compatInfo.setCompressionType(0);
        compatInfo.setMaxDescentFrame(1);
        compatInfo.setMaxFrameRate(25);
        compatInfo.setMinDescentFrame(1);
        compatInfo.setMinFrameRate(20);
        compatInfo.setResolutionLevel(3);
        compatInfo.setSound(1);
        return deviceInfo;
    }
    
    /**
     * A missing ranking or count defaults to -1. Only a positive queueRanking returns the object,
     * so 0, -1 or an absent field yields null.
     */
    private static QueueRankInfoInner parseQueueInfo(JSONObject data) {
        QueueRankInfoInner queueInfo = new QueueRankInfoInner();
        queueInfo.queueRanking = data.optInt("queueRanking", -1);
        queueInfo.playQueueCount = data.optInt("playQueueCount", -1);
        queueInfo.queueWaitTime = data.optInt("queueWaitTime");
        queueInfo.supportPlayQueue = data.optBoolean("supportPlayQueue");
        if (queueInfo.queueRanking > 0)
            return queueInfo;
        return null;
    }

    /**
     * Follows the operateDevice pattern for the cloud-phone release path, without an appId. As
     * there, true only means the reply parsed as JSON.
     */
    public static boolean releaseCloudPhone(Context context, DeviceInfo deviceInfo) {
        try {
            HttpClient.RequestOptions options = new HttpClient.RequestOptions();

            options.connectTimeout = 4 * 60 * 1000;
            options.readTimeout = 4 * 60 * 1000;
            JSONObject post = new JSONObject();
            post.put("cuid", DeviceIdUtil.getCuid(context));
            post.put("padCode", deviceInfo.getDeviceId());
            post.put("deviceToken", deviceInfo.getToken());
            if (LogConfig.enabled)
                Logger2.debug(TAG, "operateDevice = " + deviceInfo);


            String jSonRes = HttpClient.postBytes(context, ServerUrl.OLD_GAME_HOST + "/pip/search/release", RequestHelper.encryptPostBody(post.toString()).getBytes(), options);
            if (LogConfig.enabled)
                Logger2.debug(TAG, "operateDevice = " + jSonRes);
            new JSONObject(jSonRes).optJSONObject("response");
        } catch (Exception e) {
            if (LogConfig.enabled) {
                Logger2.error(TAG, "operateDevice : ", e);
            }
            return false;
        }
        return true;
    }
    

    /**
     * 模拟用户信息上传
     */
    public static void mockDeviceInfo(Context context, String padCode, String pkgName,
            Map<String, String> configArgs) {

        try {
            // padInfo is attached before it is filled. org.json keeps the object reference, so
            // keys added below still appear when post is serialized.
            JSONObject post = new JSONObject();
            JSONObject padInfo = new JSONObject();

            post.put("padCode", padCode);
            post.put("padInfo", padInfo);

            // A null or empty package name leaves packageName out of the body.
            if(!TextUtils.isEmpty(pkgName)){
                post.put("packageName", pkgName);
            }

            // Each config entry becomes a string field of padInfo, and a null or empty map sends
            // an empty padInfo.
            if (configArgs != null && configArgs.size() > 0) {
                Iterator<String> keys = configArgs.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    padInfo.put(key, configArgs.get(key));
                }
            }

            if (LogConfig.enabled)
                Logger2.debug(TAG, "mockDeviceInfo post = " + post.toString());
            // The reply is only logged. No result reaches the caller, and failures are swallowed
            // below.
            String jSonRes = HttpClient.post(context, ServerUrl.OLD_GAME_HOST + "/device/baseinfo",
                    RequestHelper.encryptPostBody(post.toString()));
            if (LogConfig.enabled)
                Logger2.debug(TAG, "mockDeviceInfo response = " + jSonRes);
        } catch (Exception e) {
            if (LogConfig.enabled)
                Logger2.error(TAG, "mockDeviceInfo : ", e);
        }
    }

}
