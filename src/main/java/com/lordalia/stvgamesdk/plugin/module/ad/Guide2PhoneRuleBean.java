/*
 * Reads the "xy_notice" online config once at construction, or a built-in default JSON when that
 * is empty. For the launcher's channel it resolves whether the prompt is enabled, whether a QR
 * shows, and which QR and background URLs apply. Channel switches are parsed by SyncSwitch; URL
 * maps use the channel's own entry or fall back to "all". The getters choose phone or TV values on
 * each call, using DensityUtil on the launcher activity. canShowQr builds one shared instance
 * lazily, so config changes after that first build are not seen through it.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Guide2PhoneRuleBean {
    private static final String TAG = "Guide2PhoneRuleBean";
    private boolean isOpen;
    private boolean isOpenPhone;
    private boolean showQr;
    private String qrUrl;
    private String backgroundUrl;
    private String backgroundUrlPhone;
    private String winSwitch;
    private String winSwitchPhone;
    private String qrSwitch;
    private List<String> canShowUINames;
    private String skipbackgroundUrlPhone;
    private String m_channelStr;
    private Activity m_activity;
    /**
     * Shared instance built lazily by canShowQr.
     */
    private static Guide2PhoneRuleBean guide2PhoneRuleBean;

    public Guide2PhoneRuleBean() {
        isOpen = false;
        isOpenPhone = false;
        showQr = false;
        qrUrl = "";
        backgroundUrl = "";
        backgroundUrlPhone = "";
        winSwitch = "";
        winSwitchPhone = "";
        qrSwitch = "";
        canShowUINames = new ArrayList<>();
        skipbackgroundUrlPhone = "";

        // Copied from Launcher at construction, so Launcher must be set up first; later
        // reassignments there are not picked up.
        m_channelStr = Launcher.mChannel;
        m_activity = Launcher.activity;

        String guide2PhoneRule = OnlineConfigHelper.getInstance().getOnlineConfigParams("xy_notice");
        //没有在线配置时使用默认规则
        if (TextUtils.isEmpty(guide2PhoneRule)) {
            LOG.e(TAG, "guide2PhoneRule is empty");
            // Built-in fallback rule in the same shape as the online config.
            guide2PhoneRule = "{\"winSwitch\":{\"status\":\"close\",\"channels\":" +
                    "[\"tt\",\"xiaoqi\",\"youxifan\",\"xiongmaowan\",\"leyou\",\"huaweitv\"]}," +
                    "\"qrSwitch\":{\"status\":\"open\",\"channels\":[\"all\"]}," +
                    "\"backgroundUrl\":{\"all\":\"http://www.portal.example:8899/storage//placard/8a2b978c626f845c0162ad6990357f7d/1524220644106.png\"}," +
                    "\"qrCode\":{\"all\":\"http://www.portal.example/h5/hlw/index.html\"}," +
                    "\"showUIName\":[\"exitui\",\"layer_farm\"],\"winSwitchPhone\":{\"status\":\"close\",\"channels\":[\"tianyuyou\",\"xiaoqi\"]}," +
                    "\"backgroundUrlPhone\":{\"all\":\"http://assets.portal.example/5b3a3535d1c2426997b2b4ea91128083.png\"}," +
                    "\"skipbackgroundUrlPhone\":\"http://activity.landing.example/landpage/index.html\"}";
        }

        // A JSONException stops parsing where it occurs and keeps whatever was already set. For
        // example, a config lacking "showUIName" throws at getJSONArray, so no switch or URL is
        // read and all of them keep their empty or false defaults.
        try {
            JSONObject objRule = new JSONObject(guide2PhoneRule);
            // optString gives "" for a missing key, which leaves the matching flag false below. A
            // nested object comes back as its JSON text for SyncSwitch to parse.
            winSwitch = objRule.optString("winSwitch");
            winSwitchPhone = objRule.optString("winSwitchPhone");
            qrSwitch = objRule.optString("qrSwitch");

            if (objRule.has("skipbackgroundUrlPhone")) {
                skipbackgroundUrlPhone = objRule.getString("skipbackgroundUrlPhone");
            }

            //读取showUIName
            JSONArray jsonArray = objRule.getJSONArray("showUIName");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String str = jsonArray.getString(i);
                    canShowUINames.add(str);
                }
            }

            if (!TextUtils.isEmpty(winSwitch))
                isOpen = SyncSwitch.getSwichByJson(winSwitch).isOpen(m_channelStr);

            if (!TextUtils.isEmpty(winSwitchPhone))
                isOpenPhone = SyncSwitch.getSwichByJson(winSwitchPhone).isOpen(m_channelStr);
            if (!TextUtils.isEmpty(qrSwitch))
                showQr = SyncSwitch.getSwichByJson(qrSwitch).isOpen(m_channelStr);

            // getString on an object value returns its JSON text, which is parsed again below as a
            // map from channel to URL.
            String backgroundUrlStr = objRule.getString("backgroundUrl");
            String backgroundUrlPhoneStr = objRule.getString("backgroundUrlPhone");
            String qrCodeStr = objRule.getString("qrCode");
            JSONObject backgroundUrlObj = new JSONObject(backgroundUrlStr);
            // The channel's entry wins; otherwise "all" must exist. If it is absent, the throw
            // leaves this URL and the ones after it empty.
            if (backgroundUrlObj.has(m_channelStr)) {
                this.backgroundUrl = backgroundUrlObj.getString(m_channelStr);
            } else {
                this.backgroundUrl = backgroundUrlObj.getString("all");
            }
            JSONObject backgroundUrlPhoneObj = new JSONObject(backgroundUrlPhoneStr);
            if (backgroundUrlPhoneObj.has(m_channelStr)) {
                this.backgroundUrlPhone = backgroundUrlPhoneObj.getString(m_channelStr);
            } else {
                this.backgroundUrlPhone = backgroundUrlPhoneObj.getString("all");
            }
            JSONObject qrCodeObj = new JSONObject(qrCodeStr);
            if (qrCodeObj.has(m_channelStr)) {
                this.qrUrl = qrCodeObj.getString(m_channelStr);
            } else {
                this.qrUrl = qrCodeObj.getString("all");
            }
            LOG.i(TAG, "Guide2PhoneRuleBean:" + "qrUrl=" + qrUrl + " backgroundUrl=" + backgroundUrl + " isOpen=" + isOpen + " showQr=" + showQr + " canShowUINames=" + canShowUINames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Phone and non-phone use separate switches, and the device check runs on every call.
     */
    public boolean isOpen() {
        if(DensityUtil.isPhone(m_activity)){
            return isOpenPhone;
        }else {
            return isOpen;
        }
    }

    /**
     * Phones never show the QR, whatever the config says.
     */
    public boolean isShowQr() {
        if(DensityUtil.isPhone(m_activity)){
            return false;
        }else {
            return showQr;
        }
    }

    public String getBackgroundUrl() {
        if(DensityUtil.isPhone(m_activity)){
            return backgroundUrlPhone;
        }else {
            return backgroundUrl;
        }
    }

    /**
     * Returns null on phones rather than "", so callers must handle both null and empty.
     */
    public String getQrUrl() {
        if(DensityUtil.isPhone(m_activity)){
            return null;
        }else {
            return qrUrl;
        }
    }

    /**
     * True only when this device type's switch is open and a QR URL is set. On phones that never
     * happens, because getQrUrl returns null there.
     */
    public static boolean canShowQr() {
        if (guide2PhoneRuleBean == null) {
            guide2PhoneRuleBean = new Guide2PhoneRuleBean();
        }
        return guide2PhoneRuleBean.isOpen() && !TextUtils.isEmpty(guide2PhoneRuleBean.getQrUrl());
    }
}
