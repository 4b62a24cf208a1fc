/*
 * Sends form-encoded POST requests asynchronously through one shared OkHttpClient and hands each
 * outcome to a StringCallback on the main thread. post() starts a PostFormBuilder that collects
 * the URL, params and headers. build() turns them into a RequestCall holding the finished Request,
 * and execute enqueues it on the shared client. Connection failure, non-2xx status, body read
 * error and success all pass through deliver, which moves the call onto the main looper. Timeouts
 * come from the OkhttpClientUtil constants.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.OkhttpClientUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST：OkHttpUtils.post().url(url).params(map).build().execute(callback)。请求在 OkHttp 的线程上进行，
 * 结果回到主线程；HTTP 状态不是 2xx 也按 onError 交出。
 */
public class OkHttpUtils {
    /**
     * Created on the first getClient call and reused by every later request.
     */
    private static OkHttpClient client;

    /**
     * Synchronized so that two threads arriving first at the same moment cannot build two clients.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(OkhttpClientUtil.TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                    .readTimeout(OkhttpClientUtil.TIMEOUT_READ, TimeUnit.SECONDS)
                    .writeTimeout(OkhttpClientUtil.TIMEOUT_WRITE, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        private Map<String, String> params;
        private Map<String, String> headers;

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public PostFormBuilder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * The url must be set before build(). With null params the request still goes out as a
         * POST with an empty form.
         */
        public RequestCall build() {
            FormBody.Builder body = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A missing value is sent empty.
                    body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            Request.Builder request = new Request.Builder().url(url).post(body.build());
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    // header() replaces any earlier value of the same name rather than adding a
                    // second one.
                    request.header(e.getKey(), e.getValue());
                }
            }
            return new RequestCall(request.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** A null callback sends the request and ignores the answer. */
        public void execute(final StringCallback callback) {
            // enqueue runs the call on OkHttp's own threads, so neither callback below is on the
            // main thread; that is why every path goes through deliver.
            getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callback, call, e, null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The body is read inside the try so that a read failure reaches onError
                        // through the catch; on a non-2xx status the text is read and then
                        // dropped.
                        String text = response.body() == null ? "" : response.body().string();
                        if (response.isSuccessful()) {
                            deliver(callback, call, null, text);
                        } else {
                            // Example: a 404 answer becomes IOException("HTTP 404"), so callers
                            // cannot tell it from a network failure except by the message.
                            deliver(callback, call, new IOException("HTTP " + response.code()), null);
                        }
                    } catch (IOException e) {
                        deliver(callback, call, e, null);
                    } finally {
                        // Runs on every path, including after an exception, so each response is
                        // closed exactly once.
                        response.close();
                    }
                }
            });
        }

        /**
         * Exactly one of e and text is meant to be non-null; if e is set it wins. A new
         * main-looper Handler is made per delivery.
         */
        private static void deliver(final StringCallback callback, final Call call, final Exception e, final String text) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (e != null) {
                        // The id passed is always 0.
                        callback.onError(call, e, 0);
                    } else {
                        callback.onResponse(text, 0);
                    }
                }
            });
        }
    }
}
