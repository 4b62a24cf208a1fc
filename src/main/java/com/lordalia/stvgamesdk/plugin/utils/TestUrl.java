/*
 * Builds a signed request by hand. It takes the current time and a random nonce, then signs the
 * fund parameters with XiaoyEncryptUtil.GetSign using the app key and secret. It adds the
 * signature to params1 and assembles the query URL from the signed parameters.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.syhd.encrypt.Util;
import com.syhd.encrypt.XiaoyEncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class TestUrl {

    public void testServerCenter() throws IllegalAccessException {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = String.valueOf(Util.GetRandom());

        Map params1 = new HashMap<>();
        params1.put("appkey", "YOUR_APP_KEY");
        params1.put("timestamp", timestamp);
        params1.put("nonce", nonce);

        Map sPara = new HashMap<>();
        sPara.put("cashFee", "100");
        sPara.put("outTradeNo", "462482569494-91326-72525-69286");
        sPara.put("totalFee", "100");
        sPara.put("xiaoyTradeNo", "xy1620160506146250543363221259");
        sPara.put("xxxx", "");

        // The same timestamp and nonce placed in params1 go into the signature, so the two must
        // stay in step.
        String sign = XiaoyEncryptUtil.GetSign(sPara, "YOUR_APP_KEY", "YOUR_APP_SECRET", timestamp, nonce);
        params1.put("sign", sign);

        String preStr = "http://10.10.1.11:8818/syhd/fund?" + Util.createLinkString(sPara);
    }

}
