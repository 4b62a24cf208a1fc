/*
 * Builds an RSA signature over a map of request parameters. getSign runs paraFilter to drop null
 * or empty values, then createLinkString to sort the remaining keys and join them as key=value
 * pairs with &. It then passes the bytes of that string, with the private key, to RSACoder.sign.
 */
package com.lordalia.paylib.utils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoySignature {
    public static String getSign(Map<String, String> params, String privateKey) {
        String needSign = createLinkString(paraFilter(params)).toString();
        LOG.zz("XS", "getSign needSign = " + needSign);
        String sign = null;
        try {
            // getBytes() encodes with the platform default charset, and any line breaks in the
            // returned signature text are removed so it is a single line.
            sign = RSACoder.sign(needSign.getBytes(), privateKey).replace("\n", "");
            LOG.zz("XS", "Sign BaseResultData:" + sign);
        }catch (Exception e) {
            // On any failure the exception is only logged and sign stays null, so callers must
            // check the result for null.
            LOG.zz("XS", "Sign BaseResultData:" + e.getMessage());
        }
        return sign;
    }

    /**
     * 除去数组中的空值
     * @param sArray 签名参数组
     * @return 去掉空值后的新签名参数组
     */
    public static Map<String, String> paraFilter(Map<String, String> sArray) {
        Map<String, String> result = new HashMap<String, String>();
        // Null or empty input yields an empty map, never null, so createLinkString can always take
        // this result.
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }
        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            // Entries whose value is null or "" are left out, so they never appear in the signed
            // string.
            if (value == null || value.equals("")) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }
    /**
     * 把数组所有元素排序，并按照“参数=参数值”的模式用“&”字符拼接成字符串
     * @param params 需要排序并参与字符拼接的参数组
     * @return 拼接后字符串
     */
    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Keys sort in natural String order, which is case-sensitive, so {b=2, a=1} becomes
        // "a=1&b=2"; an empty map gives "".
        Collections.sort(keys);
        String prestr = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (i == keys.size() - 1) {
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }
        return prestr;
    }
}
