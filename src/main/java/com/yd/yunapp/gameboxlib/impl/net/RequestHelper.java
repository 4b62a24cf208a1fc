/*
 * Wraps a POST body: the text is encrypted with the app secret and a millisecond timestamp, then
 * sent as JSON with createTime and msg.
 */
package com.yd.yunapp.gameboxlib.impl.net;

import org.json.JSONObject;

import yunapp.gamebox.Crypto;

public class RequestHelper {
    public static String encryptPostBody(String msg) {
        try {
            // The same stamp feeds the cipher and createTime, keeping the two paired.
            long stamp = System.currentTimeMillis();
            String encReq = Crypto.encrypt(ServerUrl.HTTP_API_APPSECRET, stamp, msg.toString());
            JSONObject requestData = new JSONObject();
            requestData.put("createTime", stamp);
            requestData.put("msg", encReq);
            return requestData.toString();
        } catch (Throwable e){
            // Any failure, checked or not, is rethrown unchanged, so callers' catch blocks see the
            // original exception.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
