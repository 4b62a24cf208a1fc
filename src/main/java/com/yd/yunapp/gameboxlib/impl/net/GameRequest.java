/*
 * Fetches game records from the server with GET requests and turns each JSON entry into a
 * GameInfoInner. The public methods build a query string and pass it to query, which adds the
 * device's cuid, sends the request and parses the reply. queryGameInfo narrows the result to the
 * first game of a single-id lookup.
 */
package com.yd.yunapp.gameboxlib.impl.net;

import android.content.Context;
import android.text.TextUtils;

import com.yd.yunapp.gameboxlib.impl.model.GameInfoInner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yunapp.gamebox.DeviceIdUtil;
import yunapp.gamebox.HttpClient;
import yunapp.gamebox.LogConfig;
import yunapp.gamebox.Logger2;

/**
 * Game queries of the new API: GAME_LIST_URL, paged, filtered by game id, package name or name. The
 * reply lists the games under "response"."apps", as the old API does.
 */
public class GameRequest {

    private static final String TAG = "GameRequest";

    /**
     * Sends "appId=" plus gid, so gid 42 becomes "appId=42&cuid=..."; gives null when the request
     * fails or nothing matches, otherwise only the first entry.
     */
    public static GameInfoInner queryGameInfo(Context context, int gid) {
        List<GameInfoInner> games = query(context, "appId=" + gid);
        if (games != null && games.size() > 0) {
            return games.get(0);
        }
        return null;
    }

    /**
     * All three filters are null here, so only page and pageSize reach the server.
     */
    public static List<GameInfoInner> queryGameInfos(Context context, int page, int pageSize) {
        return queryGameInfos(context, page, pageSize, null, null, null);
    }

    /**
     * Null on failure, an empty list when nothing matches.
     */
    public static List<GameInfoInner> queryGameInfos(Context context, int page, int pageSize, String appIds,
                                                     String pkgName, String appName) {
        // Null or empty filters are skipped, and the rest are URL-encoded so a space or "&" in a
        // name can't split the query; page 1, pageSize 20 and pkgName "a.b" give
        // "page=1&pageSize=20&pkgName=a.b".
        StringBuilder query = new StringBuilder("page=" + page + "&pageSize=" + pageSize);
        if (!TextUtils.isEmpty(appIds)) {
            query.append("&appIds=").append(URLEncoder.encode(appIds));
        }
        if (!TextUtils.isEmpty(pkgName)) {
            query.append("&pkgName=").append(URLEncoder.encode(pkgName));
        }
        if (!TextUtils.isEmpty(appName)) {
            query.append("&appName=").append(URLEncoder.encode(appName));
        }
        return query(context, query.toString());
    }

    private static List<GameInfoInner> query(Context context, String query) {
        // Created before the request, so a reply whose "apps" array is empty yields an empty list
        // rather than null.
        List<GameInfoInner> gameList = new ArrayList<>();
        try {
            String response = HttpClient.get(context, ServerUrl.GAME_LIST_URL,
                    query + "&cuid=" + URLEncoder.encode(DeviceIdUtil.getCuid(context)));
            if (LogConfig.enabled)
                Logger2.debug(TAG, "query = " + response);
            // A non-JSON reply, a missing "response" or "apps" key, or an entry that isn't an
            // object throws. The catch below then turns the whole query into null, even if earlier
            // entries parsed.
            JSONArray gameArray = new JSONObject(response).getJSONObject("response").getJSONArray("apps");
            for (int i = 0; i < gameArray.length(); i++) {
                gameList.add(parseGameInfo(gameArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            if (LogConfig.enabled)
                Logger2.error(TAG, "query = ", e);
            return null;
        }
        return gameList;
    }

    /**
     * The opt getters fall back to 0 or "" for absent keys, so an entry missing fields still
     * becomes a GameInfoInner instead of failing the query.
     */
    private static GameInfoInner parseGameInfo(JSONObject gameInfo) {
        GameInfoInner game = new GameInfoInner();
        game.setGid(gameInfo.optInt("id"));
        game.setPkgName(gameInfo.optString("pkgName"));
        game.setName(gameInfo.optString("name"));
        game.setSize(gameInfo.optLong("size"));
        game.setIconUrl(gameInfo.optString("logo"));
        game.setBannerUrl(gameInfo.optString("banner"));
        game.setDescription(gameInfo.optString("intro"));
        game.setDownloadUrl(gameInfo.optString("downloadUrl"));
        game.setPlayCount(gameInfo.optInt("launchCount"));
        game.setTotalTime(gameInfo.optInt("totalTime"));
        game.setUsedTime(gameInfo.optInt("usedTime"));
        game.setDemoPkgName(gameInfo.optString("demoPkgName"));
        return game;
    }
}
