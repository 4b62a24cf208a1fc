/*
 * Modal loading indicator. The CircleLoadingView animation is started when the dialog is shown and
 * stopped when it is dismissed, so it runs only while the dialog is visible.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class LoadDialog extends BaseDialog {
  private CircleLoadingView loadingView;

  public LoadDialog(@NonNull Context context) {
    super(context);
  }

  @Override
  public int getLayout() {
    return R.layout.layout_loading;
  }

  @Override
  public void initView(View rootView) {
    loadingView = (CircleLoadingView) rootView.findViewById(R.id.loading_anim);
    // Both listeners are registered in initView after loadingView has been found, so the view is
    // in place before either listener can fire.
    setOnShowListener(new OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        loadingView.start();
      }
    });
    setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        loadingView.stop();
      }
    });
  }
}
