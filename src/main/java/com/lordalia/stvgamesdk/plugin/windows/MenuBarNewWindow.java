/*
 * Shows a full-width marquee bar near the top of the screen as a window added straight to the
 * WindowManager. It removes the bar again after a timed delay or when the marquee finishes. show
 * attaches the view, works out the close delay from the marquee data, starts the scroll and
 * schedules closeRunnable on Launcher.handler. While the marquee animates, each frame checks a
 * stored foreground flag and detaches or reattaches the view to match. dismiss stops the scroll,
 * detaches the view, cancels the timer and unlocks the splash or login marquee task chosen by the
 * data's availableFlag.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.PluginApplication;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.ITask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.MarqueeView;

import java.lang.reflect.Field;

public class MenuBarNewWindow {

    public static final String TAG = "MenuBarWindow";
    /**
     * True when the view is meant to be attached. changeStatus flips it as it removes or re-adds
     * the view, and dismiss sets it back to true so the next show starts as visible.
     */
    private volatile boolean isVisible = true;
    private Context context;
    private View view;
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    private MarqueeSplashTask marqueeTask;
    private MarqueeLoginTask marqueeLoginTask;
    private MarqueeView marqueeView;
    /**
     * Fallback text used when MenubarManager has no marquee content.
     */
    private static String textStr = "按遥控器【菜单】键，同步账号到手机";
    private int flags;
    /**
     * Top offset in 1080-line units, scaled to the real screen height by generateYoffSet.
     */
    private static final int top = 26;
    /**
     * Posted by show on Launcher.handler and removed by both show and dismiss, so at most one
     * timed close is pending.
     */
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            MenuBarNewWindow.this.close();
            LOG.i(TAG, "self 结束。。");
        }
    };

    public MenuBarNewWindow(Context context) {
        this.context = context;
        marqueeTask = MarqueeSplashTask.getInstance();
        marqueeLoginTask = MarqueeLoginTask.getInstance();
        initView();
        initWindowManager();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_menu_bar, null);
        marqueeView = view.findViewById(R.id.marqueeView);
        marqueeView.setOnMarqueeCompleteListener(new MarqueeView.OnMarqueeCompleteListener() {
            @Override
            public void onMarqueeComplete() {
                MenuBarNewWindow.this.close();
                LOG.i(TAG, "跑马灯结束。。");
            }
        });
    }

    private void initWindowManager() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // On TV devices the bar also ignores touches. In both cases it never takes focus, so key
        // presses keep going to the window beneath.
        if (DensityUtil.isTvOption(context)) {
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |          //不获取焦点
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
                    WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |          //不获取焦点
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
                    WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        params.flags = flags;
        params.gravity = Gravity.TOP;
        params.x = generateXoffSet();
        params.y = (int) generateYoffSet(top);

        // On Android 9 and later the cutout mode is set by reflection to 1, the short-edges mode,
        // so the bar may draw into a display cutout. Any reflection failure is ignored and the
        // default stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Field f = params.getClass().getDeclaredField("layoutInDisplayCutoutMode");
                f.setAccessible(true);
                f.set(params, 1);
                LOG.i(TAG, "设置layoutInDisplayCutoutMode = 1");
            } catch (Throwable ignored) {
            }
        }
        params.format = PixelFormat.TRANSPARENT;
    }

    /**
     * Pads the text to at least 29 characters before starting the scroll; the update listener runs
     * changeStatus on every animation frame.
     */
    private void start() {
        String marqueeContent = MenubarManager.getMarqueeContent();
        if (!TextUtils.isEmpty(marqueeContent)) {
            marqueeView.setText(formatStr(marqueeContent, 29));
        } else {
            marqueeView.setText(formatStr(textStr, 29));
        }
        MarqueeBean.MarqueeBeanData marqueeBeanData = MenubarManager.getContentData();
        marqueeView.startMarquee(marqueeBeanData, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                changeStatus();
            }
        });
        UMEvent.onEvent(context, "ACC_TV_showMenuTip");
    }

    public void show() {
        if (windowManager == null) {
            initWindowManager();
        }
        if (view == null) {
            initView();
        }

        // Removing an already attached view first keeps addView from being called on a view that
        // already has a window; the attachment check needs API 19.
        if (Build.VERSION.SDK_INT >= 19 && view.isAttachedToWindow()) {
            LOG.i("gxl","removeView");
            windowManager.removeView(view);
        }
        windowManager.addView(view, params);

        // Example: speed 5 with bannerCount 3 gives 5*1000*3+500 = 15500 ms, and a bannerCount of
        // 0 or less counts as 2, giving 10500 ms. Without data, or with a speed of 0 or less, the
        // bar closes after 25000 ms.
        long timeDuration = 25000;
        MarqueeBean.MarqueeBeanData contentData = MenubarManager.getContentData();
        if (contentData != null) {
            int speed = contentData.getSpeed();
            if(speed > 0){
                int bannerCount = contentData.getBannerCount();
                final int count;
                if (bannerCount > 0) {
                    count = bannerCount;
                } else {
                    count = 2;
                }

                timeDuration = speed * 1000 * count + 500;
            }
        }
        start();
        // Cancelling before posting means a second show restarts the timer instead of queuing
        // another close.
        Launcher.handler.removeCallbacks(closeRunnable);
        Launcher.handler.postDelayed(closeRunnable, timeDuration);
    }

    public void dismiss() {
        LOG.i("gxl","dismiss");
        isVisible = true;
        try {
            // If changeStatus already detached the view, removeView throws, and the inner catch
            // lets the rest of the teardown still run.
            if (windowManager != null && view != null) {
                marqueeView.stopMarquee();
                try {
                    windowManager.removeView(view);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                LOG.i("gxl","removeView");
                Launcher.handler.removeCallbacks(closeRunnable);

                // An availableFlag of 1 unlocks the splash task, 2 unlocks the login task, and any
                // other value unlocks neither; without data both are unlocked.
                MarqueeBean.MarqueeBeanData contentData = MenubarManager.getContentData();
                if (contentData != null) {
                    int type = contentData.getAvailableFlag();
                    if (type == 1) {
                        unLockBlock(marqueeTask);
                    } else if (type == 2) {
                        unLockBlock(marqueeLoginTask);
                    }
                } else {
                    unLockBlock(marqueeTask);
                    unLockBlock(marqueeLoginTask);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void close() {
        dismiss();
    }

    /**
     * Reads "background_status_key" (default true, treated as foreground) and reattaches or
     * detaches the view only when that differs from isVisible, so repeated frames do no window
     * work.
     */
    private void changeStatus() {
        if (view == null) {
            return;
        }
        try {
            boolean status = PreferenceUitl.getInstance(PluginApplication.getApplication()).getBoolean("background_status_key", true);
            if (status) {//前台
                if (isVisible) {
                    return;
                } else {
                    LOG.i("MarqueeView", "gxl VISIBLE");
                    windowManager.addView(view, params);
                    isVisible = true;
                }
            } else {//后台
                if (!isVisible) {
                    return;
                } else {
                    LOG.i("MarqueeView", "gxl INVISIBLE");
                    windowManager.removeView(view);
                    isVisible = false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void unLockBlock(ITask task) {
        if (task != null) {
            task.unLockBlock();
        }
    }

    /**
     * Scales a 1080-based offset: 26 on a 720-pixel-high screen gives 720*26/1080 = 17.33, which
     * the caller truncates to 17.
     */
    private float generateYoffSet(int top) {
        int screenHeight = DensityUtil.getScreenHeight(context);
        float offset = (top / 1080f);
        float finaOffset = screenHeight * offset;
        LOG.Jack("finaOffset:" + finaOffset);
        return finaOffset;
    }

    /**
     * Right-pads with spaces to needNum characters: "abc" with 29 becomes "abc" plus 26 spaces.
     * Longer text is kept as is, and null or empty text gives an empty string.
     */
    private static String formatStr(String originStr, int needNum) {
        String result = "";
        if (!TextUtils.isEmpty(originStr)) {
            int curLength = originStr.length();
            if (curLength >= needNum) {
                result = originStr;
            } else {
                int fillCount = needNum - curLength;
                StringBuilder sb = new StringBuilder(originStr);
                for (int i = 0; i < fillCount; i++) {
                    sb.append(" ");
                }
                result = sb.toString();
            }
        }
        return result;
    }

    /**
     * The width is MATCH_PARENT, so the bar is placed with no horizontal offset.
     */
    private int generateXoffSet() {
        return 0;
    }

    public boolean isGuideShow() {
        return false;
    }

    public void closeGuide() {

    }
}
