// Stand-in for the cloud phone SDK's main-thread helper (yunapp.gamebox.ThreadUtil).
package yunapp.gamebox;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
