/*
 * Hosts a page handed in through setYtsFragment inside a dialog and ties the page's life to the
 * dialog's. Showing the dialog displays the page in the fl_core container and subscribes to
 * account-bind events on RxBus. Dismissing it unsubscribes and finishes the page. setYtsFragment
 * must be called before show, because onShow passes the stored page to the page manager. A bind
 * event tells the listener and then closes the dialog.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventAccountBind;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A window around a bind page (LoginBindByWechatLayout): the page runs while the window shows,
 * and a finished bind (EventAccountBind) closes it and tells the listener.
 */
public class LoginBindWeChatFragmentDialog extends BaseDialog {
    /**
     * May be null; it is checked before each call.
     */
    private final LoginTvDialog.LoginCompleteListener listener;
    private YTSFragmentManager pageManager;
    private YTSFragment ytsFragment;
    /**
     * Assigned in onShow and released in onDismiss, so events are received only while the dialog
     * is up.
     */
    private Subscription bindSubscription;

    public LoginBindWeChatFragmentDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setYtsFragment(YTSFragment ytsFragment) {
        this.ytsFragment = ytsFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_bind_fragment_dialog;
    }

    @Override
    public void initView(View view) {
        // The manager is built once per view set-up and attached to fl_core, so every page it
        // shows goes into that container.
        pageManager = new YTSFragmentManager();
        pageManager.setUp((ViewGroup) view.findViewById(R.id.fl_core));
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The page is shown on each showing, not at construction, because onDismiss
                // finishes it again.
                pageManager.show(ytsFragment);
                bindSubscription = RxBus.getDefault().toObservable(EventAccountBind.class).subscribe(new Action1<EventAccountBind>() {
                    @Override
                    public void call(EventAccountBind event) {
                        // The listener is told first, while the dialog is still showing, and then
                        // the dialog closes.
                        if (listener != null) {
                            listener.onComplete();
                        }
                        dismiss();
                    }
                });
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Unsubscribing keeps later bind events from reaching a closed dialog. Finishing
                // the page pairs with the show in onShow.
                bindSubscription.unsubscribe();
                pageManager.finish(ytsFragment);
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
