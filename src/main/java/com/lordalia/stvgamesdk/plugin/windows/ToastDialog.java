/*
 * Builds a small dialog that acts like a toast with an icon, a title, a description and a middle
 * message, and closes itself after a timeout. The only way to create one is through the nested
 * Builder. build creates the dialog and then passes each stored value into a private setter that
 * fills or hides the matching view. The timeout is posted on the root view when the dialog is
 * shown and removed when it is dismissed, so a dialog closed early leaves no pending close behind.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class ToastDialog extends BaseDialog {

    /**
     * Timeouts are in milliseconds: 5000 is 5 s and 2500 is 2.5 s.
     */
    static final long LONG_DURATION_TIMEOUT = 5000;
    static final long SHORT_DURATION_TIMEOUT = 2500;

    private PercentLinearLayout toast_root;
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_middle_msg;

    /**
     * duration starts at the short timeout and nothing in the class changes it, so each toast
     * closes after 2500 ms.
     */
    private long duration = SHORT_DURATION_TIMEOUT;
    /**
     * The same Runnable instance is posted and later removed. removeCallbacks matches the callback
     * by this reference.
     */
    private Runnable toastTimeOut = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private int icon;
    private String title;
    private CharSequence desc;
    private String middleMsg;

    /**
     * The constructor is private, so callers must use Builder.build.
     */
    private ToastDialog(@NonNull Context context) {
        super(context);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The countdown starts only once the dialog is actually on screen, not when it is
                // built.
                toast_root.postDelayed(toastTimeOut,duration);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                toast_root.removeCallbacks(toastTimeOut);
            }
        });
    }



    @Override
    public int getLayout() {
        return R.layout.layout_toast_dialog;
    }

    @Override
    public void initView(View view) {
        toast_root = (PercentLinearLayout) view.findViewById(R.id.toast_root);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_middle_msg = (TextView) view.findViewById(R.id.tv_middle_msg);

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Every setter dereferences its view, so the views must already be bound by the time build
     * calls these setters.
     */
    private void setIcon(int icon) {
        this.icon = icon;
        // An icon value of 0, the Builder's default, leaves the image that the layout defines.
        if (icon != 0) {
            iv_icon.setImageResource(icon);
        }
    }

    private void setTitle(String title) {
        this.title = title;
        // An empty or null title leaves the layout's own text but keeps the view visible. This is
        // unlike desc and middleMsg, which are hidden when empty.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    private void setDesc(CharSequence desc) {
        this.desc = desc;
        if (!TextUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        } else {
            // GONE removes the description from the layout, so no blank space is left when there
            // is no text.
            tv_desc.setVisibility(View.GONE);
        }
    }

    private void setMiddleMsg(String middleMsg) {
        this.middleMsg = middleMsg;
        if (!TextUtils.isEmpty(middleMsg)) {
            tv_middle_msg.setText(middleMsg);
        } else {
            tv_middle_msg.setVisibility(View.GONE);
        }
    }







    /**
    builder 建造者模式
     **/
    public static class Builder{
        private int icon;
        private String title;
        private CharSequence desc;
        private String middleMsg;

        public Builder() {
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(CharSequence desc) {
            this.desc = desc;
            return this;
        }

        public Builder middle(String middleMsg) {
            this.middleMsg = middleMsg;
            return this;
        }

        /**
         * All four values are applied even when unset, so an empty field still decides whether its
         * view stays visible or is hidden.
         */
        public ToastDialog build(Context context) {
            ToastDialog dialog = new ToastDialog(context);
            dialog.setIcon(icon);
            dialog.setTitle(title);
            dialog.setDesc(desc);
            dialog.setMiddleMsg(middleMsg);
            return dialog;
        }
    }


}
