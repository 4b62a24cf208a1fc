/*
 * The bind button opens LoginVisitorBindDialog over this one, and either button then closes this
 * dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Shown where a login token is needed and there is none (a visitor): offers binding the account.
 */
public class BoundAccountDialog extends BaseDialog implements View.OnClickListener {

    public BoundAccountDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_bound_account_dialog;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.btn_bound).setOnClickListener(this);
        view.findViewById(R.id.btn_bound_cancel).setOnClickListener(this);
    }

    /**
     * The listener is this dialog itself, set in initView while BaseDialog's constructor runs.
     */
    @Override
    public void onClick(View v) {
        // The bind dialog is shown before this one is dismissed; any other click, such as cancel,
        // only dismisses.
        if (v.getId() == R.id.btn_bound) {
            new LoginVisitorBindDialog(mContext).show();
        }
        dismiss();
    }
}
