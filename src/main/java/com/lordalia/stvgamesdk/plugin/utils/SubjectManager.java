/*
 * Supplies brand-dependent texts and drawable resource ids from one eagerly created singleton.
 * Each getter compares the stored app id with KDYG, returning the KDYG variant on a match and the
 * default variant otherwise. Callers therefore never branch on the app id themselves.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

import java.util.Arrays;
import java.util.List;

/**
 * 按 appId 区分品牌主体
 */
public class SubjectManager {

    public final static int KDYG = 117025;

    public static SubjectManager instance = new SubjectManager();

    private String[] subjects = new String[]{"小y游戏", "小y科技", "蕉玩科技"};
    /**
     * This value is read once, when the singleton is built during class initialization, so a later
     * change to Launcher.mAppId is not seen by any getter.
     */
    private int mAppid = Launcher.mAppId;

    private SubjectManager() {
    }

    public static SubjectManager getInstance() {
        return instance;
    }

    /**
     * An empty subject, or one from the subjects array, yields the app-id-dependent name. Any
     * other text yields the default name even under KDYG. For example, an unknown subject with
     * mAppid equal to KDYG still returns the default name.
     */
    public String getSubjectName(String subject) {
        if (TextUtils.isEmpty(subject)) {
            return mAppid == KDYG ? "蕉玩科技" : "小y科技";
        } else {
            List<String> sjlist = Arrays.asList(subjects);
            boolean result = sjlist.contains(subject);
            if (result) {
                return mAppid == KDYG ? "蕉玩科技" : "小y科技";

            } else {
                return "小y科技";
            }
        }
    }
    public String getSubjectName() {
        return getSubjectName(null);
    }

    public String getAccountDesc() {
        return mAppid == KDYG ? "账号" : "小y账号";
    }
    public String getLoginTips() {
        return mAppid == KDYG ? "使用账号登录，享受更多游戏福利" : "使用小y账号登录，享受更多游戏福利";
    }

    public String getShortSubject() {
        return mAppid == KDYG ? "蕉玩" : "小y";
    }

    //0:表示小y    1：表示优号
    public int getSubjectType(){
        return mAppid == KDYG ? 1 : 0;
    }

    public boolean isYouHao() {
        return getSubjectType() == 1;
    }

    public String getPayDesc() {
        return mAppid == KDYG ? "金币" : "y币";
    }

    public int getPaySrc() {
        return mAppid == KDYG ? R.drawable.jw_plugin_ycoin_desc : R.drawable.plugin_ycoin_desc;
    }

    /**
     * Only payType 0 and 1 are tested. Any other value, including negatives, falls through to the
     * third line drawable of the chosen brand.
     */
    public int getPayGold(int payType) {
        if (mAppid == KDYG) {
            if (payType == 0) {
                return R.drawable.wallet_jw_line1;
            } else if (payType == 1) {
                return R.drawable.wallet_jw_line2;
            } else {
                return R.drawable.wallet_jw_line3;
            }
        }
        if (payType == 0) {
            return R.drawable.wallet_ycoin_line1;
        } else if (payType == 1) {
            return R.drawable.wallet_ycoin_line2;
        } else {
            return R.drawable.wallet_ycoin_line3;
        }

    }

    public int getPayGold() {
        return mAppid == KDYG ? R.drawable.jw_gold_bg : R.drawable.y_glod_bg;
    }

    public int getXyLogo() {
        return mAppid == KDYG ? R.drawable.jw_logo_new : R.drawable.xy_logo_new;
    }

    public int getQrCenterImg() {
        return mAppid == KDYG ? R.drawable.jw_qr_center_img : R.drawable.qr_center_img;
    }

    /**
     * app的logo
     */
    public int getLoginIcon() {
        return mAppid == KDYG ? R.drawable.jw_icon : R.drawable.icon_ph_account;
    }

    public int getDefaultIcon() {
        return mAppid == KDYG ? R.drawable.jw_default_circle_icon : R.drawable.uc_default_circle_icon;
    }

    /**
     * 方形的头像
     */
    public int getSquareIcon() {
        return mAppid == KDYG ? R.drawable.jw_icon_square : R.drawable.login_account_selected;
    }

    public int getFloatIcon() {
        return getFloatIcon(false);
    }

    /**
     * isPortrait only matters outside KDYG; the KDYG brand has a single floating icon for both
     * orientations.
     */
    public int getFloatIcon(boolean isPortrait) {
        return mAppid == KDYG ? R.drawable.jw_float_menu_btn_img : (isPortrait ? R.drawable.ic_float : R.drawable.float_menu_btn_img);
    }


    /**
     * 替换掉原来y币的字样
     * @param text eg:10奖金（10y币）
     * @return 10奖金（10金币）
     */
    public String filterYCoin(String text) {
        // Non-KDYG apps get the text back unchanged, and null or empty text is also returned as
        // is.
        if (!isYouHao()) {
            return text;
        }
        if (!TextUtils.isEmpty(text)) {
            return text.replace("y币", "金币");
        }
        return text;
    }


}
