// Stand-in for the cloud phone SDK's log switches (yunapp.gamebox.LogConfig).
package yunapp.gamebox;

public class LogConfig {
    public static boolean debug = false;
    public static boolean DEBUG = false;
    public static boolean enabled = false;
}
