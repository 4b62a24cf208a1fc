// Stand-in for the cloud phone SDK's second network check (yunapp.gamebox.NetworkUtil).
package yunapp.gamebox;

import android.content.Context;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
