/*
 * Plays reward videos full screen and credits points when one finishes. On each start it asks
 * Api.getScoreTask for the next task, stores it in bean and, when the task is playable, streams
 * its URL through a local HttpProxyCacheServer. When playback completes,
 * Api.addSyhdIntegrallDetail reports the task's id. A credited reply opens AddedPointsDialog,
 * whose buttons close this dialog or fetch the next video; any other reply closes it with a reason
 * from tipMessages. Closing stops the video and notifies the VideoCompletionListener.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.AddPointBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.XYControllerView;
import com.lordalia.stvgamesdk.plugin.widgets.XYVideoView;
import com.xiaoy.videocache.HttpProxyCacheServer;

import java.util.HashMap;

public class PlayerDialog extends Dialog implements DialogInterface.OnDismissListener, MediaPlayer.OnCompletionListener, AddedPointsDialog.AddedPointDialogListener {
    private static String test = "http://video.example/sample/71ZaFppamSgA.mp4";

    private XYVideoView videoView;
    private XYControllerView controllerView;
    private ProgressBar progressBar;


    /**
     * Notified on every close, not only after a finished video, because onDismiss is where it is
     * called.
     */
    private VideoCompletionListener videoCompletionListener;

    private AddedPointsDialog addedPointsDialog;

    /**
     * Current task from getScoreTask, replaced on each reply and read by onCompletion for the id
     * to credit.
     */
    private ScoreTaskBean bean;

    private HttpProxyCacheServer proxy;

    /**
     * Built on first use, then reused for the life of this dialog.
     */
    public HttpProxyCacheServer getProxy() {
        return proxy == null ? (proxy = newProxy()) : proxy;
    }

    private HttpProxyCacheServer newProxy() {
        // Keeps at most 10 cached video files.
        return new HttpProxyCacheServer.Builder(getContext())
                .maxCacheFilesCount(10)
                .build();
    }

    /**
     * 积分接口返回的提示信息,按 tips 取值
     */
    private final String[] tipMessages = new String[]{
            "观看成功",
            "该视频已经观看,无法获取积分",
            "今天观看视频已经到达极限,无法获取积分!",
            "通过视频id无法查询有效的广告视频!"
    };

    public PlayerDialog(@NonNull Context context) {
        super(context, R.style.add_player_dialog);
        setCancelable(true);
        // Window features must be requested before setContentView, so this call comes before the
        // inflate below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen, no decor padding and a match-parent window, so the video can fill the
        // display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        int orientation = DeviceState.getOrientation(context);

        View view = null;

        // Both layouts must provide the video_view, controllerView and progressBar ids used in
        // initView.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = View.inflate(context, R.layout.player_dialog_portrait, null);
        } else {
            view = View.inflate(context, R.layout.player_dialog, null);
        }

        setContentView(view);

        initView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so reopening the dialog fetches a fresh task.
        getNextAd();
    }

    public void initView(View view) {
        videoView = (XYVideoView) view.findViewById(R.id.video_view);
        controllerView = (XYControllerView) view.findViewById(R.id.controllerView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        initPlayer();
        setOnDismissListener(this);
        videoView.setOnCompletionListener(this);

        addedPointsDialog = new AddedPointsDialog(getContext());
        addedPointsDialog.setListener(this);
    }

    private void initPlayer() {

        // Links the controller and the video view in both directions.
        controllerView.attachVideoView(videoView);
        videoView.bindController(controllerView);

        // MEDIA_INFO_VIDEO_RENDERING_START exists from API 17, so only there can the spinner wait
        // for the first frame; older devices hide it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            //设置视频读取监听器,在视频确实播放之后回调,隐藏背景和进度条
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        progressBar.setVisibility(View.GONE);
                    }
                    // Returning false reports the event as not handled.
                    return false;
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            videoView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * 准备播放,初始化视频数据
     */
    private void prepareStartPlay() {
        // The spinner is shown only where the rendering-start callback can hide it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // bean must already hold a task; the player gets the proxy's local URL for the ad URL, so
        // playback goes through the caching proxy.
        String proxyUrl = getProxy().getProxyUrl(bean.getAdUrl());

        videoView.setVideoPath(proxyUrl);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        if (addedPointsDialog.isShowing()) {
            addedPointsDialog.dismiss();
        }

        // Stops the video as part of closing.
        videoView.suspend();

        // 播放对话框关闭后回调
        if (videoCompletionListener != null) {
            videoCompletionListener.onCompleted();
        }

    }

    /**
     * 播放完毕去调用接口计算积分
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        String userTk = InitInfo.getUserTk(getContext());
        // Without a user token or a current task nothing is reported, and the dialog stays open.
        if (TextUtils.isEmpty(userTk) || bean == null) {
            Log.e("PlayerDialog", "PlayerDialog is error ");
            return;
        }

        Api.addSyhdIntegrallDetail(userTk, bean.getId(), new JsonCallback<AddPointBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e("JsonCallback", "add point has exception = " + e.getMessage());
                dismiss();
                Toast.makeText(getContext(), "服务器异常，请退出重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(AddPointBean bean) {
                // The parameter bean here is the points reply; it hides the task field of the same
                // name.
                Log.i("PlayerDialog", "======" + bean);
                try {
                    // tips 1 means credited, and the awarded value is shown in AddedPointsDialog.
                    // Other values close this dialog and use tipMessages[tips - 1]; tips 3, for
                    // example, gives index 2. A tips value outside 1 to 4 throws on the array, and
                    // the empty catch then skips the toast after the dialog has closed.
                    if (bean.getTips() == 1) {
                        addedPointsDialog.setNum(bean.getValue());
                        addedPointsDialog.show();
                    } else {
                        //获取积分失败,提示原因
                        dismiss();
                        Toast.makeText(getContext(), tipMessages[bean.getTips() - 1], Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public void setVideoCompletionListener(VideoCompletionListener videoCompletionListener) {
        this.videoCompletionListener = videoCompletionListener;
    }

    public interface VideoCompletionListener {
        void onCompleted();
    }

    @Override
    public void onClick(int which) {
        // Choices from AddedPointsDialog: 1 closes the player, 2 loads the next video in this same
        // dialog, and other values are ignored.
        switch (which) {
            case 1:
                dismiss();
                break;
            case 2:
                getNextAd();
                break;
            default:
                break;
        }
    }

    private void getNextAd() {

        final String userTk = InitInfo.getUserTk(getContext());

        // With no user token nothing is fetched, and the dialog stays without a video.
        if (TextUtils.isEmpty(userTk)) {
            return;
        }

        Api.getScoreTask(userTk, new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e("JsonCallback", "get score task has exception = " + e.getMessage());
                Toast.makeText(getContext(), "服务器异常，请退出重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(ScoreTaskBean b) {

                // Stored before the checks, so onCompletion and prepareStartPlay see the latest
                // task, even a null one.
                bean = b;

                if (bean == null) {
                    return;
                } else if(bean.getStarNumber() == bean.getEndNumber()){
                    Toast.makeText(getContext(),"全部播放完毕",Toast.LENGTH_LONG).show();
                    dismiss();
                }else {
                    // Only "Y" starts playback and "N" closes with a toast; any other value leaves
                    // the dialog open with nothing loaded.
                    if (bean.getEmpty().equals("Y")) {
                        prepareStartPlay();
                    } else if (bean.getEmpty().equals("N")) {
                        Toast.makeText(getContext(), "没有要播放的视频", Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                }


            }
        });
    }

    /**
     * 获取在线视频的一帧
     */
    private Bitmap getVideoFrame(String videoPath) {
        // On API 14 and up the overload that takes a header map is used, here with an empty map.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();

        if (Build.VERSION.SDK_INT >= 14)
            retr.setDataSource(videoPath, new HashMap<String, String>());
        else
            retr.setDataSource(videoPath);
        // With no time given, the retriever picks the frame itself, and the result may be null.
        Bitmap frame = retr.getFrameAtTime();
        try {
            retr.release();
        } catch (java.io.IOException e) {
            // From API 29 on release() declares IOException; the frame is already taken.
        }
        return frame;

    }

}
