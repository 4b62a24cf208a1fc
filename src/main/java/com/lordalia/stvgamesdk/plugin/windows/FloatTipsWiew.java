/*
 * Shows one floating hint image over the current activity through WindowManager. tipsAnalysis
 * parses a JSON command into static tips and shows or hides the hint. A new instance reads
 * showType and the position from tips to pick a drawable and place the window. A single instance
 * lives in a static field; hide clears it so the next show rebuilds from the latest tips.
 * Separately, setExecuteTouch stores a touch config that executeTouchOnBack replays as a tap.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ExecuteTouch;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.InstrumentationHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatTipsWiew {

    /**
     * Single shared instance: created by showTips and set to null by hide.
     */
    private static FloatTipsWiew floatTipsWiew;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private int flags;
    private Context mContext;
    /**
     * Tracks whether contentView has been added, so showTips does not add it a second time.
     */
    private boolean showing;

    private View contentView;
    private ImageView iv_tips;
    private Map<String, Integer> tipsMap;
    /**
     * Must be set by tipsAnalysis before an instance is built, because setTips reads it during
     * construction.
     */
    private static JSONObject tips;
    private static ExecuteTouch executeTouch;
    private String showType;//显示类型
    private int showPosX;
    private int showPosY;

    /**
     * tipsMap is filled first because initWindowManager calls setTips, which looks up the drawable
     * in it.
     */
    public FloatTipsWiew() {
        setTipsMap();
        initWindowManager();
    }

    private void initWindowManager() {
        mContext = Launcher.activity;
        // Without an activity, windowManager stays null, show and hide do nothing, and showTips
        // will try to construct again on its next call.
        if (mContext == null) {
            return;
        }
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window takes no focus, and touches outside it pass through to the app underneath.
        flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |       //全屏
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | //可超出屏幕
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |  //外部触摸传给下层
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;     //不可聚焦
        params.flags = flags;

        setTips();
    }

    private void setTips() {
        //获取配置的数据
        try {
            // A missing key throws JSONException, which is caught; the fields left unread keep
            // their defaults (null or 0 on a new instance).
            showType = tips.getString("showType");
            showPosX = tips.getInt("showPosX");
            showPosY = tips.getInt("showPosY");
        } catch (JSONException e) {
            Log.d("xyz", "setTips: --------未获取到数据---------");
            e.printStackTrace();
        }
        params.format = PixelFormat.TRANSLUCENT;
        // x is showPosX minus half the screen width and y is half the screen height minus
        // showPosY; on a 1920x1080 screen, showPosX 1200 and showPosY 300 give x 240 and y 240.
        params.x = showPosX - DensityUtil.getRealScreenWidthOfPx(Launcher.activity) / 2;
        params.y = -showPosY + DensityUtil.getRealScreenHeightOfPx(Launcher.activity) / 2;
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflate.inflate(R.layout.layout_float_tips_view, null);
        iv_tips = contentView.findViewById(R.id.iv_tips);
        Log.d("xyz", "setTips:  === " + tipsMap.get(showType) + "     " + showType);
        // An unknown or null showType yields null, so the image from the layout is left as it is.
        Integer tipsRes = tipsMap.get(showType);
        if (tipsRes != null) {
            iv_tips.setImageResource(tipsRes);
        }
        iv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Keys are the showType strings the JSON may name; values are the drawables shown for them.
     */
    public void setTipsMap() {
        tipsMap = new HashMap<>();
        tipsMap.put("tipsCatch",
                R.drawable.icon_driection_key_up_catch);
        tipsMap.put("tipsSynthesize", R.drawable.icon_synthesize_key);
        tipsMap.put("tipsReopen",
                R.drawable.icon_driection_key_up_reopen);
        tipsMap.put("tipsExit",
                R.drawable.icon_return_key_exit);
        tipsMap.put("tipsContince",
                R.drawable.icon_ok_continue_game);
        tipsMap.put("tipsSkipPlot",
                R.drawable.icon_return_key_skip_plot);
        tipsMap.put("qhjx_chaojue",
                R.drawable.qhjx_chaojue);
    }

    public void show() {
        if (windowManager == null) {
            return;
        }
        windowManager.addView(contentView, params);
        showing = true;
    }

    /**
     * Dropping the singleton makes the next showTips build a fresh instance from the current tips.
     */
    public void hide() {
        if (windowManager == null) {
            return;
        }
        windowManager.removeView(contentView);
        floatTipsWiew = null;
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public static void showTips() {
        if (!CloudUtil.isStreamApp()) {
            //只有在本地APP才显示悬浮窗
            if (floatTipsWiew == null || floatTipsWiew.windowManager == null) {
                floatTipsWiew = new FloatTipsWiew();
            }
            if (!floatTipsWiew.isShowing()) {
                floatTipsWiew.show();
            }
        }

    }

    public static void hideTips() {
        if (floatTipsWiew != null) {
            floatTipsWiew.hide();
        }
    }

    /**
     * For {"showTips":1,"showType":"tipsExit","showPosX":100,"showPosY":200}, tips is replaced and
     * the exit hint is shown. Without a "showTips" key, only tips is updated, and any parse error
     * is swallowed.
     */
    public static void tipsAnalysis(String showTips) {
        try {
            Log.d("xyz", "tipsAnalysis: 显示内容 ===== " + showTips);
            tips = new JSONObject(showTips);
            if (tips.has("showTips")) {
                int typeTips = tips.getInt("showTips");
                if (typeTips == 1) {
                    showTips();
                } else {
                    hideTips();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setExecuteTouch(String showTouch) {
        LOG.i("xyz", "setExecuteTouch:" + showTouch);
        // An empty string leaves the previous touch config in place.
        if (!TextUtils.isEmpty(showTouch)) {
            executeTouch = GsonUtil.parseJsonToBean(showTouch, ExecuteTouch.class);
        }
    }


    public static void executeTouchOnBack() {
        // The tap is sent at the stored coordinates only when the config exists and its
        // executeTouch value is 1.
        if (executeTouch != null && executeTouch.getExecuteTouch() == 1) {
            InstrumentationHelper.getInstance().sendTouchClick(executeTouch.getX(), executeTouch.getY());
        }
    }
}
