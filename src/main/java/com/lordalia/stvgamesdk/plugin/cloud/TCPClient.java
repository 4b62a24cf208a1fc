/*
 * Keeps one TCP connection to a server whose host is read from a text file on external storage,
 * falling back to a system property, and passes the received text to a listener on the main
 * thread. connect() runs TCPClientThread on the ThreadUtils pool. That thread opens the socket
 * with a 10 s read timeout, stores its streams in the shared fields and stays in receive() until
 * the peer closes or a non-timeout error occurs. send() writes from a new thread on each call, and
 * disconnect() closes everything from the caller's thread, so the socket, stream and listener
 * fields are shared across threads.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

/**
 * TCP通讯 - 客户端
 */
public class TCPClient {

    private static final String TAG = "TaskCenter";

    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
    private BufferedInputStream bufferedInputStream;
    private String ipAddress = "10.10.1.120";
    /**
     * Read once per instance from the system property stvgamesdk.tcp.port; Integer.getInteger
     * gives 8080 when the property is unset or not an integer.
     */
    private int port = Integer.getInteger("stvgamesdk.tcp.port", 8080);


    private static TCPClient instance;
    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread receives
     * the data.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Thread thread;
    private OnReceiveMsgListener receivedCallback;
    /**
     * A single Runnable reused by every connect() call; each run opens a new socket into the same
     * fields.
     */
    private final TCPClientThread tcpClientThread;

    private TCPClient() {
        LOG.i(TAG, "TCPClient init");
        tcpClientThread = new TCPClientThread();
    }

    public static TCPClient getInstance() {
        if (instance == null) {
            synchronized (TCPClient.class) {
                if (instance == null) {
                    return instance = new TCPClient();
                }
            }
        }
        return instance;
    }


    /**
     * Socket.isConnected stays true after a successful connect even once the socket is closed, so
     * the receive loop stops on close only because the socket field is set to null.
     */
    public boolean isConnected() {
        if (socket == null) return false;
        return socket.isConnected();
    }


    public void connect() {
        LOG.i(TAG, "connect");
        ThreadUtils.getInstance().execute(tcpClientThread);
    }

    public void disconnect() {
        // the receive thread nulls socket once the streams below are closed, so the one seen here is closed
        Socket s = socket;
        if (this.isConnected()) {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
                s.close();
                socket = null;
                // Clearing the listener also drops messages still queued on the handler, because
                // the posted runnable reads the field again.
                receivedCallback = null;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void receive() {
        while (isConnected()) {
            try {
                String str;
                // Each read takes up to 2048 bytes and is handled as one message; the stream is
                // not split on any delimiter.
                byte[] buf = new byte[2048];
                int len = inputStream.read(buf);
                // 对端关闭连接
                if (len < 0) {
                    break;
                }
                byte[] result = new byte[len];
                System.arraycopy(buf, 0, result, 0, len);
                str = new String(result, Charset.forName("UTF-8"));
                // trim strips leading and trailing whitespace and control characters, including
                // line endings, before delivery.
                str = str.trim();
                Log.i(TAG, "str:" + str);
                final String msg = str;

                // The field is checked here and again inside the runnable because disconnect may
                // clear it between posting and running.
                if (receivedCallback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            OnReceiveMsgListener callback = receivedCallback;
                            if (callback != null) {
                                callback.onReceiveMsg(msg);
                            }
                        }
                    });
                }

                Log.i(TAG, "接收成功");
            } catch (IOException e) {
                Log.i(TAG, "接收失败");
                // A read timeout (10 s with no data) keeps the loop reading while still connected;
                // any other IOException ends it.
                if (!(e instanceof SocketTimeoutException)) {
                    break;
                }
            }
        }
        // Uses a local copy so the close and the null check refer to the same socket; the field is
        // cleared only if another connect has not replaced it meanwhile.
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (socket == s) {
                socket = null;
            }
        }
    }


    public void send(final byte[] data) {
        // 子线程发送
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the sending thread when it starts, so data sent while
                // disconnected is dropped without notice.
                if (socket != null && isConnected()) {
                    try {
                        outputStream.write(data);
                        // The PrintWriter wraps the same stream only to flush it; nothing is
                        // written through it.
                        PrintWriter printWriter = new PrintWriter(outputStream, true);
                        printWriter.flush();
                        Log.i(TAG, "发送成功");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(TAG, "发送失败");
                    }
                }
            }
        }).start();
    }

    public void setReceivedCallback(OnReceiveMsgListener listener) {
        this.receivedCallback = listener;
    }


    private class TCPClientThread implements Runnable {
        @Override
        public void run() {
            try {
                LOG.i(TAG, "TCPClientThread");
                String ipAddressTmp = readServerIP();
                socket = new Socket(ipAddressTmp, port);
                socket.setSoTimeout(10 * 1000);
                if (isConnected()) {//已连接
                    getInstance().ipAddress = ipAddressTmp;
                    getInstance().port = port;
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    // receive() blocks this pool thread until the connection ends, so the log line
                    // after it is written only then.
                    receive();
                    Log.i(TAG, "连接成功");
                } else {//未连接
                    Log.e(TAG, "连接失败");
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "连接异常:" + e.getMessage());
            }
        }
    }

    private String readServerIP() {
        File sd = Environment.getExternalStorageDirectory();
        File ipFile = new File(sd, "ip_file.txt");
        // A missing file falls back to the system property stvgamesdk.tcp, with a built-in default
        // host.
        if (!ipFile.exists()) {
            return System.getProperty("stvgamesdk.tcp", "10.10.1.100");
        }
        StringBuilder result = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(ipFile));//构造一个BufferedReader类来读取文件
            String line = null;
            while ((line = br.readLine()) != null) {//使用readLine方法，一次读一行
                // Lines are joined with no separator and are not trimmed, so the file is expected
                // to hold just the host on one line.
                result.append(line);
            }
            br.close();
            LOG.i("iplog", "打印获取到ip地址 = " + result.toString());
        } catch (IOException e) {
            e.printStackTrace();
            // A read error falls back to the same property or default as a missing file.
            return System.getProperty("stvgamesdk.tcp", "10.10.1.100");
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }
}
