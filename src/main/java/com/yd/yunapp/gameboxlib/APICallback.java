package com.yd.yunapp.gameboxlib;

/**
 * Result callback of the SDK's public calls: the result (or null) and a code, e.g. 1000 for a device
 * applied, 1003 queued, 1004-1010 for queue updates, negative values for failures.
 */
public interface APICallback<T> {
    void onAPICallback(T result, int code);
}
