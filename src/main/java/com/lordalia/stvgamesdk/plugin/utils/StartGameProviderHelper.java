/*
 * Wraps a content provider that records game package names. startGame inserts a row, deleteHistory
 * removes matching rows, and findGames reads every packageName back as StartGame objects. Each
 * call resolves the provider URI again through getOptionUri, so the authority follows
 * DensityUtil.isTvOption at the time of the call.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StartGameProviderHelper {

    private Context context;

    public StartGameProviderHelper(Context context){
        this.context = context;
    }

    public void startGame(String packageName){
        ContentValues values = new ContentValues();
        values.put("packageName", packageName);
        Uri uri = getOptionUri(context);
        context.getContentResolver().insert(uri, values);
    }

    /**
     * Picks one of two provider authorities, both with the path game, depending on
     * DensityUtil.isTvOption, and logs the chosen authority on every call.
     */
    private Uri getOptionUri(Context context) {
        Uri uri;
        if (DensityUtil.isTvOption(context)) {
            uri = Uri.parse("content://com.lordalia.xiaoy.provider.StartGameProvider/game");
        } else {
            uri = Uri.parse("content://com.xy51.xiaoy.provider.StartGameProvider/game");
        }
        Logger.i("当前拥有的uri" + uri.getAuthority().toString());
        return uri;
    }

    //删除历史
    public void deleteHistory(String packageName){
        Uri uri = getOptionUri(context);
        // The selection argument binds packageName to the placeholder, so every row whose
        // packageName equals it is deleted.
        context.getContentResolver().delete(uri, "packageName=?", new String[]{packageName});
    }

    //查询
    public List<StartGame> findGames(){
        List<StartGame> list = new ArrayList<>();
        // The URI choice here uses the Launcher singleton's context, while the query itself runs
        // through this helper's own context.
        Uri uri = getOptionUri(Launcher.getInstance().getContext());
        Cursor cursor = context.getContentResolver().query(uri, new String[] { "packageName" }, null,
                null, null);
        // A null cursor from the resolver skips the loop, so the method returns an empty list
        // rather than failing.
        while (cursor != null && cursor.moveToNext()) {
            StartGame startGame = new StartGame();
            startGame.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
            list.add(startGame);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Static nested class, so instances keep no reference to the helper that created them.
     */
    public static class StartGame implements Serializable{
        private String packageName;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public String toString() {
            return "StartGame{" +
                    "packageName='" + packageName + '\'' +
                    '}';
        }
    }

}
