/*
 * Reads game catalogue data from the older /apps endpoint under OLD_GAME_HOST. Each query sends a
 * GET with the URL-encoded device cuid plus a game id, a page window or a package name. It then
 * takes the "apps" array from the reply's "response" object and maps its entries to GameInfoInner
 * through parseGameInfo. Errors are logged when logging is on and reach the caller as null.
 */
package com.yd.yunapp.gameboxlib.impl.net;

import android.content.Context;

import com.yd.yunapp.gameboxlib.impl.model.GameInfoInner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yunapp.gamebox.DeviceIdUtil;
import yunapp.gamebox.HttpClient;
import yunapp.gamebox.LogConfig;
import yunapp.gamebox.Logger2;

public class OldGameRequest {

    private static final String TAG = "OldGameRequest";

    /**
     * Missing fields fall back to 0 from optInt and to the empty string from optString. Only
     * reading a carousel entry can throw JSONException, and then the game is returned with what
     * was set so far and no snapshots.
     */
    private static GameInfoInner parseGameInfo(JSONObject gameInfo) {
        GameInfoInner game = new GameInfoInner();
        try {
            game.setGid(gameInfo.optInt("id"));
            game.setPkgName(gameInfo.optString("pkgName"));
            game.setName(gameInfo.optString("name"));
            game.setSize(gameInfo.optInt("size"));
            game.setIconUrl(gameInfo.optString("logo"));
            game.setBannerUrl(gameInfo.optString("banner"));
            game.setDescription(gameInfo.optString("intro"));
            game.setDownloadUrl(gameInfo.optString("downloadUrl"));
            game.setPlayCount(gameInfo.optInt("launchCount"));
            game.setTotalTime(gameInfo.optInt("totalTime"));
            game.setUsedTime(gameInfo.optInt("usedTime"));
            game.setDemoPkgName(gameInfo.optString("demoPkgName"));
            // Snapshot URLs are set only when appCarousel is a non-empty array; otherwise the
            // snapshot list stays unset.
            JSONArray captionArray = gameInfo.optJSONArray("appCarousel");
            if (captionArray != null && captionArray.length() > 0) {
                List<String> appCarousel = new ArrayList<>();
                for (int i = 0; i < captionArray.length(); i++) {
                    appCarousel.add(captionArray.getString(i));
                }
                game.setSnapshotUrl(appCarousel);
            }
        } catch (JSONException e) {
            return game;
        }
        return game;
    }

    /**
     * Returns the first entry of apps. It returns null when the list is empty, when "apps" is
     * missing (getJSONArray throws), or when the request fails.
     */
    public static GameInfoInner queryGameInfo(Context mContext, int gid) {
        try {
            String response = HttpClient.get(mContext, ServerUrl.OLD_GAME_HOST + "/apps",
                    "appid=" + gid + "&cuid=" + URLEncoder.encode(DeviceIdUtil.getCuid(mContext)));
            if (LogConfig.enabled)
                Logger2.debug(TAG, "queryGameInfo = " + response);

            JSONObject responseObj = new JSONObject(response);
            JSONObject data = responseObj.optJSONObject("response");
            JSONArray gameArray = data.getJSONArray("apps");
            if (gameArray != null && gameArray.length() > 0) {
                JSONObject gameInfo = gameArray.getJSONObject(0);
                return parseGameInfo(gameInfo);
            }
        } catch (Exception e) {
            if (LogConfig.enabled)
                Logger2.error(TAG, "queryGameInfo = ", e);
        }
        return null;
    }

    public static List<GameInfoInner> queryGameInfos(Context mContext, int page, int pageSize) {
        List<GameInfoInner> gameList = new ArrayList<>();
        try {
            // The server's start is page minus one, so page 1 sends start=0, and pageSize passes
            // straight through as limit.
            String response = HttpClient.get(mContext, ServerUrl.OLD_GAME_HOST + "/apps",
                    "start=" + (page - 1) + "&limit=" + pageSize + "&cuid="
                            + URLEncoder.encode(DeviceIdUtil.getCuid(mContext)));
            if (LogConfig.enabled)
                Logger2.debug(TAG, "queryGameInfos = " + response);

            JSONObject responseObj = new JSONObject(response);
            JSONObject data = responseObj.optJSONObject("response");
            JSONArray gameArray = data.getJSONArray("apps");
            if (gameArray != null && gameArray.length() > 0) {
                for (int i = 0; i < gameArray.length(); i++) {
                    JSONObject gameInfo = gameArray.optJSONObject(i);
                    GameInfoInner game = parseGameInfo(gameInfo);
                    gameList.add(game);
                }
            }
        } catch (Exception e) {
            if (LogConfig.enabled)
                Logger2.error(TAG, "queryGameInfos = ", e);
            // Failure gives null while a reply with no apps gives an empty list, so callers can
            // tell the two apart.
            return null;
        }
        return gameList;
    }

    /**
     * 通过游戏包名查询游戏信息
     * @param pkgName 游戏包名
     */
    public static List<GameInfoInner> queryGameInfo(Context mContext, String pkgName){

        List<GameInfoInner> gameList = new ArrayList<>();
        try {
            // status is fixed at 0. The package name goes into the query as given, and only cuid
            // is URL-encoded.
            String response = HttpClient.get(mContext, ServerUrl.OLD_GAME_HOST + "/apps",
                    "pkgname=" + pkgName + "&status=" + "0" + "&cuid="
                            + URLEncoder.encode(DeviceIdUtil.getCuid(mContext)));
            if (LogConfig.enabled)
                Logger2.debug(TAG, "queryGameInfo = " + response);

            JSONObject responseObj = new JSONObject(response);
            JSONObject data = responseObj.optJSONObject("response");
            JSONArray gameArray = data.getJSONArray("apps");
            if (gameArray != null && gameArray.length() > 0) {
                for (int i = 0; i < gameArray.length(); i++) {
                    JSONObject gameInfo = gameArray.optJSONObject(i);
                    GameInfoInner game = parseGameInfo(gameInfo);
                    gameList.add(game);
                }
            }
        } catch (Exception e) {
            if (LogConfig.enabled)
                Logger2.error(TAG, "queryGameInfo = ", e);
            return null;
        }

        return gameList;
    }
}
