/*
 * Layout that inflates a QR code panel, made of a title text and a QrView, as its own child. It
 * forwards start, stop and position calls to the QrView. Both shorter constructors chain to the
 * three-argument one, so the panel is inflated however the view is created.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;

public class QrCodeLayout extends PercentRelativeLayout {
  private TextView tvTitle;
  private QrView qrView;

  public QrCodeLayout(Context context) {
    this(context, null);
  }

  public QrCodeLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QrCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    View leftLayout = View.inflate(context, R.layout.layout_qr_code_left, null);
    this.addView(leftLayout);

    tvTitle = (TextView) leftLayout.findViewById(R.id.tv_title);
    qrView = (QrView) leftLayout.findViewById(R.id.qr_view);
  }

  public void setShowPosition(int position) {
    qrView.setShowPosition(position);
  }

  public void start() {
    // Each start sets a fresh listener that routes title updates from the QrView into tvTitle, and
    // does so before the view is started.
    qrView.setQrCodeListener(new QrView.QRCodeListener() {
      @Override
      public void updateTitle(String title) {
        tvTitle.setText(title);
      }
    });
    qrView.start(1);
  }

  public void stop() {
    qrView.stop();
  }
}
