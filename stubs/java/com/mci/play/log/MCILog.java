// Stand-in for the MCI cloud phone player log (com.mci.play.log.MCILog): writes to android.util.Log.
package com.mci.play.log;

import android.util.Log;

public class MCILog {
    public static void d(int type, String msg) {
        Log.d("MCILog", msg);
    }

    public static void addLogSwitchTypes(String types) {
    }
}
