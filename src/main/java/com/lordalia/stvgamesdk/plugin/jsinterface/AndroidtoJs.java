/*
 * Bridges JavaScript in a WebView to the native SDK. One call returns the logged-in user's details
 * as a JSON string, and the other accepts a pay request as JSON. Pay requests can arrive off the
 * main thread, so stvPay only posts a message. The main-looper handler then runs pay, which parses
 * the request and picks the pay type from the channel, online config and device. It then either
 * shows a discount dialog or hands the order to Launcher.
 */
package com.lordalia.stvgamesdk.plugin.jsinterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给Js提供的接口工具类
 */
public class AndroidtoJs {
    private static final String TAG = "AndroidtoJs";
    private Context mContext;
    private static final int PAY_MESSAGE = 0; //支付调用时处理对应的值
    /**
     * Bound to the main looper so that pay, and the dialog or Launcher call it makes, runs on the
     * UI thread whichever thread stvPay was called on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PAY_MESSAGE:
                    String payParams = (String) msg.obj;
                    pay(payParams);
                    break;
            }


        }
    };


    public AndroidtoJs(Context context) {
        this.mContext = context;
    }


    /**
     * Builds the JSON from the current login, with numeric fields turned into strings through
     * String.valueOf. JavaScript receives an empty string instead of JSON when no UserLogin
     * exists, so callers must check for that.
     */
    @JavascriptInterface
    public String getUserLoginInfo() {
        UserLogin user = Launcher.getInstance().getUserLogin();
        if (user != null) {
            InitInfo info = user.getInitInfo();
            Map map = new HashMap<String, String>();
            map.put("vMacNum", String.valueOf(info.getVMacNum()));
            map.put("uuidInt", String.valueOf(info.getUuidInt()));
            map.put("appName", Launcher.mAppName);
            map.put("appId", String.valueOf(Launcher.mAppId));
            map.put("channel", Launcher.mChannel);
            map.put("userType", String.valueOf(info.getUserType()));
            map.put("userName", info.getUserName());
            map.put("userNickName", info.getUserNickName());
            map.put("accessToken", info.getAccessToken());
            map.put("IP", DeviceState.get(this.mContext).getIP());
            JSONObject object = new JSONObject(map);
            String jsonStr = object.toString();
            LOG.i(TAG,"JS调用了Android的getUserLoginInfo()方法");
            // the access token is kept out of the log
            Map logMap = new HashMap<String, String>(map);
            logMap.remove("accessToken");
            LOG.i(TAG,new JSONObject(logMap).toString());
            return jsonStr;
        }
        LOG.e(TAG,"UserLogin IS NULL!!!");
        return "";
    }

    /**
     * js 调用支付接口
     */
    @JavascriptInterface
    public void stvPay(String payInfoJson) {
        Message message = new Message();
        message.what = PAY_MESSAGE;
        message.obj = payInfoJson;
        // Only one pay message may wait in the queue. A second call made before the handler has
        // taken the first is dropped, not queued, so a quick double call gives one payment flow.
        if (!handler.hasMessages(PAY_MESSAGE)) {
            handler.sendMessage(message);
        }
    }


    private void pay(String params) {
        LOG.e(TAG, "payParams:" + params);
        StvPayInfo payInfo = GsonUtil.parseJsonToBean(params, StvPayInfo.class);
        StvPayInfo sInfo = new StvPayInfo();
        boolean force_use_xiaoyOnlineConfig = false;
        // The config value is read as a JSON array of channel names, and a case-insensitive match
        // with the current channel forces pay type 0. Example: channel "Demo" with config
        // ["demo","other"] matches the first entry, sets the flag and stops the loop.
        String forceuse_xiaoypay = OnlineConfigHelper.getInstance().getOnlineConfigParams("force_use_xiaoy_pay");
        LOG.i(TAG,"force_use_xiaoy_pay:"+forceuse_xiaoypay);
        if(!TextUtils.isEmpty(forceuse_xiaoypay)) {
            try {
                JSONArray jsonArray = new JSONArray(forceuse_xiaoypay);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String xyForceChannel = (String) jsonArray.get(i);
                    if (Launcher.mChannel.toLowerCase().equalsIgnoreCase(xyForceChannel)) {
                        force_use_xiaoyOnlineConfig = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(Launcher.mChannel.equalsIgnoreCase("Alixiaoy")||force_use_xiaoyOnlineConfig){
            LOG.i(TAG,"force_use_xiaoy");
            sInfo.setPayType(0);
        }else
            sInfo.setPayType((XYSDK.getInstance().isUseChannelPay() && !DensityUtil.isPhone(null))||XYSDK.getInstance().isPhoneChannel() ? 2 : 0);

        LOG.i(TAG,"PayType"+sInfo.getPayType());
        sInfo.setOrderId(payInfo.getOrderId());
        sInfo.setGoodsId(payInfo.getGoodsId());
        sInfo.setTotalFee(payInfo.getTotalFee());
        sInfo.setNotifyUrl(payInfo.getNotifyUrl());
        sInfo.setBody(payInfo.getBody());
        sInfo.setDetail(payInfo.getDetail());
        sInfo.setAttach(payInfo.getAttach());
        sInfo.setCpName(payInfo.getCpName());
        // Only the listed order fields come from the parsed request. Pay type, device kind and
        // goods type 2 are set here, not taken from JavaScript.
        sInfo.setTvOrPhone(DensityUtil.isPhone(mContext) ? "Phone" : "TV");
        sInfo.setGoodsType(2);

        // Type 0 on a TV goes through DiscountChooseDialog with the built order. Every other
        // combination, such as type 0 on a phone, goes straight to Launcher.stvPay.
        if (sInfo.getPayType() == 0 && sInfo.getTvOrPhone().equalsIgnoreCase("TV")) {//小悠支付
            new DiscountChooseDialog(Launcher.getInstance().getContext(), sInfo).show();
        } else {
            Launcher.getInstance().stvPay(sInfo);
        }

    }

}
