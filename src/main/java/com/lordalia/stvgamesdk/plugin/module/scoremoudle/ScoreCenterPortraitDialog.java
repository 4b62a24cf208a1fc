/*
 * Runs the portrait score and task center. Each time the dialog is shown it asks the presenter for
 * the score task, and the success callbacks fill the task progress and the user's score. Clicks
 * swap panels through presenter.showLayout and presenter.dismissLayout. The task button hides the
 * content panel and shows either the QR-code panel (non-phone devices) or the download panel
 * (phones). The download button either launches an already-installed external app or starts a
 * download, whose progress, success and failure callbacks drive the progress bar, install the file
 * and restore the panels. Exchange completion and video completion both refresh the data through
 * requestData.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as its own listener for clicks, focus changes, video
 * completion and exchange completion, so every user action and async result comes back into this
 * dialog.
 */
public class ScoreCenterPortraitDialog extends BaseMvpDialog<GameGiftPackageContract.View,
        GameGiftPackagePresenter> implements View.OnFocusChangeListener,
        GameGiftPackageContract.View, View.OnClickListener,
        PlayerDialog.VideoCompletionListener,ExchangeWindowPortrait.OnExchangeCompleteListener {

    private static final String TAG = "ScoreCenterDialog";
    private ImageView ivScoreSelectState;
    private TextView tvMyScore, tvScoreExchange, tvTaskDes, tvTaskOpen, tvTaskProgress;
    private ProgressBar taskProgressBar;
    /**
     * Stays null until getMyScoreSuccess runs. The score-detail click substitutes "0" when it is
     * null, but the exchange window receives it unchanged.
     */
    private String myScore;
    private ScoreTaskBean data;
    private Button btu_cancel, btu_download,btu_qr_code_cancel;
    private PercentRelativeLayout rl_download_layout, score_content_layout,
            rl_qr_code_layout,rl_download_progress_layout,rl_iv_y_app_download_qr_code_layout;
    private TextView tv_download_tips;
    private ProgressBar pb_download_progress;
    private boolean startDownloadTask;
    private ImageView iv_y_app_download_qr_code;
    private static final String TASK_NOT_EXIST = "1";

    public ScoreCenterPortraitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected GameGiftPackagePresenter createPresenter() {
        return new GameGiftPackagePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_score_center_dialog_portrait;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout top_score_layout = (ScoreTopBarLayout) findViewById(R.id.top_score_layout);
        PercentLinearLayout score_center_layout = (PercentLinearLayout) findViewById(R.id.score_center_layout);
        PercentRelativeLayout score_fun_layout = (PercentRelativeLayout) findViewById(R.id.score_fun_layout);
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
        // The container also reports focus changes, so the selection marker is hidden whenever
        // focus moves off the score text.
        score_center_layout.setOnFocusChangeListener(this);
        rl_download_layout = (PercentRelativeLayout) findViewById(R.id.rl_download_layout);
        rl_qr_code_layout = (PercentRelativeLayout) findViewById(R.id.rl_qr_code_layout);
        rl_iv_y_app_download_qr_code_layout = (PercentRelativeLayout) findViewById(R.id.rl_iv_y_app_download_qr_code_layout);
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
        // Data is requested on every show rather than at construction, so reopening the dialog
        // reloads the task and score.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                requestData();
            }
        });
        // The title-bar action stops any download unconditionally before closing. The back key
        // first checks the presenter's download state.
        top_score_layout.setTitleAndAction(mContext.getString(R.string.task_center), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.stopDownload();
                dismiss();
            }
        });
    }

    private void requestData() {
        presenter.getScoreTask();
    }

    /**
     * Maps the task counts onto the bar: max is endNumber and progress is starNumber. For example,
     * star 3 and end 5 fill three fifths of the bar and leave the task button active. When the two
     * counts are equal, such as 5 and 5, the button gets the closed text and can no longer be
     * clicked or focused.
     */
    private void initData(ScoreTaskBean data) {
        int endNumber = data.getEndNumber();
        int starNumber = data.getStarNumber();
        taskProgressBar.setMax(endNumber);
        taskProgressBar.setProgress(starNumber);
        // The counts are turned into strings with "" + before they go into the format resources.
        tvTaskDes.setText(mContext.getString(R.string.task_title_des, "" + endNumber));
        tvTaskProgress.setText(mContext.getString(R.string.task_progress,
                "" + starNumber, "" + endNumber));
        if (data.getEndNumber() == data.getStarNumber()) {
            tvTaskOpen.setText(R.string.task_close);
            tvTaskOpen.setClickable(false);
            tvTaskOpen.setFocusable(false);
            tvTaskOpen.setBackgroundResource(R.drawable.score_btu_task_open_bg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Reacts only to the back key's down action. It stops a running download and dismisses,
        // and the event is still passed to super afterwards.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_BACK)) {
            if(presenter.getDownloadState()){
                presenter.stopDownload();
            }
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBackGroundColor() {
        // Fully transparent ARGB, so only the layout's own backgrounds are drawn.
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
        // Shows the marker only while the score text itself holds focus. Losing focus, or any
        // focus change on the container, hides it.
        if (v.getId() == R.id.tv_my_score && hasFocus) {
            ivScoreSelectState.setVisibility(View.VISIBLE);
        } else {
            ivScoreSelectState.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_score_exchange) {
            // Builds a fresh exchange window on each click, with this dialog as its completion
            // listener, so a finished exchange re-requests the data through onComplete.
            ExchangeWindowPortrait exchangeWindow = new ExchangeWindowPortrait(mContext);
            exchangeWindow.setOnExchangeCompleteListener(this);
            exchangeWindow.setTotalScore(myScore);
            exchangeWindow.show();
        } else if (id == R.id.tv_my_score) {
            new ScoreDetailDialog(mContext,myScore == null?"0":myScore).show();
        } else if (id == R.id.tv_task_open) {
            // The presenter's install check relabels the download button before the panel appears.
            // The download URL is then requested with type 0.
            if (presenter.isInstallXiaoY()) {
                btu_download.setText("打开");
            }
            presenter.requestDownloadUrl(0);
            // Devices that are not phones get the QR-code panel instead of the download panel.
            if (!DensityUtil.isPhone(mContext)) {
                presenter.showLayout(rl_iv_y_app_download_qr_code_layout);
            } else {
                presenter.showLayout(rl_download_layout);
            }
            presenter.dismissLayout(score_content_layout);
        } else if (id == R.id.btu_cancel) {
            presenter.showLayout(score_content_layout);
            presenter.dismissLayout(rl_download_layout);
        } else if (id == R.id.btu_download) {
            // Installation is checked again at click time through the local package scan. If the
            // app is present it is launched and no download starts.
            if (isInstallXiaoY()) {
                openApk();
                return;
            }
            presenter.downloadApk();
            // Both buttons are hidden while the progress panel shows. The success and failure
            // callbacks bring them back.
            presenter.dismissLayout(btu_download,btu_cancel);
            presenter.showLayout(rl_download_progress_layout);
        } else if (id == R.id.btu_qr_code_cancel) {
            // Closing the QR panel hides all three download-related panels, returning to the plain
            // content view.
            presenter.showLayout(score_content_layout);
            presenter.dismissLayout(rl_download_layout,rl_qr_code_layout,
                    rl_download_progress_layout);
        }
    }

    /**
     * Collects the name of every installed package and tests for one fixed package name. A null
     * package list leaves the name list empty, so the result is false.
     */
    private boolean isInstallXiaoY() {
        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
        List<String> packNameList = new ArrayList<>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packName = packages.get(i).packageName;
                packNameList.add(packName);
            }
        }
        return packNameList.contains("com.xy51.xiaoy");
    }


    private void openApk() {
        LOG.i(TAG, "y game installed");
        Intent intent = new Intent();
        // Builds an explicit intent naming one activity inside that fixed package, so it launches
        // that screen directly rather than the app's default entry.
        ComponentName cn = new ComponentName("com.xy51.xiaoy", "com.lordalia.xiaoy.view.activity.GetGpuInfoActivity");
        intent.setComponent(cn);
        mContext.startActivity(intent);
    }

    @Override
    public void onCompleted() {
        LOG.i(TAG, "video play complete");
        // A finished video reloads the task and score, so progress earned by watching shows up.
        requestData();
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void showGiftPackageListData(List<GiftPackageBean> GiftPackageBeans) {

    }

    @Override
    public void showMyGiftPackageListData(List<MyGiftPackageBean.IntegGiftListBean> integGiftListBeans) {

    }

    @Override
    public void onComplete() {
        // Called by the exchange window once an exchange finishes. Reloading refreshes the score
        // after it has been spent.
        requestData();
    }

    @Override
    public void downloadFileProgress(int percent) {
        // The percent goes to the bar as-is, with no scaling.
        pb_download_progress.setProgress(percent);
    }

    @Override
    public void fileDownloadSuccess(String localPath) {
        startDownloadTask = false;
        ToastUtil.getInstance(mContext).makeText("下载成功");
        // Hands the downloaded file to the installer. It then restores the content panel and the
        // two buttons hidden when the download began, and closes every download panel.
        FileUtil.install(localPath);
        presenter.showLayout(score_content_layout, btu_cancel,
                btu_download);
        presenter.dismissLayout(rl_download_layout,
                rl_qr_code_layout,
                rl_download_progress_layout);
    }

    @Override
    public void fileDownloadFailed() {
        startDownloadTask = false;
        LOG.e(TAG,"download failed");
        // On failure the download panel stays open with its buttons back, so the user can retry or
        // cancel.
        presenter.showLayout(btu_cancel, btu_download);
        presenter.dismissLayout(rl_download_progress_layout);
        ToastUtil.getInstance(mContext).makeText("下载失败");
    }

    @Override
    public void showDownloadQrCode(int type, Bitmap bitmap) {
        // The type argument is ignored; any bitmap replaces the single QR image.
        iv_y_app_download_qr_code.setImageBitmap(bitmap);
    }

    @Override
    public void showQrCodeLayout(int appType) {
        presenter.showLayout(rl_qr_code_layout);
        presenter.dismissLayout(rl_download_layout);
        // Focus moves to the QR cancel button so key navigation starts on a visible control.
        btu_qr_code_cancel.requestFocus();
    }

    @Override
    public void showDownloadLayout() {
        // Focus goes to cancel before the panel swap, keeping key navigation inside the download
        // panel.
        btu_cancel.requestFocus();
        presenter.showLayout(rl_download_layout);
        presenter.dismissLayout(rl_qr_code_layout);
    }

    @Override
    public void getScoreTaskSuccess(ScoreTaskBean data) {
        this.data = data;
        initData(data);
    }

    @Override
    public void getMyScoreSuccess(String myScore) {
        this.myScore = myScore;
        tvMyScore.setText(mContext.getString(R.string.my_score, myScore + ""));
    }
}
