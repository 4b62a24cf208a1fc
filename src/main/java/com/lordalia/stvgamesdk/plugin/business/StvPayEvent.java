/*
 * Handles a pay request. Payment is blocked first when the game is shut down (outside cloud mode),
 * or on one channel when the device is not a phone. The order is parsed only after those checks.
 * In cloud mode it goes over IPC as a "pay" message; otherwise the device type, description and
 * pay type are set, a visitor bind hint is shown, and backupBindAction picks a discount mode.
 * discountChoose then fetches discounts and either shows DiscountChooseDialog or calls the
 * launcher's stvPay. Every early return hides the cloud VIP loading view first.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.VisitorBindHintUitl;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付
 */
public class StvPayEvent extends ObservableEvent {
    public static final String NAME = "StvPayEvent";

    /**
     * These are preference keys: KEY_YST_TIMES counts pay attempts on the TV path for one channel
     * and app pair, and KEY_YST_TVPAY records whether the latest request took that path.
     */
    public static final String KEY_YST_TIMES = "KEY_YST_TIMES";
    public static final String KEY_YST_TVPAY = "KEY_YST_TVPAY";
    /**
     * This static switch, when true, forces pay type 0 in the same way as the named channel and
     * Utils.useXiaoYPay do.
     */
    public static boolean debugUserXiaoyPay = false;


    @Override
    public void run() {
        LOG.i("StvPayEvent:", "run");
        OfflineGame offineGame = OfflineManager.getInstance().getOffineGame();
        //停服处理
        if (offineGame != null && !CloudUtil.isCloud()) {
            String payStatus = offineGame.getPayStatus();
            if (!StringUtil.isEmpty(payStatus) && "0".equals(payStatus)) {
                final String msg = "游戏已经停服,支付已经禁止了";
                LOG.i("StvPayEvent", msg);
                CloudVipManager.getInstance().hideCloudVipViewLoading();
                Launcher.getInstance().payCallBack(0, -2, msg);
                final MyAlertDialog alertDialog = MyAlertDialog.getInstance(Launcher.activity);
                alertDialog.hideCancleBtn();
                alertDialog.setAlertMes(offineGame.getPayTextShow());
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
                return;
            }
        }

        // On this channel, a non-phone device cannot pay: a toast asks for the phone version and
        // KeyEventInvocationHandler.onMenuClickedUserCenter is called instead.
        if (ApiConstant.CHANNEL_SHIBOYUN_XIAOY.equals(Launcher.mChannel) && !DensityUtil.isPhone(Launcher.getInstance().getContext())) {
            CloudVipManager.getInstance().hideCloudVipViewLoading();
            ToastUtil.show(Launcher.getInstance().getContext(), "请下载手机版完成支付");
            KeyEventInvocationHandler.onMenuClickedUserCenter();
            return;
        }
        // The payload is read only after the checks above. A null result ends the flow with
        // nothing reported except the hidden loading view.
        StvPayInfo info = GsonUtil.parseJsonToBean(getData(), StvPayInfo.class);
        if (info == null) {
            CloudVipManager.getInstance().hideCloudVipViewLoading();
            return;
        }
        Log.i("StvPayEvent", "订单信息 " + info.toString());
        //云端处理
         if (CloudUtil.isCloud()) {
             CloudVipManager.getInstance().hideCloudVipViewLoading();
            ApiEventMsg apiEventMsg = new ApiEventMsg("pay");
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", info.getOrderId());
            map.put("goodsId", info.getGoodsId());
            // Money is sent as the string form of the total fee. Attach is sent URL-encoded as
            // UTF-8, and only when it is non-empty; if encoding throws, it falls back to an empty
            // string.
            map.put("money", String.valueOf(info.getTotalFee()));
            map.put("payDesc", info.getDetail());
            if (!TextUtils.isEmpty(info.getAttach())) {
                  String sub = "";
                 try {
                       sub = URLEncoder.encode(info.getAttach(), "UTF-8");
                   } catch (UnsupportedEncodingException e) {
                      e.printStackTrace();
                 }
                 map.put("attach", sub);
             }
            apiEventMsg.setValue(map);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
        } else {
            // For one channel and app id on a non-phone device, each request bumps a stored
            // counter and shows the pay guide. Odd counts stop here: the first request stores 1
            // and returns, and the second stores 2 and goes on to pay. Every other case sets the
            // TV-pay flag to false.
            if (ApiConstant.CHANNEL_YISHITENG.equals(Launcher.mChannel) && Launcher.mAppId == 1021 && !DensityUtil.isPhone(Launcher.getInstance().getContext())) {
                PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveBoolean(KEY_YST_TVPAY, true);
                int times = PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getInt(KEY_YST_TIMES, 0);
                times++;
                PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveInt(KEY_YST_TIMES, times);
                Launcher.getInstance().getAdControl().showPayGuide();
                if (isOdd(times)) {
                    CloudVipManager.getInstance().hideCloudVipViewLoading();
                    return;
                }
            } else {
                PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveBoolean(KEY_YST_TVPAY, false);
            }

            // The phone or TV decision is made once here, and backupBindAction branches on it
            // later.
            info.setTvOrPhone(DensityUtil.isPhone(Launcher.getInstance().getContext()) ? "Phone" : "TV");
            LOG.e("StvPayEvent", info.getTvOrPhone()+" = =======  ");
            // 订单描述前加上游戏名称，格式为：游戏名称-描述，最长25个字符
            String tempDetail = "";
            // The app name prefix is skipped for goods type 3 or when no context is available. The
            // joined text is then cut to 25 characters: a 20-character name, a "-" and a
            // 10-character detail make 31 characters, and only the first 25 are kept.
            if (Launcher.getInstance() != null && Launcher.getInstance().getContext() != null
                    && info.getGoodsType()!=3) {
                tempDetail = DeviceState.getAppName(Launcher.getInstance().getContext())+"-";
            }
            tempDetail = tempDetail + info.getDetail();
            if(!TextUtils.isEmpty(tempDetail) && tempDetail.length() > 25 ){
                info.setDetail(tempDetail.substring(0, 25));
            }else{
                info.setDetail(tempDetail);
            }
            // nonsupportPay is a comma-separated channel list from online config. An exact,
            // case-sensitive match aborts the request with payCallBack(2, -2, "").
            String nonsupportPay = OnlineConfigHelper.getInstance().getOnlineConfigParams("nonsupportPay");
            if (!TextUtils.isEmpty(nonsupportPay)) {
                for (String channel : nonsupportPay.split(",")) {
                    if (Launcher.mChannel.equals(channel)) {
                        LOG.i("StvPayEvent", "不支持支付");
                        CloudVipManager.getInstance().hideCloudVipViewLoading();
                        Launcher.getInstance().payCallBack(2, -2, "");
                        return;
                    }
                }
            }
            // This second list is matched case-insensitively, and a match only sets a flag that
            // pushes the pay type to 2 below.
            boolean nonsupprtCurChannel = false;
            String channels = OnlineConfigHelper.getInstance().getOnlineConfigParams("nonsupport_xy_phone_pay");
            LOG.i("StvPayEvent", "channels->" + channels);
            if (!TextUtils.isEmpty(channels)) {
                String[] str = channels.split(",");
                for (String channel : str) {
                    if (Launcher.mChannel.toLowerCase().equalsIgnoreCase(channel)) {
                        nonsupprtCurChannel = true;
                        break;
                    }
                }
            
           }
            
            boolean xiaoyCheckSuc=Utils.useXiaoYPay(Launcher.getInstance().getContext());
            LOG.i("StvPayEvent", "nonsupprtCurChannel->" + nonsupprtCurChannel);
            LOG.i("StvPayEvent", "isUseChannelPay->" + XYSDK.getInstance().isUseChannelPay());
            LOG.i("StvPayEvent", "isPhoneChannel->" + XYSDK.getInstance().isPhoneChannel());
            // Pay type 0 is forced for a named channel, when Utils.useXiaoYPay passes, or under
            // the debug switch. Otherwise type 2 is chosen when XYSDK uses channel pay on a
            // non-phone device, when the channel is in the second list, or when XYSDK reports a
            // phone channel; in all other cases it is 0.
            if ((Launcher.mChannel.equalsIgnoreCase("Alixiaoy") || xiaoyCheckSuc|| StvPayEvent.debugUserXiaoyPay)) {
                LOG.i("StvPayEvent", "force_use_xiaoy");
                info.setPayType(0);
            } else {
                if ((XYSDK.getInstance().isUseChannelPay() && !DensityUtil.isPhone(null)) || nonsupprtCurChannel ||XYSDK.getInstance().isPhoneChannel()) {
                    info.setPayType(2);
                } else {
                    info.setPayType(0);
                }
            }
            LOG.i("StvPayEvent", "PayType" + info.getPayType());
            // The three listener outcomes (ok, cancel, not a visitor) all continue the same way
            // into backupBindAction, and RecordStatusUtil's product-pay state drives the hint.
            VisitorBindHintUitl visitorBindHintUitl = VisitorBindHintUitl.getInstance();
            visitorBindHintUitl.setBindHintOnClickListener(new VisitorBindHintUitl.BindHintOnClickListener() {
                @Override
                public void bindHintOk() {
                    backupBindAction(info);
                }

                @Override
                public void bindHintCancle() {
                    backupBindAction(info);
                }

                @Override
                public void notVisitor() {
                    backupBindAction(info);
                }
            });
            visitorBindHintUitl.hintVisitorBind(RecordStatusUtil.getInstance().isProductPay());
        }
    }

    /**
     * TV orders use mode 0 (the discount dialog), unless SubjectManager reports isYouHao, and on
     * one channel a confirm dialog appears first. Phone orders and the isYouHao case use mode 1,
     * which pays without the dialog.
     */
    public void backupBindAction(final StvPayInfo info) {
        if (info.getTvOrPhone().equalsIgnoreCase("TV") && !SubjectManager.getInstance().isYouHao()) {
            if (Launcher.mChannel.equalsIgnoreCase("shiboyun")) {
                CloudVipManager.getInstance().hideCloudVipViewLoading();
                final MyAlertDialog alertDialog = MyAlertDialog.getInstance(Launcher.getInstance().getContext());
                // The fee is shown multiplied by 100.0, so a total fee of 6 appears as 600.0.
                alertDialog.setAlertMes("确认花费" + info.getTotalFee() * 100.0 + "云币购买\"" + info.getDetail() + "\"？");
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        discountChoose(info, 0);
                    }
                });
                alertDialog.show();
            } else {
                discountChoose(info, 0);
            }
        } else {
            discountChoose(info, 1);
        }

    }

    /**
     * Requests discounts for the order's total fee and goods type, and the flow ends in the
     * callback. Mode 0 normally shows DiscountChooseDialog; mode 1 fills in the cash fee and
     * discount price and calls stvPay. Both callbacks hide the loading view.
     */
    private void discountChoose(final StvPayInfo info, final int mode) {
        // The pay environment code and the first page of 10 discounts are asked for, and the app id
        // is passed for both id parameters (DiscountListDialog loads the next pages).
        String os = "1";//支付环境
        String pageNum = "1";//页码
        String pageSize = "10";//每页条数
        Api.getDiscountInfo(Launcher.activity, Launcher.mChannel
                , String.valueOf(Launcher.mAppId), String.valueOf(Launcher.mAppId)
                , String.valueOf(info.getTotalFee()), os, pageNum, pageSize
                , info.getGoodsType(), new JsonCallback<DiscountInfos>() {

                    @Override
                    public void onError(Exception error) {
                        // On failure, mode 0 still opens the dialog with no discount info. Mode 1
                        // pays the full total fee, used as both the cash fee and the discount
                        // price.
                        LOG.i("JsonCallback", "getDiscountInfo 失败:" + error.getMessage());
                        CloudVipManager.getInstance().hideCloudVipViewLoading();
                        if (mode == 0) {
                            DiscountChooseDialog dialog = new DiscountChooseDialog(Launcher.getInstance().getContext(), info);
                            dialog.setDiscountInfo(null);
                            dialog.show();
                        } else {
                            info.setCashFee(info.getTotalFee());
                            info.setDiscountPrice(info.getTotalFee());
                            Launcher.getInstance().stvPay(info);
                        }

                    }

                    @Override
                    public void onResponse(DiscountInfos discountInfos) {
                        LOG.e("DiscountChooseDialog", " onResponse response = " + discountInfos.toString());
                        CloudVipManager.getInstance().hideCloudVipViewLoading();
                        if (mode == 0) {
                            // Mode 0 skips the dialog only when the flag is "N" in any case, the
                            // pay type is 2 and the discount price is 0; the order is then paid
                            // unchanged.
                            if (discountInfos.getDiscountFlag().equalsIgnoreCase("N") && info.getPayType() == 2 && discountInfos.getDiscountPrice() == 0) {
                                Launcher.getInstance().stvPay(info);
                            } else {
                                DiscountChooseDialog dialog = new DiscountChooseDialog(Launcher.getInstance().getContext(), info);
                                dialog.setDiscountInfo(discountInfos);
                                dialog.show();
                            }
                        } else {
                            // With a default discount, the cash fee becomes its total amount and
                            // the discount price comes from the response. Without one, both fall
                            // back to the total fee.
                            if (discountInfos != null && discountInfos.getDefaultDiscount() != null) {
                                if (discountInfos.getDefaultDiscount() != null) {
                                    info.setCashFee(discountInfos.getDefaultDiscount().getTotalAmount());
                                } else {
                                    info.setCashFee(info.getTotalFee());
                                }
                                info.setDiscountPrice(discountInfos.getDiscountPrice());
                            } else {
                                info.setCashFee(info.getTotalFee());
                                info.setDiscountPrice(info.getTotalFee());
                            }
                            Launcher.getInstance().stvPay(info);
                        }
                    }
                });
    }


    /**
     * This is applied to the stored attempt counter. Java's % keeps the sign, so -3 % 2 is -1, and
     * negative odd values also count as odd.
     */
    public boolean isOdd(int value) {
        return value % 2 != 0;
    }
}
