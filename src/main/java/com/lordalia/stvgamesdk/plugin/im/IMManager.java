/*
 * Manages one OkHttp WebSocket connection to the configured address and passes connection events
 * and incoming text to listeners on the Handler's thread. The call order is: initSDK builds the
 * client and request once, with IMHeader's headers; connect opens the socket; the listener
 * callbacks then set mWebsocket and isConnect, which sendMessage, disconnect and isConnect read.
 * Each event goes first to the single listener given to initSDK and then to every registered
 * listener, and incoming text also goes to the MQTT message event. A non-101 open, or a failure
 * whose message is non-empty and not "Socket closed", waits three seconds and then connects again.
 */
package com.lordalia.stvgamesdk.plugin.im;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.OnMqttMsgListener;
import com.lordalia.stvgamesdk.plugin.im.listener.IMSDKListener;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class IMManager {
    private static final String TAG = "IMManager";
    /**
     * Delay in milliseconds before reconnect calls connect. The sleep blocks whichever thread
     * calls reconnect, which here is OkHttp's callback thread.
     */
    private static final int MILLIS = 3000;
    private static IMManager mInstance;
    private WebSocket mWebsocket = null;
    /**
     * True only after onOpen sees a 101 response; onClosing, onClosed and onFailure set it false.
     */
    private boolean isConnect;//是否连接成功
    private IMSDKListener mImsdkListener;//回调
    private OkHttpClient mClient;
    private Request mRequest;
    private OnMqttMsgListener mMsgListener = MQTTMessageEvent.getInstance();
    /**
     * The property value, or its default, only lasts until the constructor overwrites it with
     * DatConfigManager's address.
     */
    private static String WEB_SOCKET_URL = System.getProperty("stvgamesdk.ws", "ws://203.0.113.10:8083");
    private boolean hasInit = false;
    /**
     * A Handler built with no Looper argument is bound to the thread that first calls getInstance,
     * and that thread must have a Looper. All listener notifications are posted to it.
     */
    private Handler mHandler = new Handler();
    /**
     * Codes passed to notifyListener; any value other than 0, 1 or 2 is treated as a close.
     */
    private static final int STATE_CONNECT_SUCCESS = 0;
    private static final int STATE_CONNECT_FAILED = 1;
    private static final int STATE_ON_MESSAGE = 2;
    private static final int STATE_CLOSE = 3;
    /**
     * A plain list, so a listener registered twice is called twice, and one unregister removes
     * only one occurrence.
     */
    private List<IMSDKListener> imsdkListenerList;

    private IMManager() {
        WEB_SOCKET_URL= DatConfigManager.getInstance().getLcAddress();
        imsdkListenerList = new ArrayList<>();
    }

    public static IMManager getInstance() {
        if (mInstance == null) {
            synchronized (IMManager.class) {
                if (mInstance == null) {
                    mInstance = new IMManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The listener is replaced on every call, even when setup has already run. If the address is
     * empty, hasInit stays false and connect only logs.
     */
    public void initSDK(Bundle bundle, IMSDKListener imsdkListener) {
        mImsdkListener = imsdkListener;

        if (hasInit) {
            LOG.i(TAG, "已经初始化");
            return;
        }
        if (!TextUtils.isEmpty(WEB_SOCKET_URL)) {
            initWebSocket();
            hasInit = true;
            LOG.i(TAG, "初始化成功");
        } else {
            LOG.i(TAG, "初始化失败");
        }
    }

    /**
     * The request is built once here, so the header content, including the device id, is fixed at
     * initialisation time.
     */
    private void initWebSocket() {
        mClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .pingInterval(20, TimeUnit.SECONDS)
                .build();
        Request.Builder builder = new Request.Builder();
        builder.url(WEB_SOCKET_URL);
        Map<String, String> headers = new IMHeader().getHeaders();
        LOG.i(TAG, "websocket head :" + headers);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        mRequest = builder.build();
    }

    public boolean hasInit() {
        return hasInit;
    }

    //开启连接
    public void connect() {
        if (isConnect()) {
            LOG.i(TAG, "WebSocket 已经连接！");
            return;
        }
        if (hasInit()) {
            // The new socket is stored in mWebsocket only when onOpen fires, not here.
            mClient.newWebSocket(mRequest, createListener());
            LOG.i(TAG, "开始连接");
        } else {
            LOG.i(TAG, "WebSocket 没有初始化！");
        }
    }

    //尝试重新连接
    public void reconnect() {
        try {
            // Sleeping first gives the server a pause. Since isConnect is false at this point,
            // connect opens a fresh socket.
            Thread.sleep(MILLIS);
            connect();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //主动断开连接
    public void disconnect() {
        WebSocket ws = mWebsocket;
        if (ws != null && isConnect) {
            // 1001 is the WebSocket "going away" close code. The state is cleared later in
            // onClosing and onClosed, not here.
            ws.close(1001, "客户端主动关闭连接");
        }
        // Drops any queued notifications, so listeners may miss events posted just before the
        // disconnect.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    //发送消息
    public boolean sendMessage(String msg) {
        WebSocket ws = mWebsocket;
        if (ws == null || !isConnect) {
            LOG.i(TAG, "没有连接");
            return false;
        }

        // OkHttp returns false when it refuses to queue the text, for example while the socket is
        // closing.
        return ws.send(msg);
    }

    //状态函数
    public boolean isConnect() {
        return mWebsocket != null && isConnect;
    }

    //释放单例并重置初始化状态
    public void release() {
        // The old instance's listeners are not carried over. The next getInstance builds a new
        // manager that re-reads the address and needs initSDK again.
        try {
            disconnect();
            if (mInstance != null) {
                mInstance = null;
            }
            hasInit = false;
        } catch (Exception e) {
            Log.e("WebSocketManager", "release : " + e.toString());
        }
    }

    public void registerImsdkListener(IMSDKListener imsdkListener) {
        imsdkListenerList.add(imsdkListener);
    }

    public void unregisterImsdkListener(IMSDKListener imsdkListener) {
        imsdkListenerList.remove(imsdkListener);
    }

    /**
     * Each registered listener receives the same event; response is used only for
     * STATE_ON_MESSAGE.
     */
    private void notifyListener(int state, String response) {
        for (IMSDKListener listener : imsdkListenerList) {
            if (state == STATE_CONNECT_SUCCESS) {
                listener.onConnectSuccess();
            } else if (state == STATE_CONNECT_FAILED) {
                listener.onConnectFailed();
            } else if (state == STATE_ON_MESSAGE) {
                listener.onMessage(response);
            } else {
                listener.onClose();
            }
        }
    }

    /**
     * Non-message states carry an empty response, which notifyListener ignores.
     */
    private void notifyListener(int state) {
        notifyListener(state, "");
    }

    private WebSocketListener createListener() {
        return new WebSocketListener() {

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                LOG.i(TAG, "WebSocket 打开:" + response.toString());
                mWebsocket = webSocket;
                // 101 is the HTTP Switching Protocols status that confirms the upgrade.
                isConnect = response.code() == 101;
                if (!isConnect) {
                    //如果尝试连接失败，那就尝试重连
                    reconnect();
                } else {
                    LOG.i(TAG, "WebSocket 连接成功");
                    // The callback runs on OkHttp's thread, so notifications are posted to the
                    // Handler thread.
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mImsdkListener != null) {
                                mImsdkListener.onConnectSuccess();
                            }
                            notifyListener(STATE_CONNECT_SUCCESS);
                        }
                    });
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mImsdkListener != null) {
                            mImsdkListener.onMessage(text);
                        }
                        notifyListener(STATE_ON_MESSAGE, text);
                        if (mMsgListener != null) {
                            mMsgListener.onMessageArrived(TAG, text);
                        }
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // Binary frames are Base64-encoded and sent through the text path, so listeners
                // always receive a String.
                onMessage(webSocket, bytes.base64());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                // Clears state on closing but defers the close notification until onClosed.
                mWebsocket = null;
                isConnect = false;
                if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                mWebsocket = null;
                isConnect = false;
                if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mImsdkListener != null) {
                            mImsdkListener.onClose();
                        }
                        notifyListener(STATE_CLOSE);
                    }
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                // response is null when the failure happens before any HTTP response arrives.
                if (response != null) {
                    LOG.i(TAG, "WebSocket 连接失败：" + response.message());
                }
                // mWebsocket keeps the failed socket, but isConnect being false makes isConnect()
                // and sendMessage treat the manager as disconnected.
                isConnect = false;
                // Pending posts are cleared before the failure notification is posted, so earlier
                // queued events are dropped but the failure itself is still delivered.
                if (mHandler != null) mHandler.removeCallbacksAndMessages(null);

                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mImsdkListener != null) {
                            mImsdkListener.onConnectFailed();
                        }
                        notifyListener(STATE_CONNECT_FAILED);
                    }
                });
                if (t != null) {
                    LOG.i(TAG, "WebSocket 连接失败异常原因：" + t.getMessage());
                    // For example, a "timeout" message retries after 3 s, while a null or empty
                    // message or "Socket closed" does not retry.
                    if (!StringUtils.isEmpty(t.getMessage()) && !t.getMessage().equals("Socket closed")) {
                        reconnect();
                    }
                }
            }
        };
    }

    /**
     * A null runnable or handler is silently ignored.
     */
    private void runOnMain(Runnable runnable) {
        if (mHandler != null && runnable != null) {
            mHandler.post(runnable);
        }
    }

}
