/*
 * Stand-in for the game's server: the user, login, SMS/e-mail, user-center, score, gift, pay, cloud/VIP
 * and report services that net.Api talks to (one form POST per path, answered with
 * {"code":200,"status":1,"message":"","data":...}; a failure has code 400 and the reason in message),
 * and the WebSocket that im.IMManager opens (it echoes what it receives). The images (avatars, gifts,
 * banners, covers) it names (*.png) are small plain images, one solid circle each.
 * It runs on okhttp3 MockWebServer at 127.0.0.1 on a free port; start() points the settings
 * "stvgamesdk.server", "stvgamesdk.ws", "stvgamesdk.cloud" and "stvgamesdk.tcp" at it.
 * It keeps only what lets a job run through: the code it sent to a phone or e-mail is the one that
 * checks, a registered account logs in with its password, a token it issued logs in again, the answers
 * of an account's secret questions give a one-time token for a new password, points
 * earned by watching ads can be exchanged, a gift or a coupon is given once, a real name submitted is
 * certified and a change of it waits for review; a QR code counts as scanned only after the test's own
 * call scanQr(), and an order is unpaid unless the test's own call markPaid(the game's orderId).
 * It also answers the cloud phone SDK (gameboxlib) under /api/ and /cgaas/ (see gameBox()), and a cloud VIP
 * order becomes paid, making its account a member for the days of the goods ordered, only after markPaid(orderId).
 * To add a path, add one case to answer().
 */
package com.lordalia.stvgamesdk.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public class GameServerStub {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Held here so that its level (only warnings: a run's output shows the program, not each request) is kept. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    /** Ad videos a user can watch for points; gift packages on offer; exchange rules (id → points, Y coins). */
    private static final int AD_COUNT = 5;
    private static final String[] GIFTS = {"1001", "1002"};
    private static final Map<String, int[]> RULES = new LinkedHashMap<>();
    /** Y coins the questionnaire's gift gives. */
    private static final int QUESTION_COINS = 5;
    /** Coupons of the mall: id, name, amount off, minimum spend. */
    private static final Object[][] COUPONS = {{"C1", "5元代金券", 5, 30}, {"C2", "2元代金券", 2, 10}};

    /** The secret questions an account may choose: qId, question, answerType, minLen, maxLen, sample. */
    private static final String[][] QUESTIONS = {{"1", "您的出生地是？", "mix", "2", "20", "北京"},
            {"2", "您母亲的名字是？", "mix", "2", "20", "王芳"}, {"3", "您小学的名字是？", "mix", "2", "20", "实验小学"}};

    static {
        RULES.put("1", new int[]{10, 1});
        RULES.put("2", new int[]{50, 6});
    }

    private final MockWebServer server = new MockWebServer();
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();      // phone or e-mail → code sent
    private final Map<String, String> passwords = new HashMap<>();  // account → password md5
    private final Map<String, String> tokens = new HashMap<>();     // userTk → account
    private final Map<String, String> phones = new HashMap<>();     // account → bound phone
    private final Map<String, String> emails = new HashMap<>();     // account → bound e-mail
    private final Map<String, String> qqs = new HashMap<>();        // account → QQ number
    private final Map<String, List<Map<String, Object>>> points = new HashMap<>(); // account → score records
    private final Set<String> gifts = new HashSet<>();              // account/packageId received
    private final Set<String> paidOrders = new HashSet<>();
    private final Map<String, String> orders = new HashMap<>();     // orderNo → the game's orderId
    private final Map<String, Map<String, Object>> realNames = new HashMap<>(); // account → RealInfo
    private final Set<String> coupons = new HashSet<>();            // account/couponId claimed
    private final Map<String, String> nickNames = new HashMap<>();  // account → nickname set in the user center
    private final Map<String, String> icons = new HashMap<>();      // account → avatar code chosen
    private final Map<String, String> answers = new HashMap<>();    // account → its secret questions' answers JSON [{qId, answer}]
    private final Map<String, String> pTokens = new HashMap<>();    // pToken given for right answers → account
    private final Map<String, List<Map<String, Object>>> wallet = new HashMap<>(); // account → Y coin records
    private final Set<String> answered = new HashSet<>();           // accounts that sent the questionnaire
    private final Set<String> questionGifts = new HashSet<>();      // accounts that took its gift
    private boolean qrScanned;
    // cloud VIP: account → {userType, expireDate, expireVipUser, buyType}; the full package offered, or null
    private final Map<String, Map<String, Object>> vips = new HashMap<>();
    private Map<String, Object> update;
    private String lastVipOrderId;
    private final Set<String> vipOrders = new HashSet<>();           // paid VIP orders already counted
    private final Map<String, String> orderGoods = new HashMap<>(); // the game's orderId → its goodsId
    // cloud phone SDK (gameboxlib): free devices, queued cuid → ranking
    private int freeDevices = 1;
    private int devicesGiven;
    private final Map<String, Integer> queue = new LinkedHashMap<>();

    /** Starts a server on 127.0.0.1 and points the address settings at it. */
    public static GameServerStub start() throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        final GameServerStub stub = new GameServerStub();
        stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return stub.handle(request);
            }
        });
        stub.server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("stvgamesdk.server", stub.url());
        System.setProperty("stvgamesdk.ws", "ws://127.0.0.1:" + stub.server.getPort() + "/ws");
        System.setProperty("stvgamesdk.cloud", stub.url() + "/");
        System.setProperty("stvgamesdk.tcp", "127.0.0.1");
        return stub;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Base address, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public int requestCount() {
        return server.getRequestCount();
    }

    /** The code last sent to this phone or e-mail (what the user would read there), or null. */
    public synchronized String codeSentTo(String phoneOrEmail) {
        return codes.get(phoneOrEmail);
    }

    /** The user scanned the WeChat/QQ QR code shown on the TV. */
    public synchronized void scanQr() {
        qrScanned = true;
    }

    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public synchronized boolean isPaid(String orderId) {
        return paidOrders.contains(orderId);
    }

    /** The account's VIP: userType 1 is a member until expireDate (ms); expired 1 marks it run out. */
    public synchronized void setVip(String account, int userType, long expireDate, int expired) {
        vips.put(account, obj("userType", userType, "expireDate", expireDate, "expireVipUser", expired, "buyType", 0));
    }

    /** checkNewVersion offers the full package (/download/full.apk) with this update type and md5. */
    public synchronized void offerUpdate(int updateType, String md5) {
        update = obj("isUpdate", "Y", "updateType", updateType, "version", "2", "isForce", "0", "size", "1",
                "md5", md5, "updateUrl", url() + "/download/full.apk");
    }

    /** Devices the cloud phone SDK can hand out before applies have to queue (one at the start). */
    public synchronized void setFreeDevices(int count) {
        freeDevices = count;
    }

    /** The order id of the last VIP order checked (the program makes the ids itself), or null. */
    public synchronized String lastVipOrderId() {
        return lastVipOrderId;
    }

    /** The file /download/full.apk serves. */
    public static final byte[] FULL_APK = "full package".getBytes();

    private MockResponse handle(RecordedRequest request) {
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    webSocket.send(text);
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    webSocket.send(bytes);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(code, reason);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                }
            });
        }
        synchronized (this) {
            String path = request.getRequestUrl().encodedPath();
            if (path.startsWith("/api/") || path.startsWith("/cgaas/")) {
                return gameBox(path, request);
            }
            if (path.endsWith(".png")) {
                return image(path);
            }
            if (path.equals("/download/full.apk")) {
                return new MockResponse().setBody(new okio.Buffer().write(FULL_APK));
            }
            return answer(path, form(request), request);
        }
    }

    /** One case per path that Api uses. */
    protected MockResponse answer(String path, Map<String, String> p, RecordedRequest request) {
        String account = account(p, request);
        switch (path) {
            // ---- 登录 / 账号 ----
            case "/user/autoLogin":
                return tokens.containsKey(p.get("userTk")) ? ok(login(tokens.get(p.get("userTk")), p.get("userTk")))
                        : fail("登录已失效，请重新登录");
            case "/user/messageLogin":
                if (!checks(p.get("phone"), p.get("code"))) {
                    return fail("验证码错误");
                }
                phones.put(p.get("phone"), p.get("phone"));
                if (!isEmpty(p.get("password")) && !"-1".equals(p.get("password"))) {
                    passwords.put(p.get("phone"), p.get("password"));
                }
                return ok(login(p.get("phone"), null));
            case "/user/xyPasswordLogin":
                return isEmpty(p.get("password")) || !p.get("password").equals(passwords.get(p.get("account")))
                        ? fail("账号或密码错误") : ok(login(p.get("account"), null));
            case "/user/isNeedNewPwd":
                // a phone without a password yet (a new account) is asked for one
                return ok(obj("newPwdRequired", passwords.containsKey(p.get("phone")) ? 0 : 1));
            case "/user/getXYAccount": {
                String fast = "xy" + Math.abs((p.get("imei") + p.get("mac")).hashCode() % 100000000);
                return ok(obj("flag", "success", "account", fast, "alreadyLogin", passwords.containsKey(fast) ? "1" : "0"));
            }
            case "/user/xyFastLogin": {
                String fast = p.get("account");
                if (passwords.containsKey(fast) && !passwords.get(fast).equals(p.get("password"))) {
                    return ok(obj("flag", "fail", "message", "账号密码不匹配"));
                }
                passwords.put(fast, p.get("password"));
                Map<String, Object> info = login(fast, null);
                info.putAll(obj("flag", "success", "xyCloudUserName", fast, "userNickName", fast));
                return ok(info);
            }
            case "/user/xyAccountReg":
                if (isEmpty(p.get("userName")) || isEmpty(p.get("password"))) {
                    return ok(obj("code", 400, "message", "参数错误"));
                }
                if (passwords.containsKey(p.get("userName"))) {
                    return ok(obj("code", 401, "message", "账号已存在"));
                }
                passwords.put(p.get("userName"), p.get("password"));
                return ok(obj("code", 200, "message", "注册成功"));
            case "/user/addUserInvitationRecord":
                return ok(obj("xyAccount", p.get("xyAccount"), "userInvitationCode", p.get("userInvitationCode")));
            case "/user/getInvitationCode":
                return ok(obj("userInvitationCode", "YQ" + Math.abs(String.valueOf(p.get("xyAccount")).hashCode() % 1000000)));
            case "/user/getVisitorUserNameVerification":
                return ok(obj("exists", passwords.containsKey(p.get("userName")) ? 1 : 0));
            case "/user/getVisitorBind":
                if (passwords.containsKey(p.get("name"))) {
                    return ok(obj("code", 401, "message", "用户名已存在"));
                }
                passwords.put(p.get("name"), p.get("passWord"));
                return ok(obj("code", 200, "message", "绑定成功"));
            case "/user/getUserBindInfoByName": {
                String name = p.get("account");
                if (!passwords.containsKey(name)) {
                    return ok(obj("flag", "fail", "isExist", false, "resultMessage", "账号不存在"));
                }
                return ok(obj("flag", "success", "isExist", true, "phone", value(phones.get(name)),
                        "email", value(emails.get(name)), "isProtectSet", answers.containsKey(name), "safetyLevel", phones.containsKey(name) ? "2" : "1"));
            }
            case "/user/setNewPWDByCode":
                if (!checks(p.get("phone"), p.get("code"))) {
                    return ok(obj("flag", "fail", "resultMessage", "验证码错误"));
                }
                passwords.put(p.get("account"), p.get("password"));
                return ok(obj("flag", "success", "userTk", token(p.get("account")), "resultMessage", "设置成功"));
            case "/user/setNewPWDByEmailCode":
                if (!checks(p.get("email"), p.get("code"))) {
                    return fail("验证码错误");
                }
                for (Map.Entry<String, String> e : emails.entrySet()) {
                    if (e.getValue().equals(p.get("email"))) {
                        passwords.put(e.getKey(), p.get("password"));
                    }
                }
                return ok("设置成功");
            case "/user/getSecretQuestionList": {
                List<Object> list = new ArrayList<>();
                for (String[] q : QUESTIONS) {
                    list.add(obj("qId", q[0], "question", q[1], "answerType", q[2], "minLen", q[3], "maxLen", q[4], "sample", q[5]));
                }
                return ok(list);
            }
            case "/user/getUserSecretQuestion": {
                if (!answers.containsKey(p.get("account"))) {
                    return fail("未设置密保问题");
                }
                List<Object> list = new ArrayList<>();
                for (Map<?, ?> a : GSON.fromJson(answers.get(p.get("account")), Map[].class)) {
                    for (String[] q : QUESTIONS) {
                        if (q[0].equals(a.get("qId"))) {
                            list.add(obj("qId", q[0], "question", q[1], "answerType", q[2], "minLen", q[3], "maxLen", q[4], "sample", q[5]));
                        }
                    }
                }
                return ok(list);
            }
            case "/user/setSecretQuestion":
                if (isEmpty(account)) {
                    return fail("登录已失效，请重新登录");
                }
                answers.put(account, p.get("answers"));
                return ok("设置成功");
            case "/user/checkSecretQuestion":
                if (!answers.containsKey(p.get("account"))
                        || !Arrays.asList(GSON.fromJson(answers.get(p.get("account")), Map[].class))
                        .equals(Arrays.asList(GSON.fromJson(p.get("answers"), Map[].class)))) {
                    return fail("密保问题答案错误");
                }
                String pToken = "pt" + Math.abs(random.nextLong());
                pTokens.put(pToken, p.get("account"));
                return ok(pToken);
            case "/user/setNewPasswordByProtectToken":
                if (isEmpty(p.get("pToken")) || !value(p.get("account")).equals(pTokens.remove(p.get("pToken")))) {
                    return ok(obj("flag", "fail", "resultMessage", "密保验证已失效"));
                }
                passwords.put(p.get("account"), p.get("password"));
                return ok(obj("flag", "success", "userTk", token(p.get("account")), "resultMessage", "设置成功"));
            case "/user/updatePWDByXYAccount": {
                String name = p.get("account");
                String flag = isEmpty(name) || isEmpty(p.get("newPassword")) ? "401" : !passwords.containsKey(name) ? "403"
                        : !passwords.get(name).equals(p.get("oldPassword")) ? "405"
                        : p.get("oldPassword").equals(p.get("newPassword")) ? "402" : "success";
                if (!"success".equals(flag)) {
                    return ok(obj("flag", flag));
                }
                passwords.put(name, p.get("newPassword"));
                return ok(obj("flag", flag, "userTk", token(name)));
            }
            case "/user/freezeFeedback":
                return ok(obj("flag", "success", "message", "提交成功"));
            case "/user/getUserInfo":
                return ok(obj("flag", "0", "qq", value(qqs.get(p.get("xyAccount")))));
            case "/user/submitUserInfo":
                qqs.put(p.get("xyAccount"), p.get("qq"));
                return ok(obj("flag", "0", "qq", p.get("qq")));
            case "/user/getUsernameInfo":
                return ok(realNames.containsKey(account) ? realNames.get(account) : obj("name", "", "idcard", "", "isUpd", 0));
            case "/user/submitRealName":
            case "/user/modifyRealName": {
                if (isEmpty(p.get("name")) || !value(p.get("idcard")).matches("\\d{17}[\\dXx]")) {
                    return fail("身份信息有误");
                }
                if (path.equals("/user/submitRealName")) {
                    // certified at once; the user may change it later (isUpd 1), which is reviewed
                    realNames.put(account, obj("name", p.get("name"), "idcard", p.get("idcard"), "isUpd", 1, "checkStatus", 1));
                    return ok("认证成功");
                }
                if (!realNames.containsKey(account)) {
                    return fail("尚未实名认证");
                }
                realNames.get(account).putAll(obj("checkUserName", p.get("name"), "checkIdCard", p.get("idcard"), "checkStatus", 0));
                return ok("已提交审核");
            }
            case "/user/getInputInfo":
                return ok(obj("content", ""));

            // ---- 微信 / QQ ----
            case "/wechat/getQrUrl":
                qrScanned = false; // a new QR code waits for its own scan
                return ok(obj("flag", "success", "qrCodeUrl", url() + "/wechat/qr"));
            case "/wechat/checkWeiChatLogin": {
                if (!qrScanned) {
                    return ok(obj("flag", "1"));
                }
                Map<String, Object> info = login("wx_user", null);
                info.putAll(obj("flag", "0", "xyCloudUserName", "wx_user", "userNickName", "wx_user"));
                return ok(info);
            }
            case "/qq/getUnionId":
                return raw(obj("client_id", "stub", "openid", "openid_" + p.get("accessToken"), "unionid", "unionid_" + p.get("accessToken")));
            case "/qq/getQQData":
                return ok(login("qq_" + p.get("openId"), null));
            case "/qq/getQQLoginQr":
                qrScanned = false; // a new QR code waits for its own scan
                return ok(obj("codeUrl", url() + "/qq/qr?session=1", "sessionId", "1"));
            case "/qq/getQQBind":
                return ok(qrScanned ? obj("code", 200, "message", "绑定成功") : obj("code", 201, "message", "等待扫码"));
            case "/wechat/getWxLoginQr":
                qrScanned = false; // a new QR code waits for its own scan
                return ok(obj("codeUrl", url() + "/wechat/qr?session=2", "sessionId", "2"));
            case "/wechat/getWxBind":
                return ok(qrScanned ? obj("code", 200, "message", "绑定成功") : obj("code", 201, "message", "等待扫码"));

            // ---- 短信 / 邮箱 ----
            case "/sms/sendMessage":
                if (isEmpty(p.get("phone"))) {
                    return ok(obj("type", 0, "message", "手机号不能为空"));
                }
                send(p.get("phone"));
                return ok(obj("type", 1, "message", "验证码已发送"));
            case "/sms/checkSmsCode":
                return checks(p.get("phone"), p.get("code")) || checks(phones.get(p.get("phone")), p.get("code"))
                        ? ok(obj("flag", "success", "message", "验证成功"))
                        : ok(obj("flag", "fail", "message", "验证码错误", "resultMessage", "验证码错误"));
            case "/sms/phoneUnbind":
                if (!checks(p.get("phone"), p.get("code"))) {
                    return ok(obj("code", 400, "msg", "验证码错误"));
                }
                phones.values().remove(p.get("phone"));
                return ok(obj("code", 200, "msg", "解绑成功"));
            case "/sms/phoneBind":
                // a change of phone also needs the code of the phone bound before
                if (!checks(p.get("phone"), p.get("code"))
                        || !isEmpty(p.get("oldPhone")) && !checks(p.get("oldPhone"), p.get("oldCode"))) {
                    return ok(obj("code", 400, "msg", "验证码错误"));
                }
                phones.put(p.get("cpUserId"), p.get("phone"));
                return ok(obj("code", 200, "msg", "绑定成功"));
            case "/sms/getVerifyCode":
                if (isEmpty(p.get("phone"))) {
                    return raw(obj("code", 400, "status", 0, "message", "手机号不能为空", "data", obj("message", "手机号不能为空")));
                }
                send(p.get("phone"));
                return ok(obj("message", "验证码已发送"));
            case "/email/emailSend":
                send(p.get("email"));
                return ok("发送成功");
            case "/email/emailBind":
            case "/email/emailUnbind":
            case "/email/emailCodeCheck":
                if (!checks(p.get("email"), p.get("code"))) {
                    return fail("验证码错误");
                }
                if (path.equals("/email/emailBind")) {
                    emails.put(account, p.get("email"));
                } else if (path.equals("/email/emailUnbind")) {
                    emails.remove(account);
                }
                return ok("成功");
            case "/email/emailChangeBind":
                if (!checks(p.get("oldEmail"), p.get("oldCode")) || !checks(p.get("newEmail"), p.get("newCode"))) {
                    return fail("验证码错误");
                }
                emails.put(account, p.get("newEmail"));
                return ok("成功");

            // ---- 用户中心 / 问卷 ----
            case "/uc/ucGetIconList": {
                List<Object> icons = new ArrayList<>();
                for (int i = 1; i <= 3; i++) {
                    icons.add(obj("codeX", String.valueOf(i), "url", url() + "/uc/icon" + i + ".png"));
                }
                return ok(icons);
            }
            case "/uc/ucUpdateUserInfo":
                if (!isEmpty(p.get("nickName"))) {
                    nickNames.put(account, p.get("nickName"));
                }
                if (!isEmpty(p.get("iconCode"))) {
                    icons.put(account, p.get("iconCode"));
                }
                return ok("修改成功");
            case "/uc/ucGetUserInfo":
                return ok(obj("nickName", nickNames.containsKey(account) ? nickNames.get(account) : account,
                        "headPortrait", url() + "/uc/icon" + (icons.containsKey(account) ? icons.get(account) : "1") + ".png",
                        "yCoin", coins(account), "phone", value(phones.get(account)), "email", value(emails.get(account)),
                        "qq", value(qqs.get(account)), "isProtectSet", answers.containsKey(account), "isReal", realNames.containsKey(account) ? 1 : 0));
            case "/wallet/getWalletInfo": {
                List<Object> items = new ArrayList<>();
                items.add(obj("num", 6, "actualPrice", 6, "discountPrice", 6, "discountFlag", "N", "discountRate", 1, "discountName", ""));
                items.add(obj("num", 30, "actualPrice", 30, "discountPrice", 27, "discountFlag", "Y", "discountRate", 0.9, "discountName", "9折"));
                return ok(Arrays.asList(obj("yCoin", coins(account), "items", items)));
            }
            case "/wallet/getWalletDetail": {
                List<Map<String, Object>> records = walletRecords(account);
                int size = Integer.parseInt(p.get("pageSize"));
                int from = Math.min(records.size(), (Integer.parseInt(p.get("pageNum")) - 1) * size);
                return ok(records.subList(from, Math.min(records.size(), from + size)));
            }
            case "/notice/getGameNotice":
                return ok(obj("notices", new ArrayList<>(), "drainage", obj("id", "1", "tittle", "下载手机版",
                        "qrCodeUrl", url() + "/download/index.html", "supportPlatform", "12")));
            case "/question/getQuestionInfo":
                // one questionnaire a user, answered once; its gift is QUESTION_COINS Y coins
                if (answered.contains(account)) {
                    return ok(obj("flag", "1", "message", "您已完成问卷"));
                }
                return ok(obj("flag", "0", "message", "", "sQuestionnaireId", "q1", "title", "用户问卷", "subTitle", "完成问卷领取奖励",
                        "yCount", String.valueOf(QUESTION_COINS), "quesAndOption", Arrays.asList(
                                obj("id", "1", "quesType", 0, "questionDesc", "您的年龄段", "uiLayout", 2, "soList",
                                        Arrays.asList(obj("id", "11", "option", "18岁以下"), obj("id", "12", "option", "18岁及以上"))),
                                obj("id", "2", "quesType", 2, "questionDesc", "您最喜欢的游戏"),
                                obj("id", "3", "quesType", 4, "questionDesc", "您的手机号", "uiLayout", 0))));
            case "/question/submitQuestion":
                if (isEmpty(p.get("answer")) || !answered.add(account)) {
                    return ok(obj("flag", "0", "message", "提交失败"));
                }
                return ok(obj("flag", "4", "message", "提交成功"));
            case "/question/receiveYCoin":
                if (!answered.contains(account) || !questionGifts.add(account)) {
                    return ok(obj("flag", "0", "message", "已经领取过"));
                }
                walletRecords(account).add(0, obj("title", "问卷奖励", "createTimeStr", "2024-01-01 12:00",
                        "consumeFundNum", QUESTION_COINS, "consumeFundNumStr", "+" + QUESTION_COINS));
                return ok(obj("flag", "success", "message", "领取成功"));

            // ---- 积分 ----
            case "/score/getScoreTask": {
                int watched = watched(account);
                return ok(obj("id", String.valueOf(watched + 1), "adUrl", url() + "/video/ad" + (watched + 1) + ".mp4",
                        "starNumber", watched, "endNumber", AD_COUNT, "empty", "Y"));
            }
            case "/score/addSyhdIntegrallDetail": {
                // tips: 1 points given, 2 video already watched, 3 no more videos today, 4 unknown video
                int watched = watched(account);
                int id = p.get("id") != null && p.get("id").matches("\\d+") ? Integer.parseInt(p.get("id")) : 0;
                if (id != watched + 1 || watched >= AD_COUNT) {
                    return ok(obj("tips", id >= 1 && id <= watched ? 2 : watched >= AD_COUNT ? 3 : 4, "value", 0));
                }
                records(account).add(obj("createTime", now(), "integralNumber", 10, "type", "+", "typeName", "观看视频"));
                return ok(obj("tips", 1, "value", 10));
            }
            case "/score/getMyScore":
                return ok(String.valueOf(score(account)));
            case "/score/getScoreDetail": {
                List<Map<String, Object>> records = records(account);
                int size = Integer.parseInt(p.get("pageSize"));
                int from = Math.min(records.size(), (Integer.parseInt(p.get("pageNum")) - 1) * size);
                return ok(records.subList(from, Math.min(records.size(), from + size)));
            }
            case "/score/getIntegralRuleList": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, int[]> rule : RULES.entrySet()) {
                    list.add(obj("id", rule.getKey(), "integralNumber", rule.getValue()[0], "yNumber", rule.getValue()[1]));
                }
                return ok(obj("fundNum", coins(account), "yCoinList", list));
            }
            case "/score/integralExchangeYcoin": {
                int[] rule = RULES.get(p.get("id"));
                if (rule == null || records(account).isEmpty()) {
                    return ok(obj("flag", 0));
                }
                if (score(account) < rule[0]) {
                    return ok(obj("flag", 2));
                }
                records(account).add(obj("createTime", now(), "integralNumber", rule[0], "type", "-", "typeName", "兑换Y币"));
                walletRecords(account).add(0, obj("title", "积分兑换", "createTimeStr", "2024-01-01 12:00", "consumeFundNum", rule[1],
                        "consumeFundNumStr", "+" + rule[1]));
                return ok(obj("flag", 1));
            }

            // ---- 礼包 ----
            case "/gift/getGiftPackageList":
            case "/gift/getMyGiftPackageList": {
                List<Object> list = new ArrayList<>();
                for (String id : GIFTS) {
                    if (path.endsWith("getGiftPackageList") || gifts.contains(account + "/" + id)) {
                        list.add(gift(account, id));
                    }
                }
                return ok(list);
            }
            case "/gift/getGiftPackageDetail":
                return Arrays.asList(GIFTS).contains(p.get("id")) ? ok(gift(account, p.get("id"))) : fail("礼包不存在");
            case "/gift/exchangeGiftPackage":
                return ok(!Arrays.asList(GIFTS).contains(p.get("id")) ? 101 : !gifts.add(account + "/" + p.get("id")) ? 103 : 200);
            case "/gift/getDownloadUrl":
                return ok(obj("androidApkUrl", url() + "/download/app.apk", "h5Url", url() + "/download/index.html"));

            // ---- 支付 ----
            case "/pay/getDiscountInfo": {
                // the coupons the account claimed whose minimum spend the amount reaches, all on page 1;
                // the one taking most off is the default discount
                double totalFee = Double.parseDouble(p.get("totalFee"));
                List<Object> usable = new ArrayList<>();
                int best = 0;
                for (Object[] c : COUPONS) {
                    if ("1".equals(p.get("pageNum")) && coupons.contains(account + "/" + c[0]) && totalFee >= (Integer) c[3]) {
                        usable.add(obj("couponId", c[0], "couponType", "C", "couponAmount", c[2], "minConsumeAmout", c[3],
                                "useGameStr", "全部游戏", "effectEndStr", "2099-12-31 23:59:59", "deviceType", 0, "memos", new ArrayList<>()));
                        best = Math.max(best, (Integer) c[2]);
                    }
                }
                double amount = Math.max(0, totalFee - best);
                return ok(obj("discountFlag", usable.isEmpty() ? "N" : "Y", "discountPrice", usable.isEmpty() ? 0 : amount,
                        "defaultDiscount", obj("totalAmount", amount), "rebate", new ArrayList<>(), "usableCoupon", usable));
            }
            case "/pay/createOrder": {
                if (isEmpty(p.get("orderId")) || isEmpty(p.get("payType"))) {
                    return fail("订单参数错误");
                }
                String orderNo = "XY" + System.currentTimeMillis() + orders.size();
                orders.put(orderNo, p.get("orderId"));
                orderGoods.put(p.get("orderId"), p.get("goodsId"));
                return ok(obj("orderNo", orderNo, "exterOrderNo", p.get("orderId"), "payFlag", "0", "orderStatus", 0));
            }
            case "/pay/getPayQrUrl":
                return orders.containsKey(p.get("orderNo"))
                        ? ok(url() + "/pay/qr?orderNo=" + p.get("orderNo") + "&payType=" + p.get("payType")) : fail("订单不存在");
            case "/pay/queryOrderStatus": {
                // unpaid until the test's own markPaid(the game's orderId)
                String orderId = orders.get(p.get("orderNo"));
                if (orderId == null) {
                    return fail("订单不存在");
                }
                boolean paid = isPaid(orderId);
                return ok(obj("orderNo", p.get("orderNo"), "exterOrderNo", orderId, "payFlag", paid ? "1" : "0", "orderStatus", paid ? 1 : 0));
            }
            case "/coupon/getCouponList": {
                // the mall has two coupons, both on page 1
                List<Object> list = new ArrayList<>();
                for (Object[] c : COUPONS) {
                    if ("1".equals(p.get("pageNum"))) {
                        list.add(obj("couponId", c[0], "couponName", c[1], "couponType", "C", "couponAmount", c[2], "minConsumeAmout", c[3]));
                    }
                }
                return ok(list);
            }
            case "/coupon/receiveCoupon": {
                Object[] coupon = null;
                for (Object[] c : COUPONS) {
                    coupon = c[0].equals(p.get("couponId")) ? c : coupon;
                }
                return coupon == null ? fail("代金券不存在") : !coupons.add(account + "/" + coupon[0]) ? fail("已领取过该代金券") : ok("领取成功");
            }
            case "/coupon/getMineCouponList": {
                List<Object> list = new ArrayList<>();
                for (Object[] c : COUPONS) {
                    if (coupons.contains(account + "/" + c[0])) {
                        list.add(obj("couponId", c[0], "couponCode", "CC" + c[0], "couponName", c[1], "couponType", "C",
                                "couponAmount", c[2], "minConsumeAmout", c[3], "useGameStr", "全部游戏",
                                "effectEndStr", "2099-12-31 23:59:59", "deviceType", 0, "memos", new ArrayList<>()));
                    }
                }
                return ok(list);
            }
            case "/pay/payGift":
                // asked with the order number of the paid order (the pay result's message)
                return ok(paidOrders.contains(orders.get(p.get("orderId")))
                        ? Arrays.asList(obj("giftName", "Y币", "giftIcon", url() + "/gift/ycoin.png", "giftNum", 1)) : new ArrayList<>());
            case "/pay/getCouponMallTip":
                return ok(obj("isShow", "0", "broadcastMsg", ""));

            // ---- 云游戏 / VIP ----
            case "/cloud/getVipUserInfo":
                return ok(vip(account));
            case "/cloud/queryVipPopup": {
                // free users: the open-VIP popup (type 1) at once; expired: the renew popup (type 2);
                // members: the promotion (type 3) after 10 minutes of play
                Map<String, Object> vip = vip(account);
                int playTime = Integer.parseInt(p.get("playTime"));
                if (vip.get("expireVipUser").equals(1)) {
                    return ok(Arrays.asList(obj("type", 2, "vipRemainTime", 0, "delayTime", 0)));
                } else if (vip.get("userType").equals(1)) {
                    return ok(Arrays.asList(obj("type", 3, "vipRemainTime", 0, "delayTime", 600)));
                }
                return ok(Arrays.asList(obj("type", 1, "vipRemainTime", Math.max(0, 1800 - playTime), "delayTime", 0)));
            }
            case "/cloud/getVipGoods":
                return ok(vipGoods());
            case "/cloud/getVipActivityDetail":
                return ok(obj("activityName", "复购活动", "type", 1, "products", vipGoods(), "limitTime", 3600, "rebuy", 1));
            case "/cloud/getVipGameBanner":
                return ok(Arrays.asList(obj("icon", url() + "/banner/1.png", "gameName", "示例云游戏")));
            case "/cloud/checkVipOrder": {
                // unpaid until the test's own markPaid(orderId); a paid order adds the days of its goods to
                // its account's membership (from now, or from the end of a membership still running)
                lastVipOrderId = p.get("orderId");
                if (!isPaid(p.get("orderId"))) {
                    return fail("订单未支付");
                }
                if (!vipOrders.contains(p.get("orderId"))) {
                    Integer days = VIP_DAYS.get(orderGoods.get(p.get("orderId")));
                    if (days == null) {
                        return fail("商品不存在");
                    }
                    vipOrders.add(p.get("orderId"));
                    Map<String, Object> vip = vip(account);
                    long from = vip.get("expireVipUser").equals(0) && vip.get("userType").equals(1)
                            ? Math.max(System.currentTimeMillis(), ((Number) vip.get("expireDate")).longValue()) : System.currentTimeMillis();
                    setVip(account, 1, from + days * 24L * 3600 * 1000, 0);
                }
                return ok(obj("giftType", 0, "giftDesc", ""));
            }
            case "/cloud/uploadDeviceInfo":
                return ok("");
            case "/cloud/getAliConfig":
                return ok(obj("appKey", "stub-" + p.get("refer"), "appSecret", "stub-" + p.get("refer")));
            case "/cloud/thirdQueueReport":
            case "/cloud/getGameClosedModule":
                return ok("");

            // ---- 应用 / 视频 ----
            case "/app/checkNewVersion":
                if (update != null) {
                    return ok(update);
                }
                return ok(obj("isUpdate", "N", "version", p.get("verInt"), "isForce", "0", "packType", p.get("packType")));
            case "/app/offlineGame":
                return ok(obj("appId", p.get("appId"), "registerStatus", "1", "loginStatus", "1", "payStatus", "1"));
            case "/video/getVideoAdList":
                return ok(Arrays.asList(obj("videoId", "1", "videoEpisodes", "1", "videoUrl", url() + "/video/1.mp4",
                        "videoCoverUrl", url() + "/video/1.png")));
            case "/video/videoStatistics":
                return ok(obj("success", 1, "code", 200));

            // ---- 上报 ----
            case "/report/dataReport":
            case "/report/mathineTypeLog":
            case "/report/inputDeviceDataReport":
            case "/report/floatMenuReport":
                return ok(null);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    // ---- cloud VIP ----

    private Map<String, Object> vip(String account) {
        Map<String, Object> vip = vips.get(account);
        return vip != null ? vip : obj("userType", 0, "expireDate", 0, "expireVipUser", 0, "buyType", 0);
    }

    /** The VIP goods by name (the goodsId of their orders) and the days each gives. */
    private static final Map<String, Integer> VIP_DAYS = new LinkedHashMap<>();

    static {
        VIP_DAYS.put("月卡会员", 30);
        VIP_DAYS.put("季卡会员", 90);
    }

    private static List<Map<String, Object>> vipGoods() {
        return Arrays.asList(
                obj("productName", "月卡会员", "productDesc", VIP_DAYS.get("月卡会员") + "天畅玩", "productSubType", 0, "finalPrice", "30",
                        "finalPayPrice", "25", "dayPrice", "0.83", "firstBuy", 1, "onSale", 1, "giftType", 0, "giftDesc", ""),
                obj("productName", "季卡会员", "productDesc", VIP_DAYS.get("季卡会员") + "天畅玩", "productSubType", 0, "finalPrice", "90",
                        "finalPayPrice", "68", "dayPrice", "0.76", "firstBuy", 0, "onSale", 0, "giftType", 1, "giftDesc", "赠送7天"));
    }

    // ---- cloud phone SDK (gameboxlib) ----

    /**
     * The cloud phone SDK's calls, old API (/api/v1/...) and new (/api/armcmapi/sdk/v1/..., /cgaas/api/...):
     * one game (id 1); an apply gets a device while one is free, else a queue place behind one player;
     * each queue poll moves up one place, and place 0 comes with a device. Bodies are
     * {"createTime":..,"msg":"<json>"}; answers {"response":{...}}.
     */
    private MockResponse gameBox(String path, RecordedRequest request) {
        Map<String, Object> msg = new HashMap<>();
        String body = request.getBody().clone().readUtf8();
        if (body.startsWith("{")) {
            Map<?, ?> wrapper = GSON.fromJson(body, Map.class);
            if (wrapper.get("msg") instanceof String) {
                Map<?, ?> fields = GSON.fromJson((String) wrapper.get("msg"), Map.class);
                for (Map.Entry<?, ?> e : fields.entrySet()) {
                    msg.put(String.valueOf(e.getKey()), e.getValue());
                }
            }
        }
        String cuid = String.valueOf(msg.get("cuid"));
        if (path.endsWith("/apps") || path.endsWith("/app/list/page")) {
            okhttp3.HttpUrl url = request.getRequestUrl();
            String id = url.queryParameter("appid") != null ? url.queryParameter("appid") : url.queryParameter("appId");
            String pkg = url.queryParameter("pkgname") != null ? url.queryParameter("pkgname") : url.queryParameter("pkgName");
            String name = url.queryParameter("appName");
            List<Object> apps = new ArrayList<>();
            if ((id == null || id.equals("1")) && (pkg == null || pkg.equals("com.example.cloudgame"))
                    && (name == null || "示例云游戏".contains(name))) {
                apps.add(obj("id", 1, "pkgName", "com.example.cloudgame", "name", "示例云游戏", "size", 1024,
                        "logo", url() + "/game/1.png", "downloadUrl", url() + "/game/1.apk", "launchCount", 0,
                        "totalTime", 3600, "usedTime", 0, "demoPkgName", "com.example.cloudgame"));
            }
            return response(obj("apps", apps));
        } else if (path.endsWith("/device/apply") || path.endsWith("/device/connect/apply")) {
            if (freeDevices > 0) {
                freeDevices--;
                return response(device());
            } else if (Boolean.TRUE.equals(msg.get("playQueue"))) {
                queue.put(cuid, 2);
                return response(rank(2));
            }
            return response(obj("status", 1));
        } else if (path.endsWith("/queue/in") || path.endsWith("/queue/join")) {
            if (!queue.containsKey(cuid)) {
                queue.put(cuid, 2);
            }
            return response(rank(queue.get(cuid)));
        } else if (path.endsWith("/queue/info")) {
            Integer ranking = queue.get(cuid);
            if (ranking == null) {
                return response(obj("queueRanking", -1));
            }
            ranking--;
            if (ranking <= 0) {
                queue.remove(cuid);
                Map<String, Object> device = device();
                device.putAll(rank(0));
                return response(device);
            }
            queue.put(cuid, ranking);
            return response(rank(ranking));
        } else if (path.endsWith("/queue/jump")) {
            Integer ranking = queue.get(cuid);
            if (ranking != null) {
                queue.put(cuid, Math.max(1, ranking - ((Number) msg.get("jumpCount")).intValue()));
            }
            return response(obj("status", 0));
        } else if (path.endsWith("/queue/exit")) {
            return response(obj("status", queue.remove(cuid) != null ? 0 : 1));
        } else if (path.endsWith("/release")) {
            freeDevices++;
            return response(obj("status", 0));
        } else if (path.endsWith("/device/baseinfo")) {
            return response(obj("status", 0));
        }
        return new MockResponse().setResponseCode(404);
    }

    private Map<String, Object> device() {
        devicesGiven++;
        String padCode = "pad" + devicesGiven;
        return obj("padCode", padCode, "deviceToken", "{\"padCode\":\"" + padCode + "\"}", "status", 0,
                "usedTime", 0, "totalTime", 3600);
    }

    private static Map<String, Object> rank(int ranking) {
        Map<String, Object> info = obj("queueRanking", ranking, "queueWaitTime", ranking * 30, "playQueueCount", ranking,
                "supportPlayQueue", true);
        Map<String, Object> map = new LinkedHashMap<>(info);
        map.put("queueInfo", info);
        return map;
    }

    private static MockResponse response(Object data) {
        return raw(obj("response", data));
    }

    // ---- answers ----

    /** A small plain image: one solid circle, its colour taken from the path, on a clear ground. */
    private static MockResponse image(String path) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x808080 | path.hashCode() & 0xFFFFFF));
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        okio.Buffer png = new okio.Buffer();
        try {
            ImageIO.write(image, "png", png.outputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    /** Now as the server writes times, e.g. 2024-01-01 12:00. */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    protected static MockResponse ok(Object data) {
        return raw(obj("code", 200, "status", 1, "message", "", "data", data));
    }

    protected static MockResponse fail(String message) {
        return raw(obj("code", 400, "status", 0, "message", message, "data", null));
    }

    protected static MockResponse raw(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    protected static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    // ---- state ----

    /** A LoginResult for the account, with a new token unless one is given. */
    protected Map<String, Object> login(String account, String userTk) {
        return obj("xyAccount", account, "syhdUserId", account, "userName", account, "loginType", 1,
                "userTk", userTk != null ? userTk : token(account), "gameAccount", account, "gameNickName", account, "xyAccountIsNew", 0);
    }

    protected String token(String account) {
        String userTk = "tk" + Math.abs(random.nextLong());
        tokens.put(userTk, account);
        return userTk;
    }

    /** The user of the request: by its userTk (form or HEAD header), else the xyAccount it names. */
    protected String account(Map<String, String> p, RecordedRequest request) {
        String userTk = p.containsKey("userTk") ? p.get("userTk") : head(request, "userTk");
        return tokens.containsKey(userTk) ? tokens.get(userTk) : value(p.get("xyAccount"));
    }

    protected void send(String phoneOrEmail) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phoneOrEmail, code);
        System.out.println("[GameServerStub] code " + code + " sent to " + phoneOrEmail);
    }

    protected boolean checks(String phoneOrEmail, String code) {
        return phoneOrEmail != null && !isEmpty(code) && code.equals(codes.get(phoneOrEmail));
    }

    private List<Map<String, Object>> records(String account) {
        if (!points.containsKey(account)) {
            points.put(account, new ArrayList<Map<String, Object>>());
        }
        return points.get(account);
    }

    private List<Map<String, Object>> walletRecords(String account) {
        if (!wallet.containsKey(account)) {
            wallet.put(account, new ArrayList<Map<String, Object>>());
        }
        return wallet.get(account);
    }

    /** The Y coin balance: the sum of the account's Y coin records. */
    private int coins(String account) {
        int coins = 0;
        for (Map<String, Object> record : walletRecords(account)) {
            coins += (Integer) record.get("consumeFundNum");
        }
        return coins;
    }

    private int watched(String account) {
        int watched = 0;
        for (Map<String, Object> record : records(account)) {
            watched += record.get("type").equals("+") ? 1 : 0;
        }
        return watched;
    }

    private int score(String account) {
        int score = 0;
        for (Map<String, Object> record : records(account)) {
            score += (record.get("type").equals("-") ? -1 : 1) * (Integer) record.get("integralNumber");
        }
        return score;
    }

    private Map<String, Object> gift(String account, String id) {
        boolean received = gifts.contains(account + "/" + id);
        return obj("packageId", id, "packageTitle", "礼包" + id, "packageContent", "金币x100", "packageImg", url() + "/gift/" + id + ".png",
                "receivingStatus", received ? 1 : 0, "serialNum", received ? "SN" + id + Math.abs(account.hashCode()) : "",
                "beginTimeStr", "2024-01-01", "endTimeStr", "2099-12-31", "packageDrainage", "N", "exchangeRate", "0",
                "remarks", "在游戏内的礼包兑换处输入礼包码");
    }

    // ---- request ----

    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    /** A value of the HEAD header ApiContext builds: {appName=..&appId=..&userTk=..}. */
    private static String head(RecordedRequest request, String key) {
        String head = request.getHeader("HEAD");
        if (head == null) {
            return null;
        }
        for (String pair : head.replaceAll("^\\{|\\}$", "").split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
