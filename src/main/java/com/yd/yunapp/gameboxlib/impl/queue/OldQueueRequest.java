/*
 * Four static calls talk to the older queue server: they join the queue, poll the rank, jump ahead
 * and leave it. Each call builds a JSON body holding the device cuid and the app id, encrypts the
 * whole string with RequestHelper and POSTs it to a path under ServerUrl.OLD_GAME_HOST. It then
 * unwraps the "response" object from the reply. Nothing is kept between calls. Every failure is
 * caught and printed, so callers get null, or -1 from exitQueue, and never an exception.
 */
package com.yd.yunapp.gameboxlib.impl.queue;

import android.content.Context;
import android.text.TextUtils;

import com.yd.yunapp.gameboxlib.impl.model.GameInfoInner;
import com.yd.yunapp.gameboxlib.impl.net.RequestHelper;
import com.yd.yunapp.gameboxlib.impl.net.ServerUrl;

import org.json.JSONObject;

import yunapp.gamebox.DeviceIdUtil;
import yunapp.gamebox.HttpClient;
import yunapp.gamebox.LogConfig;
import yunapp.gamebox.Logger2;

public class OldQueueRequest {

	/**
	 * Shared by every request below; it is only used when LogConfig.DEBUG is set.
	 */
	private final static String TAG = "QueueRequest";

	/**
	 * Asks the server to move this device forward in the queue for appId.
	 */
	public static JSONObject accelerateQueue(Context context, int appId,
			int jumpCount, int vipGrade) {
		// Stays null when the reply is empty or any step throws, so callers must treat null as a
		// failed jump.
		JSONObject result = null;
		try {
			JSONObject postBody = new JSONObject();
			postBody.put("cuid", DeviceIdUtil.getCuid(context));
			postBody.put("appId", appId);
			postBody.put("jumpCount", jumpCount);
			// QueueManager passes the ordinal of GameBoxManager's member level here, so the server
			// sees a small integer.
			postBody.put("memberLevel", vipGrade);

			if (LogConfig.DEBUG) {
				Logger2.d(TAG, "accelerateQueue postBody: "
						+ postBody.toString());
			}

			String response = HttpClient.post(context, ServerUrl.OLD_GAME_HOST
					+ "/play/queue/jump",
					RequestHelper.encryptPostBody(postBody.toString()));
			if (LogConfig.DEBUG) {
				Logger2.d(TAG, "accelerateQueue response = " + response);
			}
			// TextUtils.isEmpty covers both a null and an empty reply, leaving result at its
			// failure value.
			if (!TextUtils.isEmpty(response)) {
				JSONObject responseJO = new JSONObject(response);
				// getJSONObject throws when "response" is missing or not an object; the catch
				// below turns that into a null result.
				result = responseJO.getJSONObject("response");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 退出排队
	 */
	public static int exitQueue(Context context, int appId) {

		// -1 marks "no usable reply"; QueueManager counts only 0 as a successful exit.
		int result = -1;

		try {
			JSONObject postBody = new JSONObject();
			postBody.put("cuid", DeviceIdUtil.getCuid(context));
			postBody.put("appId", appId);
			if (LogConfig.DEBUG) {
				Logger2.d(TAG, "exitQueue postBody: " + postBody.toString());
			}

			String response = HttpClient.post(context, ServerUrl.OLD_GAME_HOST
					+ "/play/queue/exit",
					RequestHelper.encryptPostBody(postBody.toString()));
			if (LogConfig.DEBUG) {
				Logger2.d(TAG, "exitQueue response = " + response);
			}
			if (!TextUtils.isEmpty(response)) {
				JSONObject responseJO = new JSONObject(response);
				JSONObject responseJSONObject = responseJO
						.getJSONObject("response");
				// A missing status also reads as -1. For example, {"response":{"status":0}} gives
				// 0, and QueueManager reports MSG_QUEUE_EXIT_SUCCESS.
				result = responseJSONObject.optInt("status", -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 加入排队
	 */
	public static JSONObject joinQueue(Context context,
			GameInfoInner gameInfo, int vipGrade) {
		JSONObject result = null;
		try {
			JSONObject postBody = new JSONObject();
			postBody.put("cuid", DeviceIdUtil.getCuid(context));
			// The app id comes from the game's gid, under the same key the other requests use.
			postBody.put("appId", gameInfo.getGid());
			postBody.put("memberLevel", vipGrade);

			if (LogConfig.DEBUG) {
				Logger2.d(TAG, "exitQueue postBody: " + postBody.toString());
			}

			String response = HttpClient.post(context, ServerUrl.OLD_GAME_HOST
					+ "/play/queue/in",
					RequestHelper.encryptPostBody(postBody.toString()));
			if (LogConfig.DEBUG) {
				Logger2.d(TAG, "exitQueue response = " + response);
			}
			if (!TextUtils.isEmpty(response)) {
				JSONObject responseJO = new JSONObject(response);
				// QueueManager.parseOldQueueQuery reads queueRanking from this object: 0 means a
				// device was assigned, a positive value means still waiting, and anything else
				// means not queued.
				result = responseJO.getJSONObject("response");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 轮训排队信息
	 */
	public static JSONObject queryQueueInfo(Context context, int appId) {
		// QueueManager calls this on every polling tick and around each jump.
		JSONObject result = null;
		try {
			JSONObject postBody = new JSONObject();
			postBody.put("cuid", DeviceIdUtil.getCuid(context));
			postBody.put("appId", appId);

			if (LogConfig.DEBUG) {
				Logger2.d(TAG, "queryQueueInfo postBody: "
						+ postBody.toString());
			}
			String response = HttpClient.post(context, ServerUrl.OLD_GAME_HOST
					+ "/play/queue/info",
					RequestHelper.encryptPostBody(postBody.toString()));
			if (LogConfig.DEBUG) {
				Logger2.d(TAG, "queryQueueInfo() response = " + response);
			}
			if (!TextUtils.isEmpty(response)) {
				JSONObject responseJO = new JSONObject(response);
				result = responseJO.getJSONObject("response");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
