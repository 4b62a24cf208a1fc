/*
 * Shows a PopupWindow with a single enter-game button, centred over an activity. Pressing the
 * button runs the optional callback and then dismisses the popup. On both the root view and the
 * button, a back key down asks Launcher to show its exit prompt with code 1 and consumes the key.
 * A menu key down is forwarded to KeyEventInvocationHandler but not consumed. Each new instance
 * overwrites the static enterIntoGame, so dissmissEnterBtn only reaches the most recently built
 * popup.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class EnterIntoGame {
    /**
     * Holds the most recently constructed instance; the constructor overwrites it every time.
     */
    public static EnterIntoGame enterIntoGame;
    private Context mContext;

    private static final String TAG = "EnterIntoGame";
    private Button btn_enter_into_game;
    private PopupWindow popupWindow;
    private EnterIntoGameCallback callback;


    public EnterIntoGame(final Context context) {
        this.mContext = context;
        enterIntoGame = this;
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = layoutInflater.inflate(R.layout.layout_enter_into_game, null);
        parent.setFocusable(true);
        parent.setFocusableInTouchMode(true);
        // A focusable popup takes key events away from the activity underneath, which the key
        // listeners below depend on.
        popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Catches keys that reach the root view while the button is not focused.
        parent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LOG.i(TAG, "btn START 1");
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LOG.i(TAG, "btn START 2");
                        Launcher.getInstance().showExit(1);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        KeyEventInvocationHandler.onMenuClicked();
                    }
                }
                LOG.i(TAG, "btn START 3");
                return false;
            }
        });
        initView(parent);
    }


    public void initView(View parent) {
        btn_enter_into_game = parent.findViewById(R.id.btn_enter_into_game);
        btn_enter_into_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onNext();
                // The callback runs before the popup closes, so onNext sees it still showing.
                dismiss();
            }
        });
        btn_enter_into_game.setBackgroundDrawable(getToastSelector(mContext));
        btn_enter_into_game.setFocusable(true);
        btn_enter_into_game.setFocusableInTouchMode(true);
        btn_enter_into_game.requestFocus();
        // The focused button receives key events first, so it repeats the root view's back and
        // menu handling.
        btn_enter_into_game.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LOG.i(TAG, "btn START 1");
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LOG.i(TAG, "btn START 2");
                        Launcher.getInstance().showExit(1);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        KeyEventInvocationHandler.onMenuClicked();
                    }
                }
                LOG.i(TAG, "btn START 3");
                return false;
            }
        });
    }


    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public void show(Activity activity) {
        // The activity's decor view is the anchor, so the activity window must be attached. Focus
        // is requested again after showing so the button holds focus inside the popup.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        btn_enter_into_game.requestFocus();
    }

    public void setCallback(EnterIntoGameCallback callback) {
        this.callback = callback;
    }

    public interface EnterIntoGameCallback {
        void onNext();
    }

    /**
     * Builds a rounded rectangle: radius in pixels, fill colour, and a stroke of the given width
     * and colour.
     */
    public static GradientDrawable getDrawable(int raduis, int color, int strokeWidth, int stroakColor) {
        GradientDrawable normalBg = new GradientDrawable();
        normalBg.setCornerRadius(raduis);
        normalBg.setColor(color);
        normalBg.setStroke(strokeWidth, stroakColor);
        return normalBg;
    }

    /**
     * StateListDrawable uses the first state that matches, so the pressed drawable is added before
     * the empty state set, which matches every state.
     */
    public static StateListDrawable getToastSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int[] screenSize = DisplayHelper.getRealScreenSize(context);
        int width = screenSize[0];
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                context.getResources().getDrawable(R.drawable.custom_enter_game_btn_selected));
        stateListDrawable.addState(new int[]{}, context.getResources().getDrawable(R.drawable.custom_enter_game_btn));
        return stateListDrawable;
    }

    /**
     * Does nothing when no instance has been built, and dismiss itself skips a popup that is not
     * showing.
     */
    public static void dissmissEnterBtn() {
        if (enterIntoGame != null)
            enterIntoGame.dismiss();
    }
}
