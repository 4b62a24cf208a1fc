// Stand-in for the app on the cloud device, the host program of a game that runs in the cloud (runType "cloudApp").
// It loads the plug-in as MainActivity does for a native game (LaunchParameter, Launcher.launch, its SDKInterface),
// but writes its own runType, and its game posts events to the plug-in as a game does (pay, logout, its role).
// For a run it also plays the stream side's end of the channel the plug-in opens to it (TCPClient): it accepts the
// connection on the address of the setting "stvgamesdk.tcp", on a free port that it writes to the setting
// "stvgamesdk.tcp.port", prints what arrives and sends the stream side's answers (answer(...)).
package com.lordalia.host;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudAppHost extends Activity {
    private static final String PAY = "测试支付";
    private static final String LOGOUT = "测试注销";
    private static final String ROLE = "设置角色";

    private final HostObservable observable = new HostObservable();
    private ServerSocket streamEnd;
    private volatile Socket streamSide;
    private volatile String lastOrderId;
    private int orders;

    /**
     * What this host heard from the plug-in (its callbacks) and from the stream side, in order.
     */
    public final List<String> heard = new CopyOnWriteArrayList<>();

    private final HostCalls sdkInterface = new HostCalls(observable, "cloud app", heard);

    /**
     * The game's events for the plug-in: {eventName, data} JSON, as a game posts them.
     */
    public class HostObservable extends Observable {
        public void post(String eventName, Object data) {
            try {
                setChanged();
                notifyObservers(new JSONObject().put("eventName", eventName).put("data", data).toString());
            } catch (Exception e) {
                print("event " + eventName + ": " + e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final String[] menu = {PAY, LOGOUT, ROLE};
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, menu));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenu(menu[position]);
            }
        });
        setContentView(list);
        PreferenceUitl.getInstance(this).saveString(CloudUtil.RUN_TYPE, CloudUtil.RUN_TYPE_CLOUD);
        openStreamEnd();
        sdkInterface.launch(this);
    }

    private void onMenu(String item) {
        try {
            if (PAY.equals(item)) {
                String orderId = "cloud" + System.currentTimeMillis() + (++orders);
                observable.post("StvPayEvent", new JSONObject().put("orderId", orderId).put("goodsId", "goods1")
                        .put("detail", "测试下单").put("body", "测试下单").put("totalFee", 6.0).put("attach", "appId=" + Launcher.mAppId));
            } else if (LOGOUT.equals(item)) {
                observable.post("LogoutEventExit", 1);
            } else if (ROLE.equals(item)) {
                observable.post("GameAccountEvent", new JSONObject().put("roleName", "勇者").put("roleId", "42")
                        .put("serverId", "s1").put("serverName", "一区"));
            }
        } catch (Exception e) {
            print(item + ": " + e);
        }
    }

    /**
     * The stream side's end of the channel: one connection at a time, each message printed; a pay's order id is
     * kept for the answer paySuccess.
     */
    private void openStreamEnd() {
        try {
            streamEnd = new ServerSocket(0, 1, InetAddress.getByName(System.getProperty("stvgamesdk.tcp", "127.0.0.1")));
        } catch (IOException e) {
            print("stream side: " + e);
            return;
        }
        System.setProperty("stvgamesdk.tcp.port", String.valueOf(streamEnd.getLocalPort()));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[4096];
                while (!streamEnd.isClosed()) {
                    try (Socket socket = streamEnd.accept()) {
                        streamSide = socket;
                        InputStream in = socket.getInputStream();
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            String msg = new String(buf, 0, len, StandardCharsets.UTF_8);
                            try {
                                JSONObject json = new JSONObject(msg);
                                if ("pay".equals(json.optString("event"))) {
                                    lastOrderId = json.getJSONObject("value").optString("orderId");
                                }
                            } catch (Exception e) {
                                // not one JSON message: printed only
                            }
                            print("stream side got: " + msg);
                        }
                    } catch (IOException e) {
                        streamSide = null;
                    }
                }
            }
        }, "stream-side");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Sends the stream side's answer: a JSON message as it is, or an event name; paySuccess names the order of
     * the last pay received.
     */
    public void answer(String text) {
        try {
            String msg = text.trim();
            if (!msg.startsWith("{")) {
                JSONObject json = new JSONObject().put("event", msg);
                if ("paySuccess".equals(msg)) {
                    json.put("value", new JSONObject().put("orderCode", lastOrderId));
                }
                msg = json.toString();
            }
            Socket socket = streamSide;
            if (socket == null) {
                print("stream side: not connected, not sent: " + msg);
                return;
            }
            OutputStream out = socket.getOutputStream();
            out.write(msg.getBytes(StandardCharsets.UTF_8));
            out.flush();
            print("stream side sent: " + msg);
        } catch (Exception e) {
            print("stream side: " + e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (streamEnd != null) {
                streamEnd.close();
            }
            if (streamSide != null) {
                streamSide.close();
            }
        } catch (Exception e) {
            print("stream side: " + e);
        }
    }

    /**
     * Prints what the host heard, and keeps it in heard.
     */
    private void print(String text) {
        heard.add(text);
        System.out.println("cloud app: " + text);
    }
}
