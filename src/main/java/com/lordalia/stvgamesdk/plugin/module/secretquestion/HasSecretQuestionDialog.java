/*
 * Small dialog whose modify text opens a new UserSecretQuestionDialog and then closes this dialog.
 * The back icon and the back key only close it. Focus is put on the modify text when the dialog
 * shows.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class HasSecretQuestionDialog extends BaseDialog{
    private TextView tvModify;
    private UserSecretQuestionDialog userSecretQuestionDialog;

    public HasSecretQuestionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_has_secret_question;
    }

    @Override
    public void initView(View view) {
        tvModify = view.findViewById(R.id.tv_modify);
        tvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuestionDialog();
                // The new question dialog is shown first. This dialog stays up 500 ms longer and
                // then dismisses itself.
                tvModify.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },500L);
            }
        });
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示密保问题弹框
     * */
    private void showQuestionDialog() {
        // An earlier question dialog is dismissed if it is still showing and then dropped. This
        // way at most one question dialog created here is open at a time.
        if (userSecretQuestionDialog != null) {
            if (userSecretQuestionDialog.isShowing()) {
                userSecretQuestionDialog.dismiss();
            }
            userSecretQuestionDialog = null;
        }
        userSecretQuestionDialog = new UserSecretQuestionDialog(mContext, 4);
        userSecretQuestionDialog.show();
    }

    @Override
    public void show() {
        // Focus is requested after super.show(), and only if initView has already bound the view.
        super.show();
        if (tvModify != null) {
            tvModify.requestFocus();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down dismisses the dialog, and the event is still passed on to the base
        // handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

}
