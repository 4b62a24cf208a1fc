// Stand-in for the cloud phone SDK's trace id holder (yunapp.gamebox.TraceIdHelper): keeps the values.
package yunapp.gamebox;

public class TraceIdHelper {
    private static String traceId;
    private static long onlineTime;

    public static void setTraceId(String id) {
        traceId = id;
    }

    public static void setOnlineTime(long time) {
        onlineTime = time;
    }
}
