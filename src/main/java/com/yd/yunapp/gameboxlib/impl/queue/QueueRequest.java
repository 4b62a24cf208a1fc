/*
 * Sends the queue's join, status, jump and exit calls as encrypted JSON POSTs. Each public method
 * builds a body with body (cuid, appId, and any script entries), adds its own fields, and passes
 * it to request, which posts it and unwraps the reply's "response" object. Exceptions are printed
 * and swallowed in the public methods, so callers only see null or false.
 */
package com.yd.yunapp.gameboxlib.impl.queue;

import android.content.Context;
import android.text.TextUtils;

import com.yd.yunapp.gameboxlib.impl.model.GameInfoInner;
import com.yd.yunapp.gameboxlib.impl.net.RequestHelper;
import com.yd.yunapp.gameboxlib.impl.net.ServerUrl;

import java.util.Map;

import org.json.JSONObject;

import yunapp.gamebox.DeviceIdUtil;
import yunapp.gamebox.HttpClient;
import yunapp.gamebox.LogConfig;
import yunapp.gamebox.Logger2;

/**
 * Queue calls of the new API (QUEUE_*_URL). The "response" object of a reply is handed back as it is
 * (the position under "queueInfo"); failures give null, or false for exitQueue.
 */
public class QueueRequest {
    private static final String TAG = "QueueRequest";

    public static JSONObject joinQueue(Context context, GameInfoInner gameInfo, int memberLevel, Map<String, Object> scriptMap) {
        try {
            JSONObject post = body(context, gameInfo, scriptMap);
            // Put after the script entries, so a script key named "memberLevel" is overwritten by
            // this argument.
            post.put("memberLevel", memberLevel);
            return request(context, ServerUrl.QUEUE_JOIN_URL, post);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject queryQueueInfo(Context context, GameInfoInner gameInfo, Map<String, Object> scriptMap) {
        try {
            return request(context, ServerUrl.QUEUE_INFO_URL, body(context, gameInfo, scriptMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject accelerateQueue(Context context, GameInfoInner gameInfo, int jumpCount, int memberLevel) {
        try {
            // No script map here: only cuid, appId, jumpCount and memberLevel are sent.
            JSONObject post = body(context, gameInfo, null);
            post.put("jumpCount", jumpCount);
            post.put("memberLevel", memberLevel);
            return request(context, ServerUrl.QUEUE_JUMP_URL, post);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 退出排队; true when the server answers status 0.
     */
    public static boolean exitQueue(Context context, GameInfoInner gameInfo) {
        try {
            JSONObject response = request(context, ServerUrl.QUEUE_EXIT_URL, body(context, gameInfo, null));
            // A missing status reads as -1, so only an explicit 0 in the unwrapped response counts
            // as a successful exit.
            return response != null && response.optInt("status", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * gameInfo must not be null; the failure is caught by the calling method. Script entries are
     * added after cuid and appId and replace them if they share a key.
     */
    private static JSONObject body(Context context, GameInfoInner gameInfo, Map<String, Object> scriptMap) throws Exception {
        JSONObject post = new JSONObject();
        post.put("cuid", DeviceIdUtil.getCuid(context));
        post.put("appId", gameInfo.getGid());
        if (scriptMap != null) {
            for (Map.Entry<String, Object> entry : scriptMap.entrySet()) {
                post.put(entry.getKey(), entry.getValue());
            }
        }
        return post;
    }

    private static JSONObject request(Context context, String url, JSONObject post) throws Exception {
        if (LogConfig.DEBUG) {
            Logger2.d(TAG, url + " postBody: " + post);
        }
        // Only the outgoing body is encrypted; the reply is parsed as plain JSON.
        String response = HttpClient.post(context, url, RequestHelper.encryptPostBody(post.toString()));
        if (LogConfig.DEBUG) {
            Logger2.d(TAG, url + " response = " + response);
        }
        // An empty reply gives null without throwing; a reply lacking "response" throws, and the
        // caller returns null or false.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        return new JSONObject(response).getJSONObject("response");
    }
}
