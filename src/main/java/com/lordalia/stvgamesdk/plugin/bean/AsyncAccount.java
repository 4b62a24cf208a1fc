/*
 * Holds account fields passed in through a URL and caches them in preferences. getAccountByUrl
 * cuts out the text after "content=" and hands it to getAccountByContent. That method decrypts it
 * with DesUtil, splits it into "#"-separated key:value pairs and maps them through JSON onto the
 * fields. saveCache stores the object as JSON under CACHE_ACCOUNT and getCache reads it back.
 * removeCache clears it unless the cached entry has loginType and bindFlag both 0.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.DesUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AsyncAccount {
    /**
     * An empty string under this key means no cached account: saveCache writes one for a null
     * account and getCache returns null on it.
     */
    public static final String CACHE_ACCOUNT = "scanner_cacah_account";
    private String eventId;
    private String content;
    private String url;
    private String token;
    private String uname;
    private int bindFlag;
    private int loginType;
    private String mac;
    private String uuid;
    private String appName;
    /**
     * nkName
     */
    private String nk;

    /**
     * 自动登录用户的uname
     */
    private String autoLoginName;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBindFlag() {
        return bindFlag;
    }

    public void setBindFlag(int bindFlag) {
        this.bindFlag = bindFlag;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNk() {
        return nk;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public String getAutoLoginName() {
        return autoLoginName;
    }

    public void setAutoLoginName(String autoLoginName) {
        this.autoLoginName = autoLoginName;
    }

    /**
     * Returns null for a null URL or one without "content=". The text after it is passed on to
     * getAccountByContent, which decrypts it.
     */
    public static AsyncAccount getAccountByUrl(String url) {
        if (url == null) return null;
        int indexOfContent = url.indexOf("content=");
        if (indexOfContent == -1) return null;
        try {
            // 8 is the length of "content=": for a URL ending in ?content=XYZ the rest, XYZ, is
            // taken, along with any parameters that follow it.
            String content = url.substring(indexOfContent + 8, url.length());
            if (content != null) {
                LOG.e("content", content);
                return getAccountByContent(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs the text eventId somewhere in the URL, then returns what follows the last '='. So
     * ...&eventId=42 gives 42, and a URL ending in eventId= gives an empty string. Null, empty or
     * eventId-free input also gives empty.
     */
    public static String getEventIdByUrl(String url) {
        String eventId = "";
        if (url != null && !url.equals("") && url.contains("eventId")) {
            int indexOfContent = url.lastIndexOf("=");
            if (indexOfContent != -1) {
                eventId = url.substring(indexOfContent + 1, url.length());
            }
        }
        return eventId;
    }

    /**
     * Null input gives null; if decryption or parsing throws, the blank instance created first is
     * returned, so the caller gets an object with every field unset.
     */
    public static AsyncAccount getAccountByContent(String content) {
        if (content == null) return null;
        AsyncAccount account = new AsyncAccount();
        try {
            content = new DesUtil().decrypt(content);
            LOG.e("content", content);
            String[] substrings = content.split("#");
            Map<String, String> accountMap = new HashMap<>();
            // Only items with exactly one ':' are kept, and a repeated key keeps its last value;
            // for example uname:tom#loginType:1 gives uname=tom and loginType=1, while a:b:c is
            // dropped.
            for (String item : substrings) {
                String[] kv = item.split(":");
                if (kv.length == 2) {
                    accountMap.put(kv[0], kv[1]);
                }
            }
            // Keys are matched to fields by name through this JSON round trip.
            String json = GsonUtil.map2Json(accountMap);
            account = GsonUtil.parseJsonToBean(json, AsyncAccount.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return account;
    }

    /**
     * nk and autoLoginName are left out of this text.
     */
    @Override
    public String toString() {
        return "AsyncAccount{" +
                "eventId='" + eventId + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", token='" + token + '\'' +
                ", uname='" + uname + '\'' +
                ", bindFlag=" + bindFlag +
                ", loginType=" + loginType +
                ", mac='" + mac + '\'' +
                ", uuid='" + uuid + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }

    public static void saveCache(Context context, AsyncAccount account) {
        if (account == null) {
            PreferenceUitl.getInstance(context).saveString(CACHE_ACCOUNT, "");
        } else {
            PreferenceUitl.getInstance(context).saveString(CACHE_ACCOUNT, GsonUtil.bean2Json(account));
        }
    }

    /**
     * Returns null when nothing, or an empty string, is stored.
     */
    public static AsyncAccount getCache(Context context) {
        String json = PreferenceUitl.getInstance(context).getString(CACHE_ACCOUNT, "");
        if (!StringUtils.isEmpty(json)) {
            return GsonUtil.parseJsonToBean(json, AsyncAccount.class);
        }
        return null;
    }

    /**
     * An entry with loginType 0 and bindFlag 0 stays cached; any other entry is replaced by an
     * empty string, and a missing one is written as empty too.
     */
    public static void removeCache(Context context) {
        AsyncAccount account = getCache(context);
        if (account != null && account.getLoginType() == 0 && account.getBindFlag() == 0) {
            //loginType和bindFlag都为0的缓存保留
        } else {
            AsyncAccount.saveCache(context, null);
        }
    }

    public static void main(String[] args) {
        String map1 = "http://bbs.example/h5/hlw_download/index.html?from=game&eventId=";
        System.out.println("map:" + getEventIdByUrl(map1));
        AsyncAccount account = new AsyncAccount();
        String start = account.getAppName();
        System.out.println("start:" + start);
        account.setAppName("234");
        System.out.println("end:" + start);
    }
}
