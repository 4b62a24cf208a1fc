/*
 * Receives OkHttpUtils results: onError gets the Call and exception, onResponse the body text.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.callback;

import okhttp3.Call;

/**
 * 以文本接收答复的回调，两个方法都在主线程调用；id 是请求的编号（这里总是 0）。
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
