/*
 * A hint dialog with an icon, a title, a description and one action view. The setters chain and
 * silently skip when their view is null or the text is empty. The action view gets focus when the
 * dialog is shown. Pressing Back triggers that same action.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 显示 提示界面
 */
public class StatusHintDialog extends BaseDialog {

    private ImageView ivStatus;//  图片
    private TextView tvTitle;//标题
    private TextView tvDesc;//描述
    private TextView tvClick;//点击操作

    public StatusHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_status_hint;
    }


    @Override
    public void initView(View rootView) {
        tvTitle = rootView.findViewById(R.id.tv_status_title);
        tvDesc = rootView.findViewById(R.id.tv_status_desc);
        tvClick = rootView.findViewById(R.id.tv_click);
        ivStatus = rootView.findViewById(R.id.iv_status);

    }

    public StatusHintDialog setTitle(String text) {
        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(text) && tvTitle != null) {
            tvTitle.setText(text);
        }
        return this;
    }

    public StatusHintDialog setDesc(String desc) {
        if (!TextUtils.isEmpty(desc) && tvDesc != null) {
            tvDesc.setText(desc);
        }
        return this;
    }

    /**
     * The Builder always calls this, passing 0 when icon() was never set.
     */
    public StatusHintDialog setIvStatus(int ivResId) {
        if (ivStatus == null) {
            return this;
        }
        ivStatus.setImageResource(ivResId);
        return this;
    }

    /**
     * The wrapper runs the caller's listener and then dismisses, so every action click closes the
     * dialog. Passing null removes the listener, and then a click neither acts nor dismisses.
     */
    public StatusHintDialog setClick(View.OnClickListener clickListener) {
        if (tvClick == null) {
            return this;
        }
        if (clickListener == null) {
            tvClick.setOnClickListener(null);
        } else {
            tvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }
        return this;
    }

    /**
     * build() applies the stored values through the setters, so the same null and empty skips
     * hold. No click action is set here.
     */
    public static class Builder {
        private int icon;
        private String title;
        private String desc;

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public StatusHintDialog build(Context context) {
            StatusHintDialog hintDialog = new StatusHintDialog(context);
            hintDialog.setIvStatus(icon);
            hintDialog.setTitle(title);
            hintDialog.setDesc(desc);
            return hintDialog;
        }
    }

    @Override
    public void show() {
        super.show();
        // The action view is focused after super.show(), once the window is showing.
        if (tvClick != null) {
            tvClick.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back key down the action view's click runs, which means the wrapped listener plus
        // dismiss when setClick gave one. super.onKeyDown still runs afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if(tvClick != null){
                        tvClick.callOnClick();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
