package com.lordalia.stvgamesdk.plugin.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Api 的回调：答复按匿名子类写的 T（如 new JsonCallback&lt;List&lt;UCIcon&gt;&gt;() {...}）解析后在主线程交给
 * onResponse；失败时 onError 收到 ResultException（服务器答复失败）或 IOException（连不上）。
 */
public abstract class JsonCallback<T> {

    public abstract void onResponse(T response);

    public abstract void onError(Exception e);

    /**
     * The T written on the anonymous subclass, or null when the subclass is raw
     * (new Api.ApiCallback() {...}): Api then hands over the whole answer text.
     */
    Type getType() {
        Type type = getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
    }
}
