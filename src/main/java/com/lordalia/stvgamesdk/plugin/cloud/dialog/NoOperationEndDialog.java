/*
 * End screen with a single exit button whose background image comes from a resource id passed in.
 * Pressing exit dismisses the dialog, then asks the host to exit through the shared Launcher
 * presenter.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class NoOperationEndDialog extends BaseDialog {
  /**
   * Background drawable resource id. It is read at each show, so calling setResId before show
   * changes the image that appears.
   */
  private int resId;

  public NoOperationEndDialog(@NonNull Context context, int resId) {
    super(context);
    this.resId = resId;
  }

  @Override
  public int getLayout() {
    return R.layout.layout_no_operation_end;
  }

  @Override
  public void initView(View rootView) {
    final PercentRelativeLayout rlRootLayout = (PercentRelativeLayout) rootView.findViewById(R.id.rl_root_layout);
    rootView.findViewById(R.id.btu_exit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        // The presenter is a static field and may be unset. In that case, pressing exit only
        // dismisses the dialog.
        if (Launcher.presenter != null) {
          Launcher.presenter.sendMsg2Host(MainPresenter.TYPE_EXIT);
        }
      }
    });
    setOnShowListener(new OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        rlRootLayout.setBackgroundResource(resId);
      }
    });
  }

  public void setResId(int resId) {
    this.resId = resId;
  }
}
