// Stand-in for the cloud phone SDK's statistics reporter (yunapp.gamebox.StatReporter): logs, sends nothing.
package yunapp.gamebox;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.util.List;

public class StatReporter {
    private static final String TAG = "StatReporter";

    public static void report(Context context, String key, String pkg, List<Pair<Long, Integer>> data, int interval) {
        Log.d(TAG, key + " " + pkg + " " + data.size());
    }

    public static void report(Context context, String type, String key, String pkg) {
        Log.d(TAG, type + " " + key + " " + pkg);
    }

    public static void report(Context context, String key, String pkg, long value) {
        Log.d(TAG, key + " " + pkg + " " + value);
    }

    public static void reportEvent(Context context, String key, String pkg) {
        Log.d(TAG, key + " " + pkg);
    }

    public static void reportDuration(Context context, String key, String pkg, long duration) {
        Log.d(TAG, key + " " + pkg + " " + duration);
    }

    public static void reportFailure(Context context, String type, String key, String pkg, int code) {
        Log.d(TAG, type + " " + key + " " + pkg + " " + code);
    }
}
