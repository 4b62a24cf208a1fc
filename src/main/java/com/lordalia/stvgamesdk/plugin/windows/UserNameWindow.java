/*
 * Small non-focusable popup in the top-right corner that greets the user by name. show places it
 * with offsets taken from a 1080-high design and scaled to the current screen height. setUserName
 * masks the name and writes it after a "Hi，" prefix, centring or left-aligning it by length.
 * initView must have run first, so that tv_user_name exists.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.RegexValidateUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringLength;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

public class UserNameWindow extends BasePopupWindow {

    private TextView tv_user_name;

    public UserNameWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Clears the base class's need-set-params flag as a side effect of supplying the layout.
        setNeedSetParams(false);
        return R.layout.layout_user_name;
    }

    @Override
    public void initView(View root) {
        // The popup is neither focusable nor closed by touches outside it.
        setFocusable(false);
        setOutsideTouchable(false);
        tv_user_name = (TextView) root.findViewById(R.id.tv_user_name);
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }


    public void show(View root) {
        // With RIGHT|TOP gravity, the x offset counts in from the right edge and the y offset
        // counts down from the top.
        showAtLocation(root, Gravity.RIGHT | Gravity.TOP, (int) generateXoffSet(), (int) generateYoffSet(78));
    }

    private float generateXoffSet() {
        // The horizontal offset is also scaled by screen height, not width: 114 design pixels on a
        // 720 px tall screen gives 76.
        return generateYoffSet(114);
    }

    // 按1080高度的设计稿换算到当前屏幕高度
    private float generateYoffSet(int originOffset) {
        // On a 720 px tall screen, 78 gives 78 / 1080 × 720 = 52.0.
        float addHeight = originOffset*1f/1080f * DensityUtil.getScreenHeight(mContext);
        LOG.Jack("finaOffset:"+addHeight);
        return addHeight;
    }


    public void setUserName(String gameUserName) {
        if (StringUtils.isEmpty(gameUserName)) {
            gameUserName = "";
        }
        // A cell number keeps its first three and last four digits, so 12345678901 becomes
        // 123****8901.
        if (RegexValidateUtil.checkCellphone(gameUserName)) {
            gameUserName = gameUserName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }

        // 用户名前面加"Hi，"；用户类型为3且用户名长于6位时做星号处理
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if(userLogin != null ){
            int userType = userLogin.getInitInfo().getUserType();
            if(userType == 3 && gameUserName.length() > 6){
                gameUserName = StringUtils.getStarString3(gameUserName,3, 3);
            }
        }
        String str = "Hi，" + gameUserName;
        // Greetings longer than 15 by StringLength's count are left-aligned and vertically
        // centred; shorter ones are fully centred.
        if (StringLength.length(str) > 15) {
            tv_user_name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            tv_user_name.setGravity(Gravity.CENTER);
        }
        tv_user_name.setText(str);
    }
}
