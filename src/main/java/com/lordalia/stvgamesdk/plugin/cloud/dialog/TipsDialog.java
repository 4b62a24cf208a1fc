package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.text.MessageFormat;

/**
 * Tip shown on the stream side: a message, and under it the progress of a download that goes with it.
 */
public class TipsDialog extends BaseDialog {
    private TextView tvTips;
    private TextView tvProgress;

    public TipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_stream_tips;
    }

    @Override
    public void initView(View rootView) {
        tvTips = rootView.findViewById(R.id.tv_stream_tips);
        tvProgress = rootView.findViewById(R.id.tv_stream_tips_progress);
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
    }

    /**
     * progress in percent, speed in KB/s.
     */
    public void setDownloadInfo(long progress, double speed) {
        tvProgress.setText(MessageFormat.format("{0}%  {1}KB/s", progress, (long) speed));
    }

    public void downloadSuccess() {
        tvProgress.setText("下载完成");
    }

    public void downloadFailed(String message) {
        tvProgress.setText(message);
    }
}
