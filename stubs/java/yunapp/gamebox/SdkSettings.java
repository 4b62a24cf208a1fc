// Stand-in for the cloud phone SDK's settings (yunapp.gamebox.SdkSettings): keeps the values.
package yunapp.gamebox;

public class SdkSettings {
    private static int logLevel;
    private static String lc;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLc(String value) {
        lc = value;
    }
}
