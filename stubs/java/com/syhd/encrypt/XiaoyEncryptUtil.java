// Stand-in for the request signer of the pay-signing library com.syhd.encrypt: an upper-case MD5 over the sorted
// non-empty parameters followed by the app key, timestamp, nonce and app secret.
package com.syhd.encrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class XiaoyEncryptUtil {

    private XiaoyEncryptUtil() {
    }

    public static String GetSign(Map<String, String> params, String appKey, String appSecret, String timestamp,
                                 String nonce) {
        Map<String, String> filtered = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Empty values and an existing sign take no part in the signed text.
                if (e.getValue() != null && !e.getValue().isEmpty() && !"sign".equals(e.getKey())) {
                    filtered.put(e.getKey(), e.getValue());
                }
            }
        }
        String text = Util.createLinkString(filtered) + "&appkey=" + appKey + "&timestamp=" + timestamp
                + "&nonce=" + nonce + "&appsecret=" + appSecret;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
