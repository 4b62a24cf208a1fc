/*
 * Confirmation dialog asking whether to delete a phone number, built on the visitor-bind hint
 * layouts with its own message and button labels. The play button becomes confirm and calls the
 * registered DeleteOnClickListener before closing. The bind button becomes cancel and only closes.
 * Cancel takes the initial focus.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

/**
 * @Description:删除手机号确认提示
 */

public class DeletePhoneHintDialog extends BaseDialog implements View.OnClickListener {

    private TextView alert_dia_msg;

    private Button login_visitor_play, login_visitor_bind;

    public DeletePhoneHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait orientation gets its own layout and every other orientation uses the second
        // one; both must contain the three ids read in initView.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_visitor_bind_hint_protrait_dialog;
        } else {
            return R.layout.layout_visitor_bind_hint_dialog;
        }
    }

    @Override
    public void initView(View mRootView) {
        login_visitor_play = (Button) mRootView.findViewById(R.id.login_visitor_play);
        login_visitor_bind = (Button) mRootView.findViewById(R.id.login_visitor_bind);
        alert_dia_msg = (TextView) mRootView.findViewById(R.id.alert_dia_msg);

        alert_dia_msg.setText("确定删除此手机号吗？");
        login_visitor_play.setOnClickListener(this);
        login_visitor_play.setText("确定");
        login_visitor_bind.setText("取消");
        login_visitor_bind.setOnClickListener(this);
        setShowView(alert_dia_msg);
        // Focus starts on cancel, so pressing the select key without moving focus closes the
        // dialog without deleting.
        setFocusBtn(login_visitor_bind);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_visitor_play) {
            // The listener is optional; with none set, confirm only dismisses.
            if(deleteListener!=null){
                deleteListener.onCliclk();
            }
            dismiss();
        } else if (id == R.id.login_visitor_bind) {
            dismiss();
        }
    }

    public void setShowView(View showView) {
        // Only a GONE view is switched to VISIBLE; INVISIBLE views and null are left as they are.
        if (showView != null && showView.getVisibility() == View.GONE) {
            showView.setVisibility(View.VISIBLE);
        }
    }

    private void setFocusBtn(Button button) {
        // Making the button focusable in touch mode too lets requestFocus succeed even while the
        // user is touching the screen rather than using keys.
        button.setFocusableInTouchMode(true);
        button.setFocusable(true);
        button.requestFocus();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    private DeleteOnClickListener deleteListener;

    public void setDeleteOnClickListener(DeleteOnClickListener deleteListener){
        this.deleteListener = deleteListener;
    }

    public interface DeleteOnClickListener{
        void onCliclk();
    }
}
