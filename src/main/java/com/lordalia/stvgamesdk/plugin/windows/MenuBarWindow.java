/*
 * Shows a transparent popup at the top of the screen with one line of scrolling marquee text, then
 * closes it either when the marquee finishes or when a timer runs out, whichever comes first.
 * initView picks the text from MenubarManager, falling back to a built-in hint, and starts the
 * marquee. Finishing the marquee closes the window and calls unLockBlock on the shared
 * MarqueeSplashTask and MarqueeLoginTask singletons. show places the window and arms the backup
 * timer on Launcher.handler.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.widgets.MarqueeView;

public class MenuBarWindow extends BasePopupWindow {
    public static final String TAG = "MenuBarWindow";
    private static  String textStr = "按遥控器【菜单】键，同步账号到手机";
    /**
     * Vertical offset measured on a 1080-pixel-high design, scaled to the real screen by
     * generateYoffSet.
     */
    private static final int top = 26;
    private MarqueeView marqueeView;
    /**
     * Shared singletons whose unLockBlock is called once the marquee completes.
     */
    private MarqueeSplashTask marqueeTask = MarqueeSplashTask.getInstance();
    private MarqueeLoginTask marqueeLoginTask=MarqueeLoginTask.getInstance();

    public MenuBarWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        setNeedSetParams(true);
        setClickPenetart(true);
        return R.layout.layout_menu_bar;
    }

    @Override
    public void initView(View root) {
        setFocusable(false);
        setOutsideTouchCanDismiss(false);
        marqueeView = (MarqueeView) root.findViewById(R.id.marqueeView);
        marqueeView.setOnMarqueeCompleteListener(new MarqueeView.OnMarqueeCompleteListener() {
            @Override
            public void onMarqueeComplete() {
                // close() checks isShowing, so this is harmless when the backup timer in show()
                // has already dismissed the window.
                close();
                LOG.i(TAG,"跑马灯结束。。");
                if (marqueeTask != null) {
                    marqueeTask.unLockBlock();
                }
                if (marqueeLoginTask!=null){
                    marqueeLoginTask.unLockBlock();
                }
            }
        });
        String marqueeContent = MenubarManager.getMarqueeContent();
        if (!TextUtils.isEmpty(marqueeContent)){
            // Pads short text with trailing spaces to 29 characters before it scrolls.
            marqueeView.setText(formatStr(marqueeContent, 29));
        }else {
            marqueeView.setText(formatStr(textStr, 29));
        }
        MarqueeBean.MarqueeBeanData contentData = MenubarManager.getContentData();
        marqueeView.startMarquee(contentData);
        UMEvent.onEvent(mContext, "ACC_TV_showMenuTip");
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }


    public void show(View parent) {
        showAtLocation(parent, Gravity.TOP, generateXoffSet(), (int) generateYoffSet(top));
        // A 25 s default is used when no content data or no positive speed is available.
        long sumTime = 25 * 1000;
        MarqueeBean.MarqueeBeanData contentData = MenubarManager.getContentData();
        if (contentData!=null && contentData.getSpeed()>0){
            // A missing or non-positive banner count falls back to 2; for example, speed 5 with
            // count 0 gives 2 * 5000 = 10000 ms.
            int bannerCount = contentData.getBannerCount()>0? contentData.getBannerCount():2;
            sumTime = bannerCount * (contentData.getSpeed()*1000);
        }
        // Backup close, so the window goes away even if the marquee never reports completion.
        Launcher.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
                LOG.i(TAG,"self 结束。。");
            }
        },sumTime);
    }



    public void closeGuide(){
    }

    public boolean isGuideShow(){
      return false;
    }

    public void close(){
        if (isShowing()){
            dismiss();
        }
    }

    private float generateYoffSet(int top) {
        // Scales the design offset linearly, e.g. a 720 px screen gives 720 * 26 / 1080 ≈ 17.3 px.
        float finaOffset = DensityUtil.getScreenHeight(mContext) * ((float)top / 1080f);
        LOG.Jack("finaOffset:" + finaOffset);
        return finaOffset;
    }


    private int generateXoffSet() {
        return 0;
    }

    /**
     * Right-pads source with spaces up to targetLength, e.g. ("abc", 5) gives "abc  ". Strings
     * already that long or longer come back unchanged, and null or empty input gives "".
     */
    private static String formatStr(String source, int targetLength) {
        if(TextUtils.isEmpty(source)){
            return "";
        }
        int diff = source.length() >= targetLength ? 0 : targetLength - source.length();
        if (diff == 0) {
            return source;
        }

        StringBuilder result = new StringBuilder(source);
        for (int i = 0; i < diff; i++) {
            result.append(" ");
        }

        return result.toString();
    }

}
