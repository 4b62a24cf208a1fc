/*
 * Runs the task and score center dialog. Each time it is shown, it asks the presenter for the
 * score task, and the presenter's callbacks fill a progress bar, the task text and the score
 * label. Clicks open an exchange window or a score detail dialog, or swap the content panel for a
 * download panel. From there the user launches an installed app or starts a download, and its
 * progress, success and failure callbacks switch panels back. The presenter does the requests, the
 * download and panel visibility through showLayout and dismissLayout, while the dialog keeps the
 * last score string and task data it received. Leaving through the top bar action or Back stops a
 * running download before dismissing.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.GameGiftPackageContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter.GameGiftPackagePresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class ScoreCenterDialog extends BaseMvpDialog<GameGiftPackageContract.View, GameGiftPackagePresenter>
        implements View.OnFocusChangeListener, GameGiftPackageContract.View, View.OnClickListener,
        ExchangeWindow.OnExchangeCompleteListener {
    private static final String TAG = "ScoreCenterDialog";
    private static final String TASK_NOT_EXIST = "1";
    private PercentRelativeLayout score_content_layout;
    private TextView tvMyScore, tvScoreExchange;
    private ImageView ivScoreSelectState;
    private ProgressBar taskProgressBar;
    private TextView tvTaskDes, tvTaskProgress, tvTaskOpen;
    private PercentRelativeLayout rl_download_layout, rl_qr_code_layout, rl_iv_y_app_download_qr_code_layout,
            rl_download_progress_layout;
    private TextView tv_download_tips;
    private ProgressBar pb_download_progress;
    private Button btu_cancel, btu_qr_code_cancel, btu_download;
    /**
     * Last score string from getMyScoreSuccess; it stays null until that callback runs, which is
     * why the detail dialog falls back to "0".
     */
    private String myScore;
    private ImageView iv_y_app_download_qr_code;

    public ScoreCenterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected GameGiftPackagePresenter createPresenter() {
        return new GameGiftPackagePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_score_center_dialog;
    }

    /**
     * Binds views and click and focus listeners only; no data is requested here.
     */
    @Override
    public void initView(View rootView) {
        ScoreTopBarLayout mScoreTopBarLayout = (ScoreTopBarLayout) findViewById(R.id.top_score_layout);
        PercentRelativeLayout score_center_layout = (PercentRelativeLayout) findViewById(R.id.score_center_layout);
        score_content_layout = (PercentRelativeLayout) findViewById(R.id.score_content_layout);
        ivScoreSelectState = (ImageView) findViewById(R.id.iv_score_select);
        taskProgressBar = (ProgressBar) findViewById(R.id.task_progress);
        tvMyScore = (TextView) findViewById(R.id.tv_my_score);
        tvScoreExchange = (TextView) findViewById(R.id.tv_score_exchange);
        tvTaskDes = (TextView) findViewById(R.id.tv_task_des);
        tvTaskOpen = (TextView) findViewById(R.id.tv_task_open);
        tvTaskOpen.setOnClickListener(this);
        tvTaskProgress = (TextView) findViewById(R.id.tv_task_progress);
        tvMyScore.setOnClickListener(this);
        tvScoreExchange.setOnClickListener(this);
        tvMyScore.setOnFocusChangeListener(this);
        score_center_layout.setOnFocusChangeListener(this);

        // 下载apk弹窗
        rl_download_layout = (PercentRelativeLayout) findViewById(R.id.rl_download_layout);
        rl_qr_code_layout = (PercentRelativeLayout) findViewById(R.id.rl_qr_code_layout);
        rl_iv_y_app_download_qr_code_layout = (PercentRelativeLayout) findViewById(R.id
                .rl_iv_y_app_download_qr_code_layout);
        rl_download_progress_layout = (PercentRelativeLayout) findViewById(R.id.rl_download_progress_layout);
        tv_download_tips = (TextView) findViewById(R.id.tv_download_tips);
        pb_download_progress = (ProgressBar) findViewById(R.id.pb_download_progress);
        btu_cancel = (Button) findViewById(R.id.btu_cancel);
        btu_cancel.setOnClickListener(this);
        btu_qr_code_cancel = (Button) findViewById(R.id.btu_qr_code_cancel);
        btu_qr_code_cancel.setOnClickListener(this);
        btu_download = (Button) findViewById(R.id.btu_download);
        btu_download.setOnClickListener(this);
        iv_y_app_download_qr_code = (ImageView) findViewById(R.id.iv_y_app_download_qr_code);
        // The show listener fires on every show, so the task is fetched again each time the dialog
        // reappears rather than once at creation.
        setOnShowListener(dialog -> requestData());
        // The top bar action calls stopDownload unconditionally before closing, whereas Back first
        // checks the presenter's download state.
        mScoreTopBarLayout.setTitleAndAction(mContext.getString(R.string.task_center), v -> {
            presenter.stopDownload();
            dismiss();
        });
    }

    private void requestData() {
        presenter.getScoreTask();
    }

    /**
     * Maps the task's start and end counts onto the bar and labels; for example start 3 and end 5
     * set the bar to 3 of 5 and build the progress text from "3" and "5".
     */
    private void initData(ScoreTaskBean data) {
        int endNumber = data.getEndNumber();
        int starNumber = data.getStarNumber();
        taskProgressBar.setMax(endNumber);
        taskProgressBar.setProgress(starNumber);
        tvTaskDes.setText(mContext.getString(R.string.task_title_des, endNumber + ""));
        tvTaskProgress.setText(mContext.getString(R.string.task_progress, starNumber + "", endNumber + ""));
        // Equal counts mean the task is finished: the open button is relabeled, made unclickable
        // and unfocusable, and restyled, and nothing in this method turns it back on.
        if (data.getEndNumber() == data.getStarNumber()) {
            tvTaskOpen.setText(R.string.task_close);
            tvTaskOpen.setClickable(false);
            tvTaskOpen.setFocusable(false);
            tvTaskOpen.setBackgroundResource(R.drawable.score_btu_task_open_bg);// 更换背景
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only the ACTION_DOWN of Back is handled here; after dismissing, the event still goes to
        // super, so the return value comes from the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (presenter.getDownloadState()) {
                    presenter.stopDownload();
                }
                dismiss();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBackGroundColor() {
        // Zero alpha, so the dialog supplies no backdrop colour of its own.
        return Color.parseColor("#00000000");
    }

    @Override
    public void show() {
        super.show();
        LOG.i(TAG, "ScoreCenterDialog show");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LOG.i(TAG, "ScoreCenterDialog dismiss");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LOG.i(TAG, "print focus view id :" + v.getId());
        // The selection indicator shows only while the score label has focus; any other change,
        // such as the label losing focus or the center layout gaining it, hides it.
        if (v.getId() == R.id.tv_my_score && hasFocus) {
            ivScoreSelectState.setVisibility(View.VISIBLE);
        } else {
            ivScoreSelectState.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_score_exchange) {// 兑换码兑换
            ExchangeWindow exchangeWindow = new ExchangeWindow(mContext);
            exchangeWindow.setOnExchangeCompleteListener(this);
            exchangeWindow.setTotalScore(myScore);
            exchangeWindow.show();
        } else if (vId == R.id.tv_my_score) {
            // Uses "0" when no score has arrived yet.
            new ScoreDetailDialog(mContext, myScore == null ? "0" : myScore).show();
        } else if (vId == R.id.tv_task_open) {
            // The button is relabeled when the presenter reports the package installed; the
            // download URL is then requested with type 0 and the download panel replaces the
            // content panel.
            if (presenter.isInstallXiaoY()) {
                btu_download.setText("打开");
            }
            presenter.requestDownloadUrl(0);
            presenter.showLayout(rl_download_layout);
            presenter.dismissLayout(score_content_layout);
        } else if (vId == R.id.btu_cancel) {
            presenter.showLayout(score_content_layout);
            presenter.dismissLayout(rl_download_layout);
        } else if (vId == R.id.btu_download) {// 判断是否已安装
            // If the package is found on the device, its activity is launched and nothing is
            // downloaded; otherwise the download starts and both buttons are hidden behind the
            // progress panel.
            if (isInstallXiaoY()) {
                openApk();
                return;
            }
            presenter.downloadApk();
            presenter.dismissLayout(btu_download, btu_cancel);
            presenter.showLayout(rl_download_progress_layout);
        } else if (vId == R.id.btu_qr_code_cancel) {
            // Returns to the content panel and hides every download-related panel, including
            // progress, but calls no stop on the presenter.
            presenter.showLayout(score_content_layout);
            presenter.dismissLayout(rl_download_layout, rl_qr_code_layout, rl_download_progress_layout);
        }
    }

    private boolean startDownloadTask;

    /**
     * 检查是否安装小y
     */
    private boolean isInstallXiaoY() {
        // Gathers every installed package name and checks for one exact name; a null list from the
        // package manager yields false.
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains("com.xy51.xiaoy");
    }

    private void openApk() {
        LOG.i(TAG, "y game installed");
        Intent intent = new Intent();
        // Starts an explicit component inside that package; if that activity is absent,
        // startActivity throws ActivityNotFoundException.
        ComponentName alucardEffet = new ComponentName("com.xy51.xiaoy", "com.lordalia.xiaoy.view.activity.GetGpuInfoActivity");
        intent.setComponent(alucardEffet);
        mContext.startActivity(intent);
    }

    @Override
    public void onComplete() {
        // Called by the exchange window when an exchange completes, so the task data is requested
        // again and the labels redraw.
        requestData();
    }

    @Override
    public void getScoreTaskSuccess(ScoreTaskBean data) {
        // Kept in a field and drawn at once through initData.
        this.data = data;
        initData(data);
    }

    @Override
    public void getMyScoreSuccess(String data) {
        // The raw string is kept so the exchange window and detail dialog receive the same value
        // the label shows.
        this.myScore = data;
        tvMyScore.setText(mContext.getString(R.string.my_score, data + ""));
    }

    /**
     * Errors are ignored; the views keep whatever they last displayed.
     */
    @Override
    public void onError(String code) {
    }

    /**
     * Gift list callbacks belong to the shared contract and this dialog does nothing with them.
     */
    @Override
    public void showGiftPackageListData(List<GiftPackageBean> data) {
    }

    @Override
    public void showMyGiftPackageListData(List<MyGiftPackageBean.IntegGiftListBean> data) {
    }

    @Override
    public void downloadFileProgress(int currentProgress) {
        // The value is passed straight to the bar without scaling.
        pb_download_progress.setProgress(currentProgress);
    }

    @Override
    public void fileDownloadSuccess(String filePath) {
        // Starts the installer for the file, restores the two download buttons hidden when the
        // download began, and goes back to the content panel.
        startDownloadTask = false;
        ToastUtil.getInstance(mContext).makeText("下载成功");
        FileUtil.install(filePath);

        presenter.showLayout(score_content_layout, btu_cancel, btu_download);
        presenter.dismissLayout(rl_download_layout, rl_qr_code_layout, rl_download_progress_layout);

    }

    @Override
    public void fileDownloadFailed() {
        // Keeps the user on the download panel with both buttons restored, so the download can be
        // started again.
        startDownloadTask = false;
        LOG.e(TAG, "download failed");
        presenter.showLayout(btu_cancel, btu_download);
        presenter.dismissLayout(rl_download_progress_layout);
        ToastUtil.getInstance(mContext).makeText("下载失败");
    }

    @Override
    public void showDownloadQrCode(int type, Bitmap bitmap) {
        // The type argument is not used; whatever bitmap arrives replaces the image.
        iv_y_app_download_qr_code.setImageBitmap(bitmap);

    }

    private ScoreTaskBean data;


    @Override
    public void showQrCodeLayout(int type) {
        // Swaps the download panel for the QR panel and moves focus to that panel's cancel button.
        presenter.showLayout(rl_qr_code_layout);
        presenter.dismissLayout(rl_download_layout);
        btu_qr_code_cancel.requestFocus();
    }

    @Override
    public void showDownloadLayout() {
        // Puts focus on the download panel's cancel button and swaps the QR panel back out for the
        // download panel.
        btu_cancel.requestFocus();
        presenter.showLayout(rl_download_layout);
        presenter.dismissLayout(rl_qr_code_layout);
    }
}
