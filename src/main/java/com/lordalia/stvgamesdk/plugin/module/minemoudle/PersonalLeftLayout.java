/*
 * Left panel of the personal screen, holding a title bar and a QR code block. On construction it
 * inflates a layout chosen by orientation, then creates a random UUID for this instance. If remote
 * input is enabled, which is never the case on phones, the QR block is shown and polling starts
 * with that UUID. A QR image encoding a URL ending in the same UUID is drawn in every case, so the
 * code and the polling share one event id.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.login.PollingHelp;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.UUID;

public class PersonalLeftLayout extends PercentRelativeLayout {

    private ScoreTopBarLayout topBarLayout;
    private PercentLinearLayout mQrLayout;
    private ImageView mQrIv;
    private TextView mQrTv;
    private Context mContext;
    private String uuid;

    private void initView(View parent) {

        topBarLayout = (ScoreTopBarLayout) parent.findViewById(R.id.rl_title);
        mQrLayout = parent.findViewById(R.id.rl_qr_layout);
        mQrIv = parent.findViewById(R.id.qr_iv);
        mQrTv = parent.findViewById(R.id.tv_qr);
        // Uses the Launcher's context rather than the one passed to the constructor, both for the
        // config checks and for building the QR bitmap.
        mContext = Launcher.getInstance().getContext();
        // A new id for each instance, so each inflated panel polls and encodes its own event.
        uuid = UUID.randomUUID().toString();
        // Phones are forced off without consulting the config; other devices follow the
        // remote-input setting.
        boolean isRemoteInputOpen = DensityUtil.isPhone(mContext) ? false : DatConfigManager.getInstance().isRemoteInputOpened();
        //遥控器开关
        if (isRemoteInputOpen) {
            mQrLayout.setVisibility(VISIBLE);
            mQrTv.setVisibility(VISIBLE);
            PollingHelp.getInstance().startPolling(uuid);
        } else {
            // INVISIBLE, unlike GONE, keeps the QR block's space in the layout.
            mQrLayout.setVisibility(INVISIBLE);
            mQrTv.setVisibility(INVISIBLE);
        }

        // Runs in both branches, so the bitmap is built even while the block is hidden.
        showQrImage();
    }

    private void showQrImage() {
        String formatText = "http://203.0.113.10/hxt-test/cEnd/?eventId=";
        // The appended event id is the UUID that was handed to polling, which ties a scan to this
        // panel's polling session.
        String textStr = formatText + uuid;

        // The logo comes from the current subject's QR centre image and is passed in for placement
        // in the code.
        Bitmap logoBitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        Bitmap qrBitmap = QRCodeUtil.generateQrCodeBitmap(mContext, textStr, logoBitmap);
        mQrIv.setImageBitmap(qrBitmap);
    }


    /**
     * Same pattern as MineLeftLayout: only this constructor inflates content and runs initView,
     * which starts polling when remote input is enabled.
     */
    public PersonalLeftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        View view;
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            view = View.inflate(context, R.layout.layout_personal_left_portrait, null);
        } else {
            view = View.inflate(context, R.layout.layout_personal_left, null);
        }
        addView(view);

        initView(view);
    }

    public PersonalLeftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public ScoreTopBarLayout getTopBarLayout() {
        return topBarLayout;
    }

}
