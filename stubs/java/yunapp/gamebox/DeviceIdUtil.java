// Stand-in for the cloud phone SDK's device id (yunapp.gamebox.DeviceIdUtil): the Android id of this device.
package yunapp.gamebox;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {
    public static String getCuid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
