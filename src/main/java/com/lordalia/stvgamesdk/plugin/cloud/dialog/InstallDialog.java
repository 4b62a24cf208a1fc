/*
 * Shows a prompt to install a downloaded package file, with a QR code panel that starts when the
 * dialog shows and stops when it is dismissed. initView reads the persisted "try_install" flag
 * once, and the show listener uses it to reveal a refuse button only for files over 40 MiB that
 * the user has already tried to install. Pressing install on such a large file saves that flag
 * before handing the path to FileUtil.install, so the refuse option appears on a later initView.
 * Refusing saves "refuse_install", may delete the file, and posts device details to
 * Config.UPLOAD_DEVICE_INFO.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.paylib.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.Config;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//所有安装文件可提供该Dialog
public class InstallDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private Button btuRefuseInstall;
    private QrCodeLayout qrCodeLayout;
    /**
     * Package file offered for install. Its length decides each size-based branch, and it may be
     * deleted when the user refuses.
     */
    private File file;
    /**
     * Copy of the "try_install" preference taken in initView. Later saves to the preference do not
     * change this field.
     */
    private boolean tryInstall;

    private TextView tvTips;

    public InstallDialog(@NonNull Context context, File file) {
        super(context);
        this.context = context;
        this.file = file;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_2_install;
    }

    @Override
    public void initView(View rootView) {
        Button btuInstall = (Button) rootView.findViewById(R.id.btu_install);
        btuInstall.setOnClickListener(this);

        Button btuCancel = (Button) rootView.findViewById(R.id.btu_cancel);
        tvTips = (TextView) rootView.findViewById(R.id.tv_tips);
        qrCodeLayout = (QrCodeLayout) rootView.findViewById(R.id.qr_code_layout);
        btuCancel.setOnClickListener(this);
        btuRefuseInstall = (Button) rootView.findViewById(R.id.btu_refuse_install);
        btuRefuseInstall.setOnClickListener(this);

        tryInstall = PreferenceUitl.getInstance(getContext()).getBoolean("try_install", false);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //文件大于40M时，若已尝试过安装则显示拒绝安装按钮
                if (InstallDialog.this.file.length() > 1024 * 1024 * 40) {
                    if (tryInstall) {
                        btuRefuseInstall.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvTips.setText("检查到游戏有新版本，请安装后重新启动");
                }
                String appName = DeviceState.getAppName(getContext());
                // Formats the app name from DeviceState into R.string.install_tips for the tip
                // text.
                tvTips.setText(context.getString(R.string.install_tips, appName));
                qrCodeLayout.start();

            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrCodeLayout.stop();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Runs on every click, before dispatching by id. Any exception from resetTimer is printed
        // and swallowed, so the button's action still happens.
        try {
            if (Launcher.presenter != null) {
                Launcher.presenter.resetTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int i = v.getId();
        if (i == R.id.btu_cancel) {
            dismiss();

        } else if (i == R.id.btu_install) {
            // Only files over 40 MiB save "try_install", which is the flag that later reveals the
            // refuse button. Smaller files install without recording anything.
            if (file.length() > 1024 * 1024 * 40) {
                PreferenceUitl.getInstance(getContext()).saveBoolean("try_install", true);
            }
            FileUtil.install(file.getAbsolutePath());
            dismiss();

        } else if (i == R.id.btu_refuse_install) {
            LOG.i("sjy", "上报设备无法安装的状态");
            PreferenceUitl.getInstance(getContext()).saveBoolean("refuse_install", true);
            // Deletion uses a 30 MiB threshold (31,457,280 bytes). Since the refuse button is only
            // shown for files over 40 MiB, any file reaching this branch is deleted if it still
            // exists.
            if (file.length() > 1024 * 1024 * 30 && file.exists()) {
                file.delete();
            }
            // The report holds the device id, the stored account name, app id, channel, version
            // name and code, phone model, the first CPU info entry, and available and total
            // internal space. "time" and "uploadTime" are each read from the clock separately.
            Map<String, String> params = new HashMap<>();
            params.put("uuid", MQTTHelper.getAndroidId());
            params.put("xyAccount", PreferenceUitl.getInstance(getContext()).getString("xyCloudUserName", ""));
            params.put("appId", String.valueOf(CloudUtil.getAppid(getContext())));
            params.put("channel", CloudUtil.getChannelName(getContext()));
            params.put("time", String.valueOf(System.currentTimeMillis()));
            params.put("verName", CloudUtil.getVersionName(getContext()));
            params.put("verCode", String.valueOf(CloudUtil.getVersionCode(getContext())));

            params.put("md", DeviceState.getPhoneModel());
            params.put("uploadTime", String.valueOf(System.currentTimeMillis()));
            params.put("cpu", DeviceState.getCpuInfo()[0]);
            params.put("availableMem", DeviceState.getInternalSpace(getContext(), "availableSpace"));
            params.put("space", DeviceState.getInternalSpace(getContext(), "totalSpace"));

            LOG.i("sjy", "上报设备信息的参数 = " + params.toString());
            // The outcome is only logged and shown as a toast on the stored context, and nothing
            // is retried. dismiss() below runs once execute returns, whatever the request's
            // result.
            OkHttpUtils.post().url(Config.UPLOAD_DEVICE_INFO).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LOG.e("sjy", "上报设备信息失败 = " + e.getMessage());
                    Toast.makeText(InstallDialog.this.context, "上报设备信息失败", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(String response, int id) {
                    LOG.i("sjy", "上报设备信息成功 = " + response);
                    Toast.makeText(InstallDialog.this.context, "上报设备信息成功", Toast.LENGTH_SHORT).show();
                }
            });
            dismiss();
        }
    }
}
