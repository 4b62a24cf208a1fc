/*
 * Offers to open an installed app, identified by the package name in InitInfo, with a QR code
 * panel running while the dialog is visible. Optional click handlers set by the caller run before
 * each button's built-in action. Opening launches the package through CloudUtil.openApk, dismisses
 * the dialog and finishes the static Launcher.activity. Cancelling only dismisses the dialog.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class OpenDialog extends BaseDialog implements View.OnClickListener {
  private Context context;
  private InitInfo initInfo;
  private QrCodeLayout qrCodeLayout;
  private TextView tvTips;

  /**
   * Extra handlers for the open and cancel buttons. Either one may stay null and is then skipped.
   */
  private View.OnClickListener onPositiveClick;
  private View.OnClickListener onNavigationClick;

  public void setOnPositiveClick(View.OnClickListener onPositiveClick) {
    this.onPositiveClick = onPositiveClick;
  }

  public void setOnNavigationClick(View.OnClickListener onNavigationClick) {
    this.onNavigationClick = onNavigationClick;
  }

  public OpenDialog(@NonNull Context context, InitInfo initInfo) {
    super(context);
    this.context = context;
    this.initInfo = initInfo;
  }

  @Override
  public int getLayout() {
    return R.layout.layout_open;
  }

  @Override
  public void initView(View rootView) {
    Button btuInstall = (Button) rootView.findViewById(R.id.btu_open);
    btuInstall.setOnClickListener(this);

    Button btuCancel = (Button) rootView.findViewById(R.id.btu_cancel);
    tvTips = (TextView) rootView.findViewById(R.id.tv_tips);
    qrCodeLayout = (QrCodeLayout) rootView.findViewById(R.id.qr_code_layout);
    btuCancel.setOnClickListener(this);
    setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        qrCodeLayout.stop();
      }
    });

    setOnShowListener(new OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        qrCodeLayout.start();
      }
    });
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.btu_open) {
      // The caller's handler runs first, before openApk, dismiss and the finishing of the launcher
      // activity.
      if (onPositiveClick != null) {
        onPositiveClick.onClick(v);
      }
      CloudUtil.openApk(context, initInfo.getPkg_name());
      dismiss();
      Launcher.activity.finish();

    } else if (i == R.id.btu_cancel) {
      if (onNavigationClick != null) {
        onNavigationClick.onClick(v);
      }
      dismiss();
    }
  }
}
