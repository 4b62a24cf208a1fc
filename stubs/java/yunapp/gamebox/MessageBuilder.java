// Stand-in for the cloud phone SDK's transparent message format (yunapp.gamebox.MessageBuilder): a JSON
// object of the data with "action" and "package" added; parse reads such an object back into a map.
package yunapp.gamebox;

import com.baidu.operationsdk.commonlib.OperationAction;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageBuilder {
    public static String build(String pkg, OperationAction action, Map<String, String> data, boolean sendNow) {
        JSONObject json = new JSONObject();
        try {
            if (data != null) {
                for (Map.Entry<String, String> e : data.entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            }
            json.put("action", action.name());
            json.put("package", pkg);
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    public static String build(String pkg, OperationAction action, Map<String, String> data) {
        return build(pkg, action, data, true);
    }

    public static String getService(String pkg) {
        return pkg + ".service";
    }

    public static Map<String, String> parse(String msg) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(msg);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception ignored) {
        }
        return map;
    }
}
