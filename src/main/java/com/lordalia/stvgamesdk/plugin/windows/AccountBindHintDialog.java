/*
 * Prompts the user to bind the account, offering phone, email and security-question rows that each
 * open their own binding dialog above this one. getLayout picks a portrait or a default layout,
 * and initView wires click and focus handling for the views found in it. While shown, the dialog
 * listens on RxBus for EventAccountBind and dismisses itself when one arrives. The subscription
 * starts in the show listener and ends in the dismiss listener. Focus drives the look: the focused
 * row gets an outline, its children are marked selected, and the divider lines next to it are
 * hidden.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventAccountBind;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailBindDialog;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

import rx.Subscription;
import rx.functions.Action1;

public class AccountBindHintDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {
    private RelativeLayout rl_bind_phone;
    private RelativeLayout rl_bind_email;
    private RelativeLayout rl_bind_protect;
    private TextView alert_dia_msg;
    private View line1;
    private View line2;
    private View line3;

    public AccountBindHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Only portrait has its own layout; any other orientation value uses the default one.
        int orientation = DeviceState.getOrientation(getContext());
        if (orientation == Configuration.ORIENTATION_PORTRAIT){
            return R.layout.layout_acount_bind_hint_protrait_dialog;
        }
        return R.layout.layout_acount_bind_hint_dialog;
    }

    @Override
    public void initView(View view) {
        rl_bind_phone = (RelativeLayout) view.findViewById(R.id.rl_bind_phone);
        rl_bind_email = (RelativeLayout) view.findViewById(R.id.rl_bind_email);
        rl_bind_protect = (RelativeLayout) view.findViewById(R.id.rl_bind_protect);
        line1 = view.findViewById(R.id.rl_bind_phone_line1);
        line2 = view.findViewById(R.id.rl_bind_email_line2);
        line3 = view.findViewById(R.id.rl_bind_protect_line3);
        // The outline's corner size and stroke are scaled through DisplayHelper, and the fully
        // transparent fill lets only the border show over the row.
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        int strokeWidth = DisplayHelper.getInstance(mContext).getSizeByMinWidth(3);
        selectorDrawable = SelectorUtil.getDrawable(radius, Color.parseColor("#00000000"), strokeWidth, Color.parseColor("#FFE600"));
        // The close control only dismisses this dialog, while the three rows open binding dialogs.
        view.findViewById(R.id.login_bind_play).setOnClickListener(this);
        rl_bind_phone.setOnClickListener(this);
        rl_bind_email.setOnClickListener(this);
        rl_bind_protect.setOnClickListener(this);
        rl_bind_phone.setOnFocusChangeListener(this);
        rl_bind_email.setOnFocusChangeListener(this);
        rl_bind_protect.setOnFocusChangeListener(this);
        // Subscribing on each show and unsubscribing on each dismiss ties the listener to the time
        // the dialog is visible, so a bind event arriving while it is hidden has no effect.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                subscription = RxBus.getDefault().toObservable(EventAccountBind.class)
                        .subscribe(new Action1<EventAccountBind>() {
                            @Override
                            public void call(EventAccountBind eventAccountBind) {
                                // isShowing keeps the handler from dismissing a dialog that has
                                // already closed.
                                if (isShowing()) {
                                    dismiss();
                                }
                            }
                        });
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });
    }

    /**
     * Set by the show listener and null before the first show, hence the null check on dismiss.
     */
    private Subscription subscription;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_bind_play) {
            dismiss();
        } else if (id == R.id.rl_bind_phone) {
            // Each binding dialog opens with account-bind mode on while this dialog stays beneath
            // it; this one closes when the RxBus event arrives.
            UserReBindDialog userReBindDialog = new UserReBindDialog(mContext);
            userReBindDialog.setCurrentType(0);
            userReBindDialog.isAccountBind(true);
            userReBindDialog.show();
        } else if (id == R.id.rl_bind_email) {
            EmailBindDialog emailBindDialog = new EmailBindDialog(mContext);
            emailBindDialog.setCurrentType(0);
            emailBindDialog.isAccountBind(true);
            emailBindDialog.show();
        } else if (id == R.id.rl_bind_protect) {
            UserSecretQuestionDialog userSecretQuestionDialog = new UserSecretQuestionDialog(mContext);
            userSecretQuestionDialog.isAccountBind(true);
            userSecretQuestionDialog.show();
        }
    }

    private GradientDrawable selectorDrawable;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast holds because this listener is registered only on the three RelativeLayout
        // rows. The children's selected state mirrors the row's focus.
        ViewGroup viewGroup = (ViewGroup) v;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setSelected(hasFocus);
        }
        // A focused row hides the divider lines touching it: phone hides line1, email hides line1
        // and line2, and the security row hides line2 and line3.
        if (v.getId() == R.id.rl_bind_phone && hasFocus) {
            rl_bind_phone.setBackground(selectorDrawable);
            line1.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_bind_email && hasFocus) {
            line1.setVisibility(View.GONE);
            rl_bind_email.setBackground(selectorDrawable);
            line2.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_bind_protect && hasFocus) {
            rl_bind_protect.setBackground(selectorDrawable);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        } else {
            // Any focus loss ends up here and restores all three backgrounds and all lines; when
            // focus moves between rows, the new row's own callback sets its outline again.
            rl_bind_phone.setBackgroundResource(android.R.color.transparent);
            rl_bind_email.setBackgroundResource(android.R.color.transparent);
            rl_bind_protect.setBackgroundResource(android.R.color.transparent);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes a row focusable even in touch mode and requests focus, which then passes through
     * onFocusChange like keypad focus does.
     */
    private void setFocusBtn(RelativeLayout obtainFocus) {
        obtainFocus.setFocusableInTouchMode(true);
        obtainFocus.setFocusable(true);
        obtainFocus.requestFocus();
    }

    public void setShowView(View showView) {
        // Only turns a GONE view visible; INVISIBLE views and null are left as they are.
        if (showView != null && showView.getVisibility() == View.GONE) {
            showView.setVisibility(View.VISIBLE);
        }
    }


    public void setAlertText(String string) {
        // Does nothing while alert_dia_msg is null.
        if (alert_dia_msg != null)
            alert_dia_msg.setText(string);
    }

    private int tipType;

    public void setGoButtonText(String string) {
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }
}
