/*
 * Shows a two-page carousel that guides the user through syncing an account, built as a dialog on
 * BaseDialog. initView binds the carousel and back button, fills the carousel through
 * initCarousel, and ties the carousel's timer to the dialog's lifetime. The timer starts when the
 * dialog appears and is cancelled when it is dismissed, so the auto-scroll only runs while the
 * dialog is visible.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.CarouselFigureView;

import java.util.ArrayList;
import java.util.List;

public class SyncAccountWindow extends BaseDialog {

    private CarouselFigureView carouselFigureView;
    private ImageView iv_back;

    public SyncAccountWindow(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getLayout() {
        return R.layout.layout_sync_account;
    }

    @Override
    public void initView(View view) {

        carouselFigureView = (CarouselFigureView) view.findViewById(R.id.carousel_view);
        // The carousel gets a reference back to this dialog so that it can act on the dialog that
        // hosts it.
        carouselFigureView.setDialog(SyncAccountWindow.this);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);

        initCarousel();

        // The back icon uses the same path as the hardware back key, so both ways of closing run
        // the same code.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // startTime and cancelTime are paired on show and dismiss, so each time the dialog is
        // shown again the timer is started afresh.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                carouselFigureView.startTime();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                carouselFigureView.cancelTime();
            }
        });
    }


    /**
     * Both pages use the same guide dots and step captions. SubjectManager.isYouHao decides only
     * which pair of help images is used: the jw_ prefixed ones when it is true, the plain ones
     * otherwise.
     */
    private void initCarousel() {

        ScrollImageBean scrollImageBeanA = null;
        ScrollImageBean scrollImageBeanB = null;
        if (SubjectManager.getInstance().isYouHao()) {
            scrollImageBeanA = new ScrollImageBean(R.drawable.jw_phone_scan_help1, R.drawable.guide_point1,
                    "1.登录游戏");
            scrollImageBeanB = new ScrollImageBean(R.drawable.jw_phone_scan_help2, R.drawable.guide_point2,
                    "2.按遥控器【菜单】键");
        } else {
            scrollImageBeanA = new ScrollImageBean(R.drawable.phone_scan_help1, R.drawable.guide_point1,
                    "1.登录游戏");
            scrollImageBeanB = new ScrollImageBean(R.drawable.phone_scan_help2, R.drawable.guide_point2,
                    "2.按遥控器【菜单】键");
        }
        // The list order sets the page order, so the login step comes first and the menu-key step
        // second.
        List<ScrollImageBean> list = new ArrayList<ScrollImageBean>();

        list.add(scrollImageBeanA);
        list.add(scrollImageBeanB);

        carouselFigureView.setCarouselFigureData(list);

    }


    @Override
    public void onBackPressed() {
        // The explicit dismiss after the super call closes the dialog even when the super call
        // does not.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }
}
