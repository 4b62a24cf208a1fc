/*
 * Reads a shared login token from a content provider and caches it in a static field. getToken
 * returns the cached value once it is non-empty, and otherwise queries the provider's first row.
 * That row's token is accepted only if its starttime is at most five seconds old. An older row
 * whose token equals the stored user token clears the stored token instead.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class YGameToken {
    public static boolean isYGame;
    private static String yGameToken = "";

    private static final String TAG = "YGameToken";

    public static String getToken(Context context) {
        // Once a non-empty token is cached, later calls never query the provider again; an empty
        // or null cache queries again on each call.
        if (!TextUtils.isEmpty(yGameToken)) {
            return yGameToken;
        }
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri parse = Uri.parse("content://com.lordalia.xiaoy.cp/sharetoken");
            // Any exception from the query or column lookups is caught below, and the call then
            // returns the current cache value.
            cursor = contentResolver.query(parse, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String starttime = cursor.getString(cursor.getColumnIndex("starttime"));
                    if (!TextUtils.isEmpty(starttime)) {
                        // If starttime does not parse as a long, time stays 0 and the token counts
                        // as fresh.
                        long time = 0;
                        try {
                            time = Long.valueOf(starttime);
                            // starttime is taken in milliseconds and the age is in whole seconds:
                            // a row stamped 4,500 ms ago gives 4 and is accepted, one stamped
                            // 6,200 ms ago gives 6 and is not.
                            time = (System.currentTimeMillis() - time) / 1000;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        String username = cursor.getString(cursor.getColumnIndex("xyaccount"));
                        String token = cursor.getString(cursor.getColumnIndex("token"));
                        LOG.i(TAG, "xyaccount:" + username + " time:" + time);
                        // A negative age, from a starttime later than now, also passes this check.
                        if (time <= 5) {
                            // The token column may be null, in which case getToken returns null
                            // and the next call queries again.
                            yGameToken = token;
                        } else {
                            if (!TextUtils.isEmpty(token) && token.equalsIgnoreCase(InitInfo.getUserTk(Launcher.activity))) {
                                InitInfo.saveUserTk(Launcher.activity, "");
                            }
                        }
                    }
                }
                cursor.close();
            } else {
                LOG.i("ZQ", "cursor is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on the exception path; on the normal path it was already closed
            // above.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return yGameToken;
    }
}
