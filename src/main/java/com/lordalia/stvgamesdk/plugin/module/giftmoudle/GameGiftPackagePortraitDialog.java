/*
 * Runs a portrait gift-package dialog with two tabs: the gift center list and the user's own
 * gifts. Panels share one screen area (list, my list, download prompt, download progress, QR code,
 * empty state), and every switch shows one set and hides the rest through the presenter. The
 * presenter does the loading and answers through the view callbacks, which swap panels or fill the
 * adapters. Item clicks open a detail dialog that reports back through onReceive, which can
 * request a download URL or reload the list. The startDownloadTask flag controls the back key, and
 * the static itemHasFocus flag skips one focus-driven reload after a detail callback.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListHolder.LIST_TYPE;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.MyGiftPackageListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.GameGiftPackageContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter.GameGiftPackagePresenter;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.List;

public class GameGiftPackagePortraitDialog extends BaseMvpDialog<GameGiftPackageContract.View, GameGiftPackagePresenter>
        implements View.OnClickListener, GiftPackageCenterListHolder.OnButtonClick, GameGiftPackageContract.View, View.OnFocusChangeListener,
        CopyBoardDialog.CloseListener {

    /**
     * Shared by both QR modes; showQrCodeLayout and showDownloadQrCode overwrite its text for each
     * mode.
     */
    private TextView tvDownloadQrCodeTips;
    /**
     * These panels overlap, so each transition below must hide every panel it does not show, or
     * two panels stay visible together.
     */
    private PercentRelativeLayout rlDownloadLayout;
    private PercentRelativeLayout rlQrCodeLayout;
    private PercentRelativeLayout rlMyGiftPackageLayout;
    private PercentRelativeLayout rlGiftPackageListLayout;
    private PercentRelativeLayout rlDownloadProgressLayout;
    private PercentRelativeLayout rlGiftEmptyLayout;

    private Button btuQrCodeCancel;
    private ImageView ivApkDownloadQrCode;
    private PercentRelativeLayout rlApkDownloadQrCodeLayout;
    private Button btuCancel;
    private Button btuDownload;

    private TextView tvMyGiftPackage;
    private TextView tvGiftPackageCenter;
    private ListView lvGiftPackageCenterList;
    private ListView lvMyGiftPackageList;

    private MyGiftPackageListAdapter myGiftPackageListAdapter;
    private GiftPackageCenterListAdapter giftPackageCenterListAdapter;

    private static final String TAG = "GameGiftPackageDialog";

    private ProgressBar downloadProgress;
    /**
     * Shown only in QR mode 3; it is started there and stopped by the dismiss listener.
     */
    private QrView qrView;

    /**
     * Static, so it is shared by every instance of this dialog. onReceive clears it so that the
     * next tab focus change only restyles the tabs, and onFocusChange and the cancel button set it
     * back to true.
     */
    private static volatile boolean itemHasFocus = true;
    /**
     * True from the start of an APK download until the success or failure callback; while set,
     * onKeyDown swallows back.
     */
    private boolean startDownloadTask = false;//开始下载任务

    /**
     * Registers this instance with CopyBoardDialog through a static setter, so that dialog can
     * close this one through close().
     */
    public GameGiftPackagePortraitDialog(@NonNull Context context) {
        super(context);
        CopyBoardDialog.setOnCloseListener(this);
    }

    @Override
    protected GameGiftPackagePresenter createPresenter() {
        return new GameGiftPackagePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package_portrait;
    }

    /**
     * Only binds views and listeners here; colouring and data loading wait for onShow.
     */
    @Override
    public void initView(final View view) {
        rlDownloadLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_download_layout);
        rlQrCodeLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_qr_code_layout);
        rlMyGiftPackageLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_my_gift_package_layout);
        rlGiftPackageListLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_gift_package_list_layout);

        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_gift_package_layout);

        rlDownloadProgressLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_download_progress_layout);
        rlGiftEmptyLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_gift_empty_layout);

        lvGiftPackageCenterList = (ListView) view.findViewById(R.id.lv_gift_package_center_list);
        lvMyGiftPackageList = (ListView) view.findViewById(R.id.lv_my_gift_package_list);
        tvMyGiftPackage = (TextView) view.findViewById(R.id.tv_my_gift_package);
        tvGiftPackageCenter = (TextView) view.findViewById(R.id.tv_gift_package_center);

        qrView = (QrView) view.findViewById(R.id.qr_view);
        tvGiftPackageCenter.setOnFocusChangeListener(this);
        tvMyGiftPackage.setOnFocusChangeListener(this);

        tvDownloadQrCodeTips = (TextView) view.findViewById(R.id.tv_download_qr_code_tips);
        final TextView tvDownloadQrCodeTips2 = (TextView) view.findViewById(R.id.tv_download_qr_code_tips_2);
        final TextView tvDownloadTips = (TextView) view.findViewById(R.id.tv_download_tips);

        downloadProgress = (ProgressBar) view.findViewById(R.id.pb_download_progress);

        ivApkDownloadQrCode = (ImageView) view.findViewById(R.id.iv_y_app_download_qr_code);
        rlApkDownloadQrCodeLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_iv_y_app_download_qr_code_layout);
        // Gives the static QR image holder a white shape background.
        setLayoutShape(rlApkDownloadQrCodeLayout, 8, "#ffffff");

        btuCancel = (Button) view.findViewById(R.id.btu_cancel);
        btuDownload = (Button) view.findViewById(R.id.btu_download);
        btuQrCodeCancel = (Button) view.findViewById(R.id.btu_qr_code_cancel);

        tvMyGiftPackage.setOnClickListener(this);
        tvGiftPackageCenter.setOnClickListener(this);
        btuCancel.setOnClickListener(this);
        btuDownload.setOnClickListener(this);
        btuQrCodeCancel.setOnClickListener(this);

        // The top bar's action closes the whole dialog through the overridden dismiss, which also
        // releases the presenter.
        topBarLayout.setTitleAndAction("游戏礼包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Text colouring and initData run on every show, so both adapters are recreated and the
        // center list reloads each time the dialog appears.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                presenter.setTextColor(tvDownloadTips, 3, 10);
                presenter.setTextColor(tvDownloadQrCodeTips, 10, 17);
                presenter.setTextColor(tvDownloadQrCodeTips2, 2, 6);
                initData();
            }
        });

        // Stops the live QR view on every dismiss, whichever path triggered it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (qrView != null) {
                    qrView.stop();
                }
            }
        });
    }

    /**
     * Builds the adapters before the first presenter load, because showGiftPackageListData writes
     * into giftPackageCenterListAdapter and must find it non-null.
     */
    private void initData() {
        // The download button is relabelled here when isInstallXiaoY reports true, so the same
        // button opens the APK instead of downloading it.
        if (presenter.isInstallXiaoY()) {
            btuDownload.setText(R.string.open_y_game_apk);
        }
        presenter.setFunctionItemSelect(tvGiftPackageCenter);
        giftPackageCenterListAdapter = new GiftPackageCenterListAdapter(mContext);
        myGiftPackageListAdapter = new MyGiftPackageListAdapter(mContext);

        // Routes the list-row buttons to onReceive, the same callback the detail dialogs use.
        giftPackageCenterListAdapter.setBtuClickListener(GameGiftPackagePortraitDialog.this);
        presenter.initGiftPackageCenterListData();
        lvGiftPackageCenterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG, "item click position = " + position);
                LIST_TYPE type = LIST_TYPE.GIFT_PACKAGE_CENTER_LIST;
                final GiftPackageBean bean = (GiftPackageBean) giftPackageCenterListAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // A receiving status of "1" opens the detail as a my-gift entry; any other status,
                // including null, opens it as a center entry.
                if ("1".equals(bean.getReceivingStatus())) {//我的礼包
                    type = LIST_TYPE.MY_GIFT_PACKAGE_LIST;
                }
                GameGiftPackageDetailPortraitDialog dialog = new GameGiftPackageDetailPortraitDialog(mContext, bean.getPackageId(), type);
                dialog.setBtuClickCallBack(GameGiftPackagePortraitDialog.this);
                dialog.show();
            }
        });

        // The adapter check guards clicks that arrive before initData has built the adapter.
        lvMyGiftPackageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (myGiftPackageListAdapter == null) {
                    return;
                }
                final MyGiftPackageBean.IntegGiftListBean bean = (MyGiftPackageBean.IntegGiftListBean) myGiftPackageListAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                GameGiftPackageDetailPortraitDialog dialog = new GameGiftPackageDetailPortraitDialog(mContext, bean.getPackageId(), LIST_TYPE.MY_GIFT_PACKAGE_LIST);
                dialog.setBtuClickCallBack(GameGiftPackagePortraitDialog.this);
                dialog.show();
            }
        });
    }

    /**
     * Back dismisses only while startDownloadTask is false. While it is true, back is consumed;
     * other keys are passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // While no download runs, a back press dismisses the dialog and then still falls through
        // to super.onKeyDown.
        if (!startDownloadTask) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBackGroundColor() {
        // Fully transparent ARGB, so only the layout's own backgrounds are drawn.
        return Color.parseColor("#00000000");
    }

    /**
     * Each case pairs showLayout and dismissLayout calls so that one panel group is visible
     * afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gift_package_center:
                presenter.showLayout(rlGiftPackageListLayout);
                presenter.dismissLayout(rlDownloadLayout, rlMyGiftPackageLayout, rlQrCodeLayout, rlGiftEmptyLayout);
                presenter.setFunctionItemSelect(tvGiftPackageCenter);
                presenter.setFunctionItemNormal(tvMyGiftPackage);
                presenter.initGiftPackageCenterListData();
                break;
            // Unlike the center tab, this case leaves the empty panel alone;
            // showMyGiftPackageListData shows or hides it once data arrives.
            case R.id.tv_my_gift_package:
                presenter.showLayout(rlMyGiftPackageLayout);
                presenter.dismissLayout(rlGiftPackageListLayout, rlQrCodeLayout, rlDownloadLayout);
                presenter.initMyGiftPackageListData();
                presenter.setFunctionItemSelect(tvMyGiftPackage);
                presenter.setFunctionItemNormal(tvGiftPackageCenter);
                break;

            // Resets itemHasFocus so that tab focus drives panel switching and reloads again after
            // leaving the download prompt.
            case R.id.btu_cancel:
                itemHasFocus = true;
                presenter.showLayout(rlGiftPackageListLayout);
                presenter.dismissLayout(rlDownloadLayout, rlGiftEmptyLayout);
                break;
            // Without the APK, this starts a download: it sets the back-key guard, hides both
            // buttons so the download cannot be restarted, and shows the progress panel. The
            // download callbacks undo all of these.
            case R.id.btu_download:
                if (presenter.isInstallXiaoY()) {
                    presenter.openApk();
                } else {
                    startDownloadTask = true;
                    presenter.downloadApk();
                    presenter.dismissLayout(btuDownload, btuCancel, rlGiftEmptyLayout);
                    presenter.showLayout(rlDownloadProgressLayout);
                }
                break;
            case R.id.btu_qr_code_cancel:
                presenter.dismissLayout(rlQrCodeLayout, rlGiftEmptyLayout);
                presenter.showLayout(rlGiftPackageListLayout);
                break;
        }
    }

    @Override
    public void onReceive(int action) {
        itemHasFocus = false;
        if (action == 1) {
            // The install check is repeated here because the download button text may be stale if
            // the APK was installed after the dialog was shown.
            if (presenter.isInstallXiaoY()) {
                btuDownload.setText("打开");
            }
            presenter.requestDownloadUrl(action);
        } else if (action == 2) {
            presenter.initGiftPackageCenterListData();
        } else if (action == 3) {
            presenter.requestDownloadUrl(action);
        }
    }

    /**
     * Puts the text on the system clipboard as plain text and shows a toast; if no clipboard
     * service is returned, nothing is copied and no toast appears.
     */
    public static void copeString(Context context, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText("sjy", text));
            ToastUtil.getInstance(context).makeText(R.string.copy_success);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        presenter.removeHandler();
        presenter = null;
    }

    @Override
    public void getMyScoreSuccess(String score) {
    }

    @Override
    public void getScoreTaskSuccess(ScoreTaskBean bean) {

    }

    /**
     * The value is passed straight to the bar, so the presenter must report it within the bar's
     * max, which is 100 unless the layout sets another.
     */
    @Override
    public void downloadFileProgress(int progress) {
        downloadProgress.setProgress(progress);
    }

    @Override
    public void fileDownloadSuccess(String localUrl) {
        startDownloadTask = false;
        ToastUtil.getInstance(mContext).makeText("下载成功");
        FileUtil.install(localUrl);
        presenter.showLayout(rlGiftPackageListLayout, btuDownload, btuCancel);
        presenter.dismissLayout(rlDownloadLayout, rlMyGiftPackageLayout, rlQrCodeLayout, rlDownloadProgressLayout, rlGiftEmptyLayout);
    }

    @Override
    public void fileDownloadFailed() {
        startDownloadTask = false;
        LOG.e(TAG, "download failed");
        presenter.showLayout(btuCancel, btuDownload);
        presenter.dismissLayout(rlDownloadProgressLayout, rlGiftEmptyLayout);
        ToastUtil.getInstance(mContext).makeText("下载失败");
    }

    @Override
    public void onError(String info) {

    }

    @Override
    public void showDownloadQrCode(int type, Bitmap bitmap) {
        if (type == 3) {
            LOG.i(TAG, "show download whole package qr code");
            presenter.showLayout(rlApkDownloadQrCodeLayout);
            presenter.dismissLayout(qrView);
            tvDownloadQrCodeTips.setText(getContext().getString(R.string.whole_app));
        } else {
            ivApkDownloadQrCode.setImageBitmap(bitmap);
            tvDownloadQrCodeTips.setText(getContext().getString(R.string.yfans_app));
        }
    }

    @Override
    public void showQrCodeLayout(int type) {
        if (type == 3) {
            presenter.showLayout(rlQrCodeLayout, qrView);
            presenter.dismissLayout(rlMyGiftPackageLayout, rlApkDownloadQrCodeLayout, rlGiftPackageListLayout, rlDownloadLayout,rlGiftEmptyLayout);
            qrView.start(1);
            tvDownloadQrCodeTips.setText(getContext().getString(R.string.whole_app));
        } else {
            presenter.showLayout(rlQrCodeLayout, rlApkDownloadQrCodeLayout);
            presenter.dismissLayout(rlMyGiftPackageLayout, rlGiftPackageListLayout, rlDownloadLayout, qrView,rlGiftEmptyLayout);
            tvDownloadQrCodeTips.setText(getContext().getString(R.string.yfans_app));
        }
        // Moves focus onto the only button of the QR panel, because the views that held focus
        // before are now hidden.
        btuQrCodeCancel.requestFocus();
    }

    @Override
    public void showDownloadLayout() {
        btuCancel.requestFocus();
        presenter.showLayout(rlDownloadLayout);
        presenter.dismissLayout(rlGiftPackageListLayout, rlQrCodeLayout, rlMyGiftPackageLayout,rlGiftEmptyLayout);
    }

    @Override
    public void showGiftPackageListData(List<GiftPackageBean> list) {
        LOG.i("sjy", "print gift center list size = " + list.isEmpty());
        if (list.isEmpty()) {
            giftPackageCenterListAdapter.clear();
            presenter.dismissLayout(rlMyGiftPackageLayout, rlDownloadProgressLayout, rlQrCodeLayout, rlGiftPackageListLayout,rlDownloadLayout);
            presenter.showLayout(rlGiftEmptyLayout);
        } else {
            giftPackageCenterListAdapter.clear();
            giftPackageCenterListAdapter.addAll(list);
            lvGiftPackageCenterList.setAdapter(giftPackageCenterListAdapter);
        }
    }

    @Override
    public void showMyGiftPackageListData(List<MyGiftPackageBean.IntegGiftListBean> list) {
        LOG.i("sjy", "print my gift  list size = " + list.isEmpty());
        if (list.isEmpty()) {
            myGiftPackageListAdapter.clear();
            presenter.dismissLayout(rlMyGiftPackageLayout, rlDownloadProgressLayout, rlQrCodeLayout, rlGiftPackageListLayout,rlDownloadLayout);
            presenter.showLayout(rlGiftEmptyLayout);
        } else {
            presenter.dismissLayout(rlGiftEmptyLayout);
            myGiftPackageListAdapter.clear();
            myGiftPackageListAdapter.addAll(list);
            lvMyGiftPackageList.setAdapter(myGiftPackageListAdapter);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.tv_gift_package_center && hasFocus) {
            presenter.setFunctionItemSelect(tvGiftPackageCenter);
            presenter.setFunctionItemNormal(tvMyGiftPackage);
            tvGiftPackageCenter.setTextColor(Color.BLACK);
            // False right after onReceive, so focus returning to the tab leaves the panel from the
            // detail callback in place.
            if (itemHasFocus) {
                LOG.i("sjy", "onFocusChange tv_gift_package_center");
                presenter.showLayout(rlGiftPackageListLayout);
                presenter.dismissLayout(rlDownloadLayout, rlMyGiftPackageLayout, rlQrCodeLayout,rlGiftEmptyLayout);
                presenter.initGiftPackageCenterListData();
            }
        } else if (view.getId() == R.id.tv_my_gift_package && hasFocus) {
            presenter.setFunctionItemSelect(tvMyGiftPackage);
            presenter.setFunctionItemNormal(tvGiftPackageCenter);
            tvMyGiftPackage.setTextColor(Color.BLACK);
            if (itemHasFocus) {
                LOG.i("sjy", "onFocusChange tv_my_gift_package");
                presenter.showLayout(rlMyGiftPackageLayout);
                presenter.dismissLayout(rlGiftPackageListLayout, rlQrCodeLayout, rlDownloadLayout);
                presenter.initMyGiftPackageListData();
            }
        }
        // Runs on every focus event, including focus loss, so a suppressed reload is skipped only
        // once.
        itemHasFocus = true;
    }

    @Override
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
