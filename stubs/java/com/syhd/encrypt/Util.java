// Stand-in for the helpers of the pay-signing library com.syhd.encrypt: a random nonce and the sorted
// "key=value&key=value" text that a request is signed over.
package com.syhd.encrypt;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Util {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Util() {
    }

    /** A random nonce of up to nine digits. */
    public static int GetRandom() {
        return RANDOM.nextInt(1000000000);
    }

    /** Keys sorted, each pair as key=value, joined by "&" with none after the last; an empty map gives "". */
    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            String key = keys.get(i);
            sb.append(key).append('=').append(params.get(key));
        }
        return sb.toString();
    }
}
