package com.lordalia.stvgamesdk.plugin.utils;

import android.content.DialogInterface;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorPayBindHintDialog;

/**
 * Before a payment, asks a visitor (an account not bound to anything) to bind it, and tells the
 * listener how that ended: notVisitor when the user is no visitor, bindHintCancle when the visitor
 * chose to go on as a visitor, bindHintOk when the hint was closed otherwise (bound, or kept
 * playing); 去绑定 closes it with no call, so no pay follows.
 */
public class VisitorBindHintUitl {
    private static VisitorBindHintUitl instance;

    private BindHintOnClickListener listener;

    public static synchronized VisitorBindHintUitl getInstance() {
        if (instance == null) {
            instance = new VisitorBindHintUitl();
        }
        return instance;
    }

    public void setBindHintOnClickListener(BindHintOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * A visitor who has paid before (isProductPay) gets the bind choices of VisitorPayBindHintDialog
     * before paying again; other visitors get VisitorBindHintDialog's notice.
     */
    public void hintVisitorBind(boolean isProductPay) {
        final BindHintOnClickListener current = listener;
        RecordStatusUtil status = RecordStatusUtil.getInstance();
        // Both flags are set after a real or bound login (UserMoreListPortraitDialog.visitorBindStatus).
        if (status.getVisitorStatus() || status.isVisitor()) {
            if (current != null) {
                current.notVisitor();
            }
            return;
        }
        final boolean[] cancelled = new boolean[1];
        DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (current != null && !cancelled[0]) {
                    current.bindHintOk();
                }
            }
        };
        if (isProductPay) {
            VisitorPayBindHintDialog dialog = new VisitorPayBindHintDialog(Launcher.getInstance().getContext());
            dialog.setBindOnClickListener(new VisitorPayBindHintDialog.BindOnClickListener() {
                @Override
                public void bindCancle() {
                    cancelled[0] = true;
                    if (current != null) {
                        current.bindHintCancle();
                    }
                }
            });
            dialog.setOnDismissListener(onDismiss);
            dialog.show();
        } else {
            VisitorBindHintDialog dialog = new VisitorBindHintDialog(Launcher.getInstance().getContext());
            dialog.setTipType(0);
            // 去绑定 opens the bind choices: no pay goes on over them
            dialog.findViewById(R.id.login_visitor_bind).setOnClickListener(v -> { cancelled[0] = true; dialog.onClick(v); });
            dialog.setOnDismissListener(onDismiss);
            dialog.show();
        }
    }

    public interface BindHintOnClickListener {
        void bindHintOk();

        void bindHintCancle();

        void notVisitor();
    }
}
