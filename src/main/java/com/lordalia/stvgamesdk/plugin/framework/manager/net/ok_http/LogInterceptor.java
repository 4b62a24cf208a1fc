/*
 * Logs each HTTP call that passes through an OkHttp client. Before the call goes on, it logs the
 * request URL, method, scheme, content type, length and headers. After the call, it logs the
 * response code, message, protocol, headers and full body text. Every line goes out through
 * Logger.e under one tag chosen at construction. Reading the body consumes it, so the response is
 * rebuilt from the buffered text for whoever reads it next.
 */
package com.lordalia.stvgamesdk.plugin.framework.manager.net.ok_http;

import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogInterceptor implements Interceptor {
    private String mTag;

    public LogInterceptor(String tag) {
        // A null or empty tag falls back to the simple class name, "LogInterceptor", so the log
        // lines still carry a tag.
        if (StringUtil.isEmpty(tag)) {
            this.mTag = LogInterceptor.class.getSimpleName();
        }else {
            mTag = tag;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String requestUrl = request.url().toString();
        String requestMethod = request.method();
        Headers requestHeaders = request.headers();
        boolean requestIsHttps = request.isHttps();
        // Requests such as GET carry no body
        RequestBody requestBody = request.body();
        // -1 marks a request without a body; a body whose length is unknown may also report -1.
        long requestContentLength = requestBody != null ? requestBody.contentLength() : -1;
        MediaType requestMediaType = requestBody != null ? requestBody.contentType() : null;
        String requestContentType = requestMediaType != null ? requestMediaType.toString() : null;

        Logger.e(mTag, "======Start print log======");
        Logger.e(mTag, "-> Request URL: "+requestUrl);
        Logger.e(mTag, "-->Request method: "+requestMethod);
        Logger.e(mTag, "--->Request isHttps: "+requestIsHttps);
        Logger.e(mTag, "---->Request contentType: "+requestContentType);
        Logger.e(mTag,"----->Request contentLength: "+requestContentLength);
        // Headers are logged one line per name/value pair, so a header name sent twice appears on
        // two lines.
        if (requestHeaders != null && requestHeaders.size() > 0) {
            int size = requestHeaders.size();
            for (int i = 0; i < size; i++) {
                String name = requestHeaders.name(i);
                String value = requestHeaders.value(i);
                Logger.e(mTag, ">>>>>>>Request header: " + name + " ——— " + value);
            }
        }
        Logger.e(mTag, "---------------------------");

        // Hands the request on to the rest of the chain. Everything above runs before the network
        // call, and everything below runs after the response arrives.
        Response response = chain.proceed(request);
        String responseProtocol = response.protocol().toString();
        int responseCode = response.code();
        String responseMessage = response.message();
        // Reads the whole body into memory as a string, so a large or streamed response is fully
        // buffered here before the caller sees any of it.
        String responseBody = response.body().string();
        Headers responseHeaders = response.headers();

        Logger.e(mTag, "->Response code: "+responseCode);
        Logger.e(mTag, "-->Response message: "+responseMessage);
        Logger.e(mTag, "--->Response protocol: "+responseProtocol);
        if (requestHeaders != null && responseHeaders.size() > 0) {
            int size = responseHeaders.size();
            for (int i = 0; i < size; i++) {
                String name = responseHeaders.name(i);
                String value = responseHeaders.value(i);
                Logger.e(mTag, ">>>>>>Response header: " + name + " ——— " + value);
            }
        }
        Logger.e(mTag, "---->Response body: "+responseBody);
        Logger.e(mTag, "======End print log======");

        // The original body was consumed by string(), so pass on a fresh copy
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), responseBody))
                .build();
    }
}
