/*
 * Maps a loginType code to the label, icon selector and background selector of one login button,
 * using the codes listed on the loginType field. The text for codes 0 and 3 and the drawables for
 * code 0 also depend on SubjectManager or ChannelUtils, so the same code can give different
 * results in different builds or channels.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

public class LoginBtnItem {
    /**
     * Only stored here; none of the label or drawable methods read it.
     */
    private int position;//按钮在列表中的位置

    private int loginType;//0账号登录,1微信登录,2手机登录,3渠道登录,4游客登录,5QQ登录,7同步账号登录
    public LoginBtnItem() {
    }

    public LoginBtnItem(int loginType) {
        this.loginType = loginType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getBtnText() {
        // Starts empty, so any code not matched below, such as 6, returns an empty label rather
        // than null.
        String text = "";
        if (loginType == 0) {
            text = SubjectManager.getInstance().getShortSubject() + "登录";
        } else if (loginType == 1) {
            text = "微信登录";
        } else if (loginType == 2) {
            text = "手机登录";
        } else if (loginType == 3) {
            // isXiaoMiChannel is checked first, so a channel matching both checks gets its label;
            // a channel matching neither gets the generic third-party label.
            if (ChannelUtils.isXiaoMiChannel()) {
                text = "小米登录";
            } else {
                if(ChannelUtils.isMiGuXiaoYChannel()){
                    text = "咪咕登录";
                } else {
                    text = "三方登录";
                }
            }
        } else if (loginType == 4) {
            text = "游客登录";
        } else if (loginType == 5) {
            text = "QQ登录";
        } else if (loginType == 7) {
            text = "同步账号登录";
        }
        return text;
    }
    public int getBtnSelector() {
        // Code 0 switches drawable on SubjectManager.isYouHao; each other listed code has one
        // fixed selector.
        if(loginType == 0){
            return SubjectManager.getInstance().isYouHao() ? R.drawable.login_jiaowan_selector : R.drawable.login_account_selector;
        } else if (loginType == 1) {
            return R.drawable.login_wechat_selector;
        } else if (loginType == 2) {
            return R.drawable.login_phone_selector;
        } else if (loginType == 3) {
            return R.drawable.login_channel_selector;
        }else if (loginType == 4) {
            return R.drawable.login_visitor_selector;
        }else if (loginType == 5) {
            return R.drawable.login_qq_selector;
        } else if (loginType == 7) {
            return R.drawable.login_sync_selector;
        }
        // 0 is returned for any unmatched code, such as 6; Android never assigns 0 as a resource
        // id, so it stands for no drawable.
        return 0;

    }
    /**
     * Follows the same code-to-drawable table as getBtnSelector, but with background selectors;
     * keep the two in step when adding a code.
     */
    public int getBtnBgSelector() {
        if(loginType == 0){
            return SubjectManager.getInstance().isYouHao() ? R.drawable.left_menu_bg_jiaowan_seletor : R.drawable.left_menu_bg_account_seletor;
        } else if (loginType == 1) {
            return R.drawable.left_menu_bg_wechat_seletor;
        } else if (loginType == 2) {
            return R.drawable.left_menu_bg_phone_seletor;
        } else if (loginType == 3) {
            return R.drawable.left_menu_bg_channel_seletor;
        }else if (loginType == 4) {
            return R.drawable.left_menu_bg_visitor_seletor;
        }else if (loginType == 5) {
            return R.drawable.left_menu_bg_qq_seletor;
        } else if (loginType == 7) {
            return R.drawable.left_menu_bg_sync_seletor;
        }
        return 0;

    }
}
