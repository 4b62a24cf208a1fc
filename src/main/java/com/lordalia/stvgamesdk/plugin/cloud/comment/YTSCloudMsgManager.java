/*
 * Connects to a bound service in the com.android.cloudapp package and exchanges text messages with
 * it as bytes through ICloudAppCommunication. setContext must be called first; start then binds
 * the service. mConnection stores the interface on connect and clears it on disconnect, and
 * receive registers the incoming-data callback and sends any message queued while unconnected.
 * Connection results, failures and received text all go to a single ReceiveOnclickListener.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.cloudapp.ICloudAppCommunication;
import com.android.cloudapp.ICloudAppListener;

public class YTSCloudMsgManager {

    private static YTSCloudMsgManager cloudManager;

    private ICloudAppCommunication iCloudAppCommunication;

    private Context mContext;

    private ReceiveOnclickListener mListener;

    private static final String TAG = "gxl";

    private MsgRunnable msgRunnable;

    /**
     * Created on the first call and reused after that.
     */
    public static YTSCloudMsgManager getYTSCloudManager() {
        if (cloudManager == null) {
            cloudManager = new YTSCloudMsgManager();
        }
        return cloudManager;
    }

    /**
     * Must be set before start or sendMessage, because bindService is called on its application
     * context.
     */
    public void setContext(Context context) {
        // Keeps the application context so that binding does not depend on any activity passed in.
        mContext = context.getApplicationContext();
    }

    public void start() {
        Log.d(TAG, "start: 开始连接服务");
        Intent intent = new Intent();
        intent.setAction("CloudAppService");
        intent.setPackage("com.android.cloudapp");
        // BIND_AUTO_CREATE creates the service if needed; the interface only becomes usable once
        // onServiceConnected runs.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * 服务未连接时先保存消息并绑定服务，连接成功后再发送；已连接则直接发送
     *
     * @param message
     */
    public void sendMessage(String message) {
        // Only one pending message is held, so a second call before connection replaces the first
        // and binds again.
        if (iCloudAppCommunication == null) {
            msgRunnable = new MsgRunnable(message);
            start();
        } else {
            send(message);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected: 服务连接成功");
            iCloudAppCommunication = ICloudAppCommunication.Stub.asInterface(service);
            if (mListener != null) {
                mListener.servicesSuccess("成功");
            }
            // receive needs iCloudAppCommunication to be set, so it runs only after the assignment
            // above.
            receive();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected: 服务断开连接");
            // Clearing the interface sends the next sendMessage down the bind-and-queue path.
            iCloudAppCommunication = null;
            if (mListener != null) {
                mListener.serviceFail("服务断开连接");
            }
        }

    };

    /**
     * 注册接收消息的监听，并发送连接前保存的消息
     */
    public void receive() {
        try {
            iCloudAppCommunication.setOnCloudAppRecvDataListener(new ICloudAppListener.Stub() {
                @Override
                public void onCloudAppRecvData(byte[] bytes) throws RemoteException {
                    String bytesToString = bytesToString(bytes);
                    if (mListener != null) {
                        mListener.receive(bytesToString);
                    }
                }
            });
            // The pending message is sent after the callback is registered, then cleared so it is
            // not sent twice.
            if (msgRunnable != null) {
                msgRunnable.run();
                msgRunnable = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public interface ReceiveOnclickListener {
        /**
         * 接收手机端或者电视端发送的自定义消息
         *
         * @param receiveMsg 接收的自定消息
         */
        void receive(String receiveMsg);


        /**
         * 服务连接失败的回调
         *
         * @param message 错误日志
         */
        void serviceFail(String message);


        /**
         * 服务连接成功
         *
         * @param successMsg 成功结果
         */
        void servicesSuccess(String successMsg);
    }

    /**
     * 字节数组转字符串
     *
     * @param bytes
     */
    public String bytesToString(byte[] bytes) {
        try {
            // Uses the platform default charset, matching stringToBytes, so text sent and received
            // round-trips.
            String msg = new String(bytes);
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字符串转字节数组
     *
     * @param msg
     */
    public byte[] stringToBytes(String msg) {

        try {
            byte[] bytes = msg.getBytes();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null input throws inside the try and ends here, and send then passes the null on.
        return null;

    }

    private void send(String message) {
        try {
            iCloudAppCommunication.sendCloudAppData(stringToBytes(message));
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed remote send is reported through serviceFail, and the message is not
            // retried.
            if (mListener != null) {
                mListener.serviceFail("消息发送失败");
            }
        }
    }

    public void setReceiveOnclickListener(ReceiveOnclickListener listener) {
        mListener = listener;

    }

    private class MsgRunnable implements Runnable {

        /**
         * Holds the text until the connection callback sends it through send.
         */
        private String mMessage;

        public MsgRunnable(String message) {
            mMessage = message;
        }

        @Override
        public void run() {
            send(mMessage);
        }
    }
}
