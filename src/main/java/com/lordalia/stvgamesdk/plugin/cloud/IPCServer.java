/*
 * Routes string messages between the game and the cloud-phone host it runs on, choosing a
 * transport by channel name and by each SDK's environment check. init reads the channel name, sets
 * up the matching transport (MessageSDK, YTSCloudMsgManager, BDGameSDK or RemoteData) and then
 * calls receiveMessage. It must run before sending on the "huaweiyun_cloud" and "aliyun_cloud"
 * channels, because their managers are only created there. Incoming messages from every transport
 * go to the single OnMessageListener. sendLoginMessageByAli holds the login message back until a
 * RemoteData reply carries "stream_dat_init", resending a cloud_dat_init handshake each second
 * until then.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.alibaba.cloudgame.RemoteData;
import com.baidu.operationsdk.BDGameActionListener;
import com.baidu.operationsdk.BDGameSDK;
import com.baidu.operationsdk.commonlib.OperationAction;
import com.cloudplay.messagesdk.MessageHandler;
import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.SendListener;
import com.cloudplay.messagesdk.entity.MessageInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.YTSCloudMsgManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IPCServer {

    private static final String TAG = "IPCServer";

    private OnMessageListener onMessageListener;
    /**
     * Created only in registerAliYunClientListener; while it is null, isAliCloudEnv returns false,
     * so the RemoteData send branch is never taken.
     */
    RemoteData remoteData;

    private YTSCloudMsgManager ytsCloudMsgManager;
    private static IPCServer instance;


    /**
     * Adds nothing to the base Handler; it is only used so loginRun can be posted and delayed.
     */
    private static class CloudHandler extends android.os.Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private IPCServer() {
    }

    /**
     * Creates the one instance lazily on the first call; mHandler is built at that moment too, and
     * the no-argument Handler binds to that thread's Looper, so loginRun runs on the first
     * caller's thread.
     */
    public static IPCServer getInstance() {
        if(instance == null) {
            instance = new IPCServer();
        }
        return instance;
    }

    /**
     * Each branch calls CloudUtil.getChannelName again, and matching ignores case, so
     * "HuaweiYun_Cloud" also takes the Huawei path. An unmatched channel sets up nothing here, but
     * receiveMessage still runs.
     */
    public void init() {
        Log.d("gxl", "init: 开始初始化 channelName " + CloudUtil.getChannelName(Launcher.activity));
        if(CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("haimayun_cloud")){
            // The returned MessageSDK is not kept; sendMessage and receiveMessage fetch it again
            // through getMessageInstance.
            getMessageInstance();
        }else if(CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("huaweiyun_cloud")){//开始初始化华为云手机
            Log.d("gxl", "init: 开始初始化 ");

            getYTSCloudMsgManager();

        }else if(CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("baiduyun_cloud")){
            registerClientListener();
        }else if(CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("aliyun_cloud")){
            registerAliYunClientListener();
        }
        receiveMessage();
    }

    /**
     * 初始化云手机
     * */
    private void getYTSCloudMsgManager() {
        // Stores the shared manager, which sendMessage and receiveMessage then use directly
        // whenever the channel is "huaweiyun_cloud".
        ytsCloudMsgManager = YTSCloudMsgManager.getYTSCloudManager();
        ytsCloudMsgManager.setContext(Launcher.activity);
        ytsCloudMsgManager.start();
    }

    private MessageSDK getMessageInstance() {
        String pkg = "";
        if (Launcher.activity != null) {
            pkg = Launcher.activity.getPackageName();
        }
        LOG.i(TAG, "messageSDK:" + pkg);
        MessageSDK messageSDK = MessageSDK.getInstance(pkg, "YOUR_MESSAGE_SDK_APP_KEY");
        messageSDK.setDebug(true);
        return messageSDK;
    }


    public interface OnSendListener {
        void sendResult(int state, String payload);
    }

    public void sendMessage(String s, final OnSendListener onSendListener) {
        sendMessage(s);
    }

    /**
     * Set true only by the RemoteData listener when a decoded JSON message has a "stream_dat_init"
     * key; it ends the loginRun retries.
     */
    private boolean channelSuccess = false;

    private void registerAliYunClientListener() {
        remoteData = new RemoteData(Launcher.activity);
        boolean aliCloudEnv = isAliCloudEnv();
        Log.d(TAG, "registerAliYunClientListener" + aliCloudEnv);
        // The listener is registered only inside the RemoteData environment, but the handshake
        // below is sent either way.
        if(aliCloudEnv) {
            remoteData.setRemoteDataListener(new RemoteData.RemoteDataListener() {
                @Override
                public void onRemoteData(byte[] bytes) {
                    // Incoming bytes are Base64 text, decoded and turned into a String with the
                    // platform default charset.
                    String str = new String(Base64.decode(bytes,Base64.DEFAULT));
                    com.lordalia.pay.virtual.utils.LOG.i(TAG, "aliyun_cloud recieve message -->" + str);
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // Non-JSON text is logged by the catch and still forwarded to the listener
                        // below.
                        if(jsonObject.has("stream_dat_init")){
                            channelSuccess = true;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "receive convert error: " + str);
                    }

                    if(onMessageListener != null) {
                        Log.d(TAG, "receive: " + str);
                        onMessageListener.onReceiveMsg(str);
                    }
                }
            });
        }

        // Example: inside the RemoteData environment this sends the Base64 of
        // "{cloud_dat_init:true}", and outside it "{cloud_dat_init:false}".
        String supportAliCloudEnv = "{cloud_dat_init:" + isAliCloudEnv() + "}";
        remoteData.sendRemoteData(Base64.encode(supportAliCloudEnv.getBytes(),Base64.DEFAULT));
    }

    private void registerClientListener() {
        boolean cloudPhoneEnvironment = BDGameSDK.getInstance(Launcher.activity).isCloudPhoneEnvironment();
        Log.d(TAG, "registerBaiduListener" + cloudPhoneEnvironment);
        if(cloudPhoneEnvironment) {
            // Only CUSTOM_DATA actions are handled, and the text is read from the "message" key,
            // the same key sendMessage uses for this SDK.
            BDGameSDK.getInstance(Launcher.activity).listenerClient(new BDGameActionListener() {
                @Override
                public void processAction(OperationAction operationAction, Map<String, String> map) {
                    switch (operationAction) {
                        case CUSTOM_DATA:
                            String str = map.get("message");

                            com.lordalia.pay.virtual.utils.LOG.i(TAG, "baiduyun_cloud recieve message -->" + str);

                            if(onMessageListener != null) {
                                Log.d(TAG, "receive: " + str);
                                onMessageListener.onReceiveMsg(str);
                            }
                            break;
                    }
                }
            });
        }

        // The value under key "cloud_dat_init" is "cloud_dat_init:true" or "cloud_dat_init:false",
        // and it is sent whether or not the environment check passed.
        HashMap<String, String> data = new HashMap<>();
        data.put("cloud_dat_init", "cloud_dat_init:" + cloudPhoneEnvironment);
        BDGameSDK.getInstance(Launcher.activity).sendCustomDataToClient(data);

    }

    private String loginEventMsg;
    /**
     * Set to null once the login message has gone out, which tells sendLoginMessageByAli to send
     * directly from then on.
     */
    private CloudHandler mHandler = new CloudHandler();
    /**
     * Trace: while channelSuccess is false, each run reschedules itself 1000 ms later and resends
     * the handshake through sendMessage, using whichever transport that picks. Once channelSuccess
     * is true, the next run skips that step, and the finally block sends loginEventMsg once,
     * removes pending runs and drops the handler.
     */
    private final Runnable loginRun = new Runnable() {
        @Override
        public void run() {
            try {
                if(mHandler != null && loginRun != null && !channelSuccess) {
                    mHandler.postDelayed(loginRun, 1000);

                    String supportAliCloudEnv = "{cloud_dat_init:" + isAliCloudEnv() + "}";
                    sendMessage(supportAliCloudEnv);
                }
            } catch (Exception e) {
                Log.e(TAG, "cloud loginRun error: " + e.getMessage());
            } finally {
                // Checked in finally so the login message still goes out even if the handshake
                // send threw.
                if(channelSuccess) {
                    sendMessage(loginEventMsg);
                    mHandler.removeCallbacks(loginRun);
                    mHandler = null;
                }
            }
        }
    };

    /**
     * 等待数据通道连通后再发送登录消息：
     * 连通前每秒重发一次 cloud_dat_init 消息，连通后发送登录消息并停止重发。
     * @param message 登录消息
     */
    public void sendLoginMessageByAli(String message){
        this.loginEventMsg = message;
        if(loginEventMsg == null) {
            return;
        }

        // A second call while retries are pending posts another chain; both read loginEventMsg, so
        // the latest message is the one sent, and removeCallbacks clears every pending run.
        if(mHandler != null) {
            mHandler.post(loginRun);
        } else {
            sendMessage(loginEventMsg);
        }
    }

    /**
     * Transports are tried in a fixed order and the first match wins: the "huaweiyun_cloud"
     * channel name, MessageSDK.isRunningCloud, the BDGameSDK cloud-phone check, the RemoteData
     * check, and otherwise TCPClient. A host that passes several checks always uses the earliest
     * one.
     */
    public void sendMessage(String s){

        if (isHuaWeiCloud()){
            LOG.i(TAG, "send message by messageSDK: huaweiyun_cloud" + s);
            ytsCloudMsgManager.sendMessage(s);
        } else if (isCloudEnv()) {
            LOG.i(TAG, "send message by messageSDK:" + s);
            // The send result is only logged and never reaches the caller.
            getMessageInstance().sendMessage(s, new SendListener() {
                @Override
                public void sendResult(boolean b, String message) {
                    LOG.i(TAG, "send message result:" + b + " s:" + message);
                }

            });
        } else if(BDGameSDK.getInstance(Launcher.activity).isCloudPhoneEnvironment()) {
            LOG.i(TAG, "send message by BDGameSDK: baiduyun_cloud" + s);
            HashMap<String, String> data = new HashMap<>();
            data.put("message", s);
            BDGameSDK.getInstance(Launcher.activity).sendCustomDataToClient(data);
        } else if(isAliCloudEnv()) {
            LOG.i(TAG, "send message by RemoteData: aliyun_cloud" + s);
            // Base64-encoded to match how incoming RemoteData bytes are decoded.
            remoteData.sendRemoteData(Base64.encode(s.getBytes(),Base64.DEFAULT));
        } else {
            // 其它非云手机环境
            LOG.i(TAG, "send message by OkSocket:" + s);
            // Raw bytes in the platform default charset, without Base64.
            TCPClient.getInstance().send(s.getBytes());
        }
    }


    /**
     * The two checks are separate ifs, so the Huawei listener and the MessageSDK handler can both
     * be installed. BDGameSDK and RemoteData listeners are registered in init instead.
     */
    public void receiveMessage() {

        if (isHuaWeiCloud()){
            ytsCloudMsgManager.setReceiveOnclickListener(new YTSCloudMsgManager.ReceiveOnclickListener() {
                @Override
                public void receive(String msg) {
                    LOG.i(TAG, "onReceiveMessage:" + msg);
                    if (onMessageListener != null) {
                        Log.d("gxl", "receive: " + msg);
                        onMessageListener.onReceiveMsg(msg);
                    }
                }

                @Override
                public void servicesSuccess(String msg) {
                    LOG.i("gxl", " servicesSuccess: 服务连接状态：" + msg);

                }

                @Override
                public void serviceFail(String errorMsg) {
                    LOG.i(TAG, " serviceFail: " + errorMsg);
                }
            });

        }

        if(isCloudEnv()) {
            LOG.i(TAG, "receive message by messageSDK");
            getMessageInstance().setMessageHandler(new MessageHandler() {
                @Override
                public void onReceiveMessage(MessageInfo messageInfo) {
                    LOG.i(TAG, "onReceiveMessage:" + messageInfo.getPayload());

                    if (onMessageListener != null) {
                        onMessageListener.onReceiveMsg(messageInfo.getPayload());
                    }
                }
            });
        }


    }

    private boolean isCloudEnv(){
        MessageSDK messageSDK = getMessageInstance();
        return messageSDK.isRunningCloud();
    }

    private boolean isAliCloudEnv() {
        if(remoteData != null) {
            return remoteData.isJalriVioEnv();
        }
        return false;
    }

    private boolean isHuaWeiCloud() {
        return CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("huaweiyun_cloud");
    }


    public interface OnMessageListener{
        void onReceiveMsg(String msg);
    }

    /**
     * Only one listener is held; a new one replaces the old, and null stops delivery, since every
     * callback checks for null first.
     */
    public void setOnMessageListener(OnMessageListener onMessageListener) {
        this.onMessageListener = onMessageListener;
    }
}
