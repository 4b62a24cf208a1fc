/*
 * Each public method names a server path and hands its form fields, either as alternating
 * key/value strings or as a ready map, to one of the two private post methods. Those build the
 * request through request() and wrap the caller's JsonCallback in a StringCallback. That wrapper
 * runs parse() with the callback's declared type, so the type argument a caller picks decides what
 * it gets: the whole answer text, a BaseModel, the data as text, or the data mapped by the shared
 * Gson. A Context argument is used only to read the user's token from InitInfo. The common headers
 * come from ApiContext for Launcher.activity whatever Context a method was given. Only xyFastLogin
 * touches shared state: it copies a successful login's token and name into Launcher's InitInfo
 * before its caller hears of it.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AccountRegResult;
import com.lordalia.stvgamesdk.plugin.bean.AddInvitationCode;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.BindResultInfo_SMS;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeResult;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.InvitationCode;
import com.lordalia.stvgamesdk.plugin.bean.LoginByPhoneCodeStatus;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.bean.OrderNotify;
import com.lordalia.stvgamesdk.plugin.bean.PayGift;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.bean.UCIcon;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.bean.VideoAd;
import com.lordalia.stvgamesdk.plugin.bean.VideoStatisticsResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.bean.VipPopupBean;
import com.lordalia.stvgamesdk.plugin.bean.WalletDetail;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.bean.XYFastAccount;
import com.lordalia.stvgamesdk.plugin.bean.YRecharge;
import com.lordalia.stvgamesdk.plugin.cloud.ali.AliConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.RequestDownloadBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.AddPointBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreDetailBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 游戏服务器接口。每个方法把调用方给的值以表单 POST 到 ApiConstant.server() 下的一个路径，
 * 请求头带 ApiContext 的公共头（HEAD）；带 Context 的方法另带该用户的 userTk。
 * 答复统一为 {"code":200,"status":1,"message":"","data":...}：code 为 200 时把 data 按回调的类型解析
 * （JsonCallback&lt;String&gt; 得到 data 的文本），在主线程交给 onResponse；code 不是 200 时 onError(ResultException(message))，
 * 连不上时 onError(IOException)。回调类型为 BaseModel、裸 ApiCallback 与 StringCallback 的方法拿到整个答复，自己判断。
 * 没有回调的方法只发送。
 */
public class Api {
    /**
     * One Gson serves every parse in this class. Gson instances keep no per-call state, so answers
     * arriving together can share it.
     */
    private static final Gson GSON = new Gson();

    /** Callback of the older calls; a raw one (no type argument) receives the whole answer text. */
    public abstract static class ApiCallback<T> extends JsonCallback<T> {
    }

    // ---- 登录 / 账号 ----

    public static void autoLogin(String userTk, JsonCallback<LoginResult> callback) {
        // The token travels as the form field userTk, not as a header. The answer's data is mapped
        // to LoginResult by parse().
        post("/user/autoLogin", callback, "userTk", userTk);
    }

    public static void messageLogin(Map<String, String> params, JsonCallback<LoginResult> callback) {
        // The caller's map becomes the form fields exactly as given, with no extra headers, so the
        // caller chooses every key.
        post("/user/messageLogin", params, null, callback);
    }

    public static void xyPasswordLogin(String account, String pwdMd5, String vMac, String loginType, JsonCallback<LoginResult> callback) {
        // The password field carries whatever the caller passes as pwdMd5. Nothing here hashes or
        // changes it.
        post("/user/xyPasswordLogin", callback, "account", account, "password", pwdMd5, "vMac", vMac, "loginType", loginType);
    }

    public static void isNeedNewPwd(Map<String, String> params, JsonCallback<LoginByPhoneCodeStatus> callback) {
        post("/user/isNeedNewPwd", params, null, callback);
    }

    public static void getXYAccount(String appId, String imei, String mac, ApiCallback<XYFastAccount> callback) {
        // An ApiCallback that has a type argument, as here, is parsed like any JsonCallback. Only
        // a raw ApiCallback gets the unparsed answer.
        post("/user/getXYAccount", callback, "appId", appId, "imei", imei, "mac", mac);
    }

    /** A successful answer's token and user name stay in the session (the visitor's login reports them). */
    public static void xyFastLogin(String appId, String imei, String mac, String account, String pwdMd5, final ApiCallback<BindResultInfo_SMS> callback) {
        // The wrapper stands between the server and the caller so the session can be updated
        // first. It has the same type argument, so parse() still maps data to BindResultInfo_SMS.
        post("/user/xyFastLogin", new ApiCallback<BindResultInfo_SMS>() {
            @Override
            public void onResponse(BindResultInfo_SMS response) {
                // Only the flag text "success" updates the session. Any other flag, or a missing
                // one, leaves InitInfo as it was, and the answer is still passed on below.
                if ("success".equals(response.getFlag())) {
                    Launcher.getInstance().getInitInfo().setUserTk(response.getUserTk());
                    Launcher.getInstance().getInitInfo().setUserName(response.getUserName());
                }
                // This comes after the two setters, so a caller that reads Launcher's InitInfo
                // inside onResponse already sees the new token and user name.
                callback.onResponse(response);
            }

            @Override
            public void onError(Exception e) {
                // Failures are passed on unchanged, whether they are transport exceptions or a
                // ResultException for a code other than 200. The session is not touched.
                callback.onError(e);
            }
        }, "appId", appId, "imei", imei, "mac", mac, "account", account, "password", pwdMd5);
    }

    public static void xyAccountReg(Map<String, String> params, JsonCallback<AccountRegResult> callback) {
        post("/user/xyAccountReg", params, null, callback);
    }

    public static void addUserInvitationRecord(Map<String, String> params, JsonCallback<AddInvitationCode> callback) {
        post("/user/addUserInvitationRecord", params, null, callback);
    }

    public static void getInvitationCode(Map<String, String> params, JsonCallback<InvitationCode> callback) {
        post("/user/getInvitationCode", params, null, callback);
    }

    public static void getVisitorUserNameVerification(String userName, JsonCallback<AccountBindBean> callback) {
        post("/user/getVisitorUserNameVerification", callback, "userName", userName);
    }

    public static void getVisitorBind(Map<String, String> params, JsonCallback<AccountBindBean> callback) {
        post("/user/getVisitorBind", params, null, callback);
    }

    public static void getUserBindInfoByName(String account, JsonCallback<XYBindInfo> callback) {
        post("/user/getUserBindInfoByName", callback, "account", account);
    }

    public static void setNewPWDByCode(String account, String phone, String pwdMd5, String appName, String code, JsonCallback<RePWDResult> callback) {
        post("/user/setNewPWDByCode", callback, "account", account, "phone", phone, "password", pwdMd5, "appName", appName, "code", code);
    }

    public static void setNewPWDByEmailCode(String email, String pwdMd5, String code, JsonCallback<String> callback) {
        // With JsonCallback<String> the caller gets data as text: a JSON string's value, a
        // number's digits, an object's JSON text, or null when data is missing.
        post("/user/setNewPWDByEmailCode", callback, "email", email, "password", pwdMd5, "code", code);
    }

    public static void setNewPasswordByProtectToken(String account, String pToken, String pwdMd5, JsonCallback<RePWDResult> callback) {
        post("/user/setNewPasswordByProtectToken", callback, "account", account, "pToken", pToken, "password", pwdMd5);
    }

    /** The secret questions an account may choose from. */
    public static void getSecretQuestionList(JsonCallback<List<QuestionBean>> callback) {
        // With no pairs the form is an empty map, so the request carries only the common headers.
        post("/user/getSecretQuestionList", callback);
    }

    /** The secret questions the account set (without answers). */
    public static void getUserSecretQuestion(String account, JsonCallback<List<QuestionBean>> callback) {
        post("/user/getUserSecretQuestion", callback, "account", account);
    }

    /** Sets the logged-in account's questions; answers is JSON [{qId, answer}]. */
    public static void setSecretQuestion(String userTk, String answers, JsonCallback<String> callback) {
        post("/user/setSecretQuestion", callback, "userTk", userTk, "answers", answers);
    }

    /** Right answers ([{qId, answer}]) give the pToken of setNewPasswordByProtectToken. */
    public static void checkSecretQuestion(String account, String answers, JsonCallback<String> callback) {
        post("/user/checkSecretQuestion", callback, "account", account, "answers", answers);
    }

    public static void updatePWDByXYAccount(String account, String oldPwdMd5, String newPwdMd5, JsonCallback<RePWDResult> callback) {
        post("/user/updatePWDByXYAccount", callback, "account", account, "oldPassword", oldPwdMd5, "newPassword", newPwdMd5);
    }

    public static void freezeFeedback(String userName, String content, ApiCallback<String> callback) {
        post("/user/freezeFeedback", callback, "userName", userName, "content", content);
    }

    public static void getUserInfo(String account, JsonCallback<UserInfoModule> callback) {
        // The account is sent under the key xyAccount, not account, so the server sees the same
        // name the VIP and report calls use.
        post("/user/getUserInfo", callback, "xyAccount", account);
    }

    public static void submitUserInfo(Map<String, String> params, JsonCallback<UserInfoModule> callback) {
        post("/user/submitUserInfo", params, null, callback);
    }

    public static void getUsernameInfo(JsonCallback<RealInfo> callback) {
        post("/user/getUsernameInfo", callback);
    }

    /** Real-name certification: the name and ID number entered. */
    public static void submitRealName(Context context, String name, String idCard, JsonCallback<String> callback) {
        // The token is read from InitInfo for the given Context when the call is made, so a login
        // that comes later does not change a request already sent.
        post("/user/submitRealName", callback, "userTk", InitInfo.getUserTk(context), "name", name, "idcard", idCard);
    }

    /** A change of the certified name and ID number, which the server reviews. */
    public static void modifyRealName(Context context, String name, String idCard, JsonCallback<String> callback) {
        post("/user/modifyRealName", callback, "userTk", InitInfo.getUserTk(context), "name", name, "idcard", idCard);
    }

    public static void getInputInfo(String code, StringCallback callback) {
        // This goes through request() directly, not post(), so parse() never runs. The
        // StringCallback gets the raw answer, and a code other than 200 does not become an error.
        request("/user/getInputInfo", pairs("code", code), null).execute(callback);
    }

    // ---- 微信 / QQ ----

    public static void getQrUrl(ApiCallback<String> callback) {
        post("/wechat/getQrUrl", callback);
    }

    public static void checkWeiChatLogin(ApiCallback<InitInfo> callback) {
        post("/wechat/checkWeiChatLogin", callback);
    }

    public static void getUnionId(String accessToken, ApiCallback callback) {
        // A raw ApiCallback has no type argument, so parse() returns the answer text unchanged and
        // the caller reads code and data itself.
        post("/qq/getUnionId", callback, "accessToken", accessToken);
    }

    public static void getQQData(Map<String, String> params, JsonCallback<LoginResult> callback) {
        post("/qq/getQQData", params, null, callback);
    }

    public static void getQQLoginQr(Context context, String type, JsonCallback<AccountBindBean> callback) {
        post("/qq/getQQLoginQr", callback, "userTk", InitInfo.getUserTk(context), "type", type);
    }

    public static void getQQBind(String sessionId, String xyAccount, JsonCallback<AccountBindBean> callback) {
        post("/qq/getQQBind", callback, "sessionId", sessionId, "xyAccount", xyAccount);
    }

    /** The QR whose WeChat scan binds the account, as getQQLoginQr for QQ. */
    public static void getWxLoginQr(Context context, String type, JsonCallback<AccountBindBean> callback) {
        post("/wechat/getWxLoginQr", callback, "userTk", InitInfo.getUserTk(context), "type", type);
    }

    /** The bind of that QR: code 200 bound, 201 not scanned yet. */
    public static void getWxBind(String sessionId, String xyAccount, JsonCallback<AccountBindBean> callback) {
        post("/wechat/getWxBind", callback, "sessionId", sessionId, "xyAccount", xyAccount);
    }

    // ---- 短信 / 邮箱 ----

    public static void sendMessage(String phone, String type, JsonCallback<SendMessage> callback) {
        post("/sms/sendMessage", callback, "phone", phone, "type", type);
    }

    public static void checkSmsCode(String phone, String appName, String code, String type, JsonCallback<BaseResult> callback) {
        post("/sms/checkSmsCode", callback, "phone", phone, "appName", appName, "code", code, "type", type);
    }

    public static void phoneUnbind(String cpUserId, String phone, String code, JsonCallback<String> callback) {
        post("/sms/phoneUnbind", callback, "cpUserId", cpUserId, "phone", phone, "code", code);
    }

    /** Binds phone (checked with its "bind" code) to the account; a change of phone also sends the old phone and its code. JSON {code, msg}. */
    public static void phoneBind(String cpUserId, String phone, String code, String oldPhone, String oldCode, JsonCallback<String> callback) {
        post("/sms/phoneBind", callback, "cpUserId", cpUserId, "phone", phone, "code", code, "oldPhone", oldPhone, "oldCode", oldCode);
    }

    public static void getVerifyCode(String questionId, String phone, String type, ApiCallback callback) {
        post("/sms/getVerifyCode", callback, "questionId", questionId, "phone", phone, "type", type);
    }

    public static void emailSend(String userTk, String email, String type, JsonCallback<String> callback) {
        post("/email/emailSend", callback, "userTk", userTk, "email", email, "type", type);
    }

    public static void emailBind(String userTk, String email, String code, String type, JsonCallback<String> callback) {
        post("/email/emailBind", callback, "userTk", userTk, "email", email, "code", code, "type", type);
    }

    public static void emailChangeBind(String userTk, String oldEmail, String oldCode, String newEmail, String newCode, JsonCallback<String> callback) {
        post("/email/emailChangeBind", callback, "userTk", userTk, "oldEmail", oldEmail, "oldCode", oldCode, "newEmail", newEmail, "newCode", newCode);
    }

    public static void emailUnbind(String userTk, String email, String code, JsonCallback<String> callback) {
        post("/email/emailUnbind", callback, "userTk", userTk, "email", email, "code", code);
    }

    public static void emailCodeCheck(String userTk, String email, String code, String type, JsonCallback<String> callback) {
        post("/email/emailCodeCheck", callback, "userTk", userTk, "email", email, "code", code, "type", type);
    }

    // ---- 用户中心 ----

    public static void ucGetIconList(Context context, JsonCallback<List<UCIcon>> callback) {
        post("/uc/ucGetIconList", callback, "userTk", InitInfo.getUserTk(context));
    }

    public static void ucUpdateUserInfo(Context context, String nickName, String iconCode, JsonCallback<String> callback) {
        post("/uc/ucUpdateUserInfo", callback, "userTk", InitInfo.getUserTk(context), "nickName", nickName, "iconCode", iconCode);
    }

    /** The user's profile, balance and binds, as the user center shows them. */
    public static void ucGetUserInfo(Context context, JsonCallback<UCUserInfo> callback) {
        post("/uc/ucGetUserInfo", callback, "userTk", InitInfo.getUserTk(context));
    }

    /** The balance and the recharge products (one YRecharge). */
    public static void getWalletInfo(Context context, JsonCallback<List<YRecharge>> callback) {
        // WalletViewModel.getWalletData posts this list only when it is non-null and non-empty. An
        // empty data array therefore leaves the wallet page unchanged and shows no toast.
        post("/wallet/getWalletInfo", callback, "userTk", InitInfo.getUserTk(context));
    }

    public static void getWalletDetail(Context context, int pageNum, int pageSize, JsonCallback<List<WalletDetail>> callback) {
        // The page numbers are sent as decimal text. For example, page 2 of 20 rows sends pageNum
        // "2" and pageSize "20".
        post("/wallet/getWalletDetail", callback, "userTk", InitInfo.getUserTk(context),
                "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
    }

    /** The game's notices and its drainage notice (the phone app's QR). */
    public static void getGameNotice(String appId, String channel, JsonCallback<GameNoticeResult> callback) {
        post("/notice/getGameNotice", callback, "appId", appId, "channel", channel);
    }

    public static void getQuestionInfo(String userTk, JsonCallback<Questionnaire> callback) {
        post("/question/getQuestionInfo", callback, "userTk", userTk);
    }

    public static void submitQuestion(String userTk, String answer, JsonCallback<BaseResult> callback) {
        post("/question/submitQuestion", callback, "userTk", userTk, "answer", answer);
    }

    public static void receiveYCoin(String userTk, String questionnaireId, JsonCallback<BaseResult> callback) {
        post("/question/receiveYCoin", callback, "userTk", userTk, "questionnaireId", questionnaireId);
    }

    // ---- 积分 ----

    public static void getScoreTask(String userTk, JsonCallback<ScoreTaskBean> callback) {
        post("/score/getScoreTask", callback, "userTk", userTk);
    }

    public static void addSyhdIntegrallDetail(String userTk, String id, JsonCallback<AddPointBean> callback) {
        post("/score/addSyhdIntegrallDetail", callback, "userTk", userTk, "id", id);
    }

    public static void getMyScore(String userTk, JsonCallback<String> callback) {
        post("/score/getMyScore", callback, "userTk", userTk);
    }

    public static void getScoreDetail(String userTk, int pageNum, int pageSize, JsonCallback<List<ScoreDetailBean>> callback) {
        post("/score/getScoreDetail", callback, "userTk", userTk, "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
    }

    public static void getIntegralRuleList(Context context, JsonCallback<ExchangeBean> callback) {
        post("/score/getIntegralRuleList", callback, "userTk", InitInfo.getUserTk(context));
    }

    public static void integralExchangeYcoin(Context context, String ruleId, JsonCallback<ExchangeResult> callback) {
        post("/score/integralExchangeYcoin", callback, "userTk", InitInfo.getUserTk(context), "id", ruleId);
    }

    // ---- 礼包 ----

    public static void getGiftPackageList(String userTk, String appId, JsonCallback<List<GiftPackageBean>> callback) {
        post("/gift/getGiftPackageList", callback, "userTk", userTk, "appId", appId);
    }

    public static void getMyGiftPackageList(String userTk, Map<String, String> headers, JsonCallback<List<MyGiftPackageBean.IntegGiftListBean>> callback) {
        // These headers are merged over the common ones in request(). Where a key appears in both,
        // the caller's value wins.
        post("/gift/getMyGiftPackageList", pairs("userTk", userTk), headers, callback);
    }

    public static void getGiftPackageDetail(String userTk, String packageId, JsonCallback<GiftPackageDetailBean> callback) {
        post("/gift/getGiftPackageDetail", callback, "userTk", userTk, "id", packageId);
    }

    public static void exchangeGiftPackage(String userTk, String packageId, Map<String, String> headers, JsonCallback<Integer> callback) {
        // The data is mapped to an Integer by Gson. A missing or null data gives null, so a caller
        // unboxing it to int would need a check first.
        post("/gift/exchangeGiftPackage", pairs("userTk", userTk, "id", packageId), headers, callback);
    }

    public static void getDownloadUrl(JsonCallback<RequestDownloadBean> callback) {
        post("/gift/getDownloadUrl", callback);
    }

    // ---- 支付 ----

    /**
     * os is the pay environment; pageNum/pageSize page the coupon and rebate lists (the pay dialog asks
     * for page 1 of 10, DiscountListDialog for the next pages).
     */
    public static void getDiscountInfo(Context context, String channel, String appId, String gameId, String totalFee,
                                       String os, String pageNum, String pageSize, int goodsType, JsonCallback<DiscountInfos> callback) {
        // goodsType goes out as its decimal text, while the other values are already strings and
        // pass as given. Each argument becomes one form field of the same name.
        post("/pay/getDiscountInfo", callback, "userTk", InitInfo.getUserTk(context), "channel", channel, "appId", appId,
                "gameId", gameId, "totalFee", totalFee, "os", os, "pageNum", pageNum, "pageSize", pageSize,
                "goodsType", String.valueOf(goodsType));
    }

    public static void payGift(String orderId, JsonCallback<List<PayGift>> callback) {
        post("/pay/payGift", callback, "orderId", orderId);
    }

    public static void getCouponMallTip(Context context, JsonCallback<CouponMallTip> callback) {
        post("/pay/getCouponMallTip", callback, "userTk", InitInfo.getUserTk(context));
    }

    /** Makes the order of the pay dialog: params are the order's fields and the chosen payType. */
    public static void createOrder(Context context, Map<String, String> params, JsonCallback<OrderNotify> callback) {
        // The caller's map is changed in place. It must accept put, and any userTk it already held
        // is replaced by the one from InitInfo.
        params.put("userTk", InitInfo.getUserTk(context));
        post("/pay/createOrder", params, null, callback);
    }

    /** The address the order's QR code shows for the pay type. */
    public static void getPayQrUrl(String orderNo, String payType, JsonCallback<String> callback) {
        post("/pay/getPayQrUrl", callback, "orderNo", orderNo, "payType", payType);
    }

    /** The order's state: orderStatus 1 paid, 2 closed, otherwise not paid yet. */
    public static void queryOrderStatus(String orderNo, JsonCallback<OrderNotify> callback) {
        post("/pay/queryOrderStatus", callback, "orderNo", orderNo);
    }

    /** A page of the coupon mall. */
    public static void getCouponList(Context context, int pageNum, int pageSize, JsonCallback<List<CouponBean>> callback) {
        post("/coupon/getCouponList", callback, "userTk", InitInfo.getUserTk(context), "pageNum", String.valueOf(pageNum),
                "pageSize", String.valueOf(pageSize));
    }

    /** The user's coupons. */
    public static void getMineCouponList(Context context, JsonCallback<List<MineCoupon>> callback) {
        post("/coupon/getMineCouponList", callback, "userTk", InitInfo.getUserTk(context));
    }

    /** Claims a coupon of the mall. */
    public static void receiveCoupon(Context context, String couponId, JsonCallback<String> callback) {
        post("/coupon/receiveCoupon", callback, "userTk", InitInfo.getUserTk(context), "couponId", couponId);
    }

    // ---- 云游戏 / VIP ----

    public static void getVipUserInfo(String xyAccount, JsonCallback<VipInfo> callback) {
        post("/cloud/getVipUserInfo", callback, "xyAccount", xyAccount);
    }

    public static void queryVipPopup(int playTime, JsonCallback<List<VipPopupBean>> callback) {
        // The seconds or minutes of play are whatever the caller counted. They go out as decimal
        // text, for example 30 becomes "30".
        post("/cloud/queryVipPopup", callback, "playTime", String.valueOf(playTime));
    }

    public static void getAliConfig(String refer, JsonCallback<AliConfig> callback) {
        post("/cloud/getAliConfig", callback, "refer", refer);
    }

    public static void thirdQueueReport(JsonCallback<String> callback) {
        post("/cloud/thirdQueueReport", callback);
    }

    public static void getGameClosedModule(JsonCallback<String> callback) {
        post("/cloud/getGameClosedModule", callback);
    }

    public static void getVipGoods(String xyAccount, int openType, JsonCallback<List<GoodsVip>> callback) {
        post("/cloud/getVipGoods", callback, "xyAccount", xyAccount, "openType", String.valueOf(openType));
    }

    /** The VIP order paid under this order id; an unpaid one answers an error. */
    public static void checkVipOrder(String xyAccount, String orderId, JsonCallback<VipOrderInfo> callback) {
        post("/cloud/checkVipOrder", callback, "xyAccount", xyAccount, "orderId", orderId);
    }

    public static void getVipActivityDetail(String xyAccount, JsonCallback<VipActivityBean> callback) {
        post("/cloud/getVipActivityDetail", callback, "xyAccount", xyAccount);
    }

    public static void getVipGameBanner(JsonCallback<List<CloudGameBannerItem>> callback) {
        post("/cloud/getVipGameBanner", callback);
    }

    // ---- 应用 / 视频 ----

    public static void checkNewVersion(Map<String, String> params, JsonCallback<CheckVersion> callback) {
        post("/app/checkNewVersion", params, null, callback);
    }

    public static void offlineGame(HashMap<String, String> params, JsonCallback<OfflineGame> callback) {
        post("/app/offlineGame", params, null, callback);
    }

    public static void getVideoAdList(Context context, JsonCallback<BaseModel<List<VideoAd>>> callback) {
        // BaseModel<List<VideoAd>> is a parameterized BaseModel, so parse() maps the whole answer,
        // code and message included, and raises no error for a code other than 200.
        post("/video/getVideoAdList", callback, "userTk", InitInfo.getUserTk(context));
    }

    public static void videoStatistics(Context context, String channel, String episodes, String showedTime, String episodeCount,
                                       JsonCallback<VideoStatisticsResult> callback) {
        post("/video/videoStatistics", callback, "userTk", InitInfo.getUserTk(context), "channel", channel,
                "episodes", episodes, "showedTime", showedTime, "episodeCount", episodeCount);
    }

    // ---- 上报（只发送） ----

    public static void dataReport(int type, int action, int subType) {
        // A null callback makes post() hand request() no callback at all. The answer, and any
        // failure, are handled by no code in this class.
        post("/report/dataReport", null, "type", String.valueOf(type), "action", String.valueOf(action), "subType", String.valueOf(subType));
    }

    public static void mathineTypeLog(Context context, String type) {
        post("/report/mathineTypeLog", null, "userTk", InitInfo.getUserTk(context), "type", type);
    }

    public static void inputDeviceDataReport(Context context, int type) {
        post("/report/inputDeviceDataReport", null, "userTk", InitInfo.getUserTk(context), "type", String.valueOf(type));
    }

    public static void floatMenuReport(String xyAccount, int clickNum, int openNum, StringCallback callback) {
        // This is a direct request like getInputInfo: the caller's StringCallback gets the raw
        // answer text. The counts go out as decimal strings.
        request("/report/floatMenuReport", pairs("xyAccount", xyAccount, "clickNum", String.valueOf(clickNum),
                "openNum", String.valueOf(openNum)), null).execute(callback);
    }

    // ---- 请求与解析 ----

    private static <T> void post(String path, JsonCallback<T> callback, String... pairs) {
        // The varargs are turned into a map here. An odd count drops its last key, and a repeated
        // key keeps its later value.
        post(path, pairs(pairs), null, callback);
    }

    private static <T> void post(String path, Map<String, String> params, Map<String, String> headers, final JsonCallback<T> callback) {
        // When the caller gives no callback, no wrapper is made, so nothing parses the answer or
        // reports a failure.
        request(path, params, headers).execute(callback == null ? null : new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures, such as no connection, reach the caller as the exception
                // itself, without parsing.
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                T value;
                try {
                    // The callback's declared type chooses how the text is read. A null type means
                    // a raw callback, and parse() then returns the text as it is.
                    value = parse(response, callback.getType());
                } catch (Exception e) {
                    // Everything parse() throws lands here: a ResultException for a code other
                    // than 200, and Gson or parsing exceptions for an answer that is not the
                    // expected JSON.
                    callback.onError(e);
                    // The return keeps the two paths apart, so each answer ends in exactly one of
                    // onError or onResponse.
                    return;
                }
                // This call sits outside the try, so an exception thrown inside the caller's
                // onResponse is not turned into a second call to its own onError.
                callback.onResponse(value);
            }
        });
    }

    /** A POST of params to path under the server address, with ApiContext's common headers plus the given ones. */
    private static OkHttpUtils.RequestCall request(String path, Map<String, String> params, Map<String, String> headers) {
        // The common headers are copied into a new map, so adding the caller's headers never
        // alters the map that getHeaders returned.
        Map<String, String> all = new HashMap<>(ApiContext.getInstance(Launcher.activity).getHeaders());
        if (headers != null) {
            // putAll runs after the copy, so a caller header with the same name as a common one
            // replaces it for this request only.
            all.putAll(headers);
        }
        // Every request, including those without a callback, is logged with its full address
        // before it is built.
        LogRuntime.getInstance().addLog(new com.lordalia.stvgamesdk.plugin.bean.LogBean(ApiConstant.server() + path));
        // The address is the server base plus the path. For example, getWalletInfo posts to
        // ApiConstant.server() followed by "/wallet/getWalletInfo", with params as the form
        // fields.
        return OkHttpUtils.post().url(ApiConstant.server() + path).params(params).headers(all).build();
    }

    private static Map<String, String> pairs(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // The bound i + 1 < length stops at the last complete pair. For ("a","1","b") it puts a=1
        // at i=0, then stops at i=2 because 3 < 3 fails, so "b" is dropped. A null value is stored
        // as null.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String answer, Type type) throws ResultException {
        // A raw callback and a BaseModel take the whole answer and judge it themselves.
        if (type == null) {
            // Getting here means the callback is raw. The text is returned unchecked, so the
            // caller must test code itself.
            return (T) answer;
        }
        // Only a parameterized BaseModel, such as BaseModel<List<VideoAd>>, takes this path and
        // maps the whole answer. A raw BaseModel.class falls through to the code check below.
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseModel.class) {
            return GSON.fromJson(answer, type);
        }
        // An answer that is not a JSON object, such as an array or plain text, throws here. post()
        // then routes that exception to onError.
        JsonObject body = JsonParser.parseString(answer).getAsJsonObject();
        JsonElement code = body.get("code");
        // A missing code counts as a failure. A code given as the string "200" still passes,
        // because getAsInt parses it. A code that is not a number throws, and that also reaches
        // onError.
        if (code == null || code.getAsInt() != 200) {
            JsonElement message = body.get("message");
            // A missing or null message becomes an empty message, so the exception never carries
            // null text.
            throw new ResultException(message == null || message.isJsonNull() ? "" : message.getAsString());
        }
        JsonElement data = body.get("data");
        if (type == String.class) {
            // For example, "data":"abc" gives abc, "data":5 gives "5", and "data":{"a":1} gives
            // the text {"a":1}. A missing or null data gives null.
            return (T) (data == null || data.isJsonNull() ? null : data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        // Gson maps a missing data to null, so a successful answer without data reaches onResponse
        // as null and not as an error.
        return GSON.fromJson(data, type);
    }
}
