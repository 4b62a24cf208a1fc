/*
 * Gives a dialog that drives the shared IMManager connection: buttons connect, disconnect and send
 * the typed text, and a scrolling log lists sent and received messages. imsdkListener updates the
 * status label and appends incoming messages; it is registered when the dialog is shown and
 * unregistered when it is dismissed, so it gets callbacks only while the dialog is open.
 * appendContent keeps the newest log line in view by scrolling by the overflow height.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.im.IMManager;
import com.lordalia.stvgamesdk.plugin.im.listener.IMSDKListener;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

public class WebSocketWindow extends BaseDialog {
    public WebSocketWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_websocket_window;
    }

    private TextView tv_connect_status;
    private Button btn_init, btn_disconnect, btn_send;
    private EditText et_message;
    private TextView tv_content;

    @Override
    public void initView(View rootView) {
        tv_connect_status = rootView.findViewById(R.id.tv_connect_status);
        btn_init = rootView.findViewById(R.id.btn_init);
        btn_disconnect = rootView.findViewById(R.id.btn_disconnect);
        et_message = rootView.findViewById(R.id.et_message);
        btn_send = rootView.findViewById(R.id.btn_send);
        tv_content = rootView.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_content.setBackgroundDrawable(SelectorUtil.getDrawable(Color.TRANSPARENT, Color.TRANSPARENT, 2, Color.WHITE));
        // Registration is tied to show and removal to dismiss, so reopening the dialog registers
        // the listener again without stacking copies.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Only sets the label when already connected; otherwise the status text from the
                // layout stays until a listener callback changes it.
                init();
                IMManager.getInstance().registerImsdkListener(imsdkListener);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                IMManager.getInstance().unregisterImsdkListener(imsdkListener);
            }
        });
        btn_init.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status label is not changed here; only the imsdkListener callbacks update
                // it.
                IMManager.getInstance().connect();
            }
        });
        btn_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnect();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void init() {
        if (IMManager.getInstance().isConnect()) {
            tv_connect_status.setText("已连接");
        }
    }

    private void disconnect() {
        IMManager.getInstance().disconnect();
    }

    private void sendMessage() {
        // Trimmed, so text made only of whitespace counts as empty and shows the toast instead.
        String content = et_message.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            IMManager.getInstance().sendMessage(content);
            // The line is logged as sent right after the call, whatever the outcome of sending.
            appendContent("发送", content);
        } else {
            ToastUtil.show(getContext(), "发送内容不能为空");
        }
    }


    /**
     * Each callback writes straight to the views found in initView.
     */
    IMSDKListener imsdkListener = new IMSDKListener() {
        @Override
        public void onConnectSuccess() {
            tv_connect_status.setText("已连接");
        }

        @Override
        public void onConnectFailed() {
            tv_connect_status.setText("连接错误");
        }

        @Override
        public void onClose() {
            tv_connect_status.setText("已断开");
        }

        @Override
        public void onMessage(String message) {
            appendContent("接收", message);
        }
    };

    /**
     * After appending, the full text height is compared with the view height; for example a text
     * height of 500 in a 300 high view scrolls to y 200, so the last line sits at the bottom.
     */
    private void appendContent(String tag, String content) {
        tv_content.append(tag + ":" + content + "\n");
        int scrollHeight = getTextViewHeight(tv_content);
        if (scrollHeight > tv_content.getHeight()) {
            int offset = scrollHeight - tv_content.getHeight();
            tv_content.scrollTo(0, offset);
        }
    }

    private int getTextViewHeight(TextView textView) {
        Layout layout = textView.getLayout();
        // getLineTop with the line count gives the bottom edge of the last line; the compound top
        // and bottom padding is added to get the full height.
        int desired = layout.getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return desired + padding;
    }




    @Override
    public void onBackPressed() {
        // dismiss is called after super, which in turn fires the dismiss listener that unregisters
        // imsdkListener.
        super.onBackPressed();
        dismiss();
    }
}
