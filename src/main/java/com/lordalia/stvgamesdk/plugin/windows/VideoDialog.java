/*
 * Shows a full-screen dialog that fetches a list of video ads, plays a randomly chosen one, and
 * then moves through the list in order as each ad finishes. show() requests the list. A good
 * response fills mVideoAds and the grid adapter, picks a random index and hands that ad to
 * reInitPlayer, which loads its URL. onPrepared then starts playback and lets the dialog be
 * cancelled again. Tapping the video or pressing menu, enter or center toggles an animated episode
 * picker. Opening the picker pauses playback and saves the position, and picking an item jumps to
 * that ad. dismiss() stops playback and reports elapsed time, the play count and the distinct
 * played ids, then resets those values.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.animator.SimpleAnimatorListener;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.VideoAd;
import com.lordalia.stvgamesdk.plugin.bean.VideoStatisticsResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingPager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The dialog is its own listener for clicks, player events and grid item clicks, so initView
 * registers this one instance everywhere.
 */
public class VideoDialog extends BaseDialog implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, AdapterView.OnItemClickListener {

    /**
     * 视频容器
     */
    private VideoView mVideoView;

    /**
     * 跳过按钮
     */
    private Button mBtnSkip;

    /**
     * 透明背景
     */
    private ColorDrawable mTransDrawable = new ColorDrawable(
            getContext().getResources().getColor(android.R.color.transparent));

    /**
     * 深灰色背景
     */
    private ColorDrawable mDarkGrayDrawable =
            new ColorDrawable(getContext().getResources().getColor(R.color.color_dark_gray));

    /**
     * 用来控制是否已经显示了选择集数的布局
     */
    private AtomicBoolean mIsShowedChooseEpisodeLayout = new AtomicBoolean(false);

    /**
     * 选择集数的布局
     */
    private PercentLinearLayout mChooseEpisodeLayout;

    /**
     * 显示选择集数时的属性动画
     */
    private AnimatorSet mShowChooseAnimatorSet;

    /**
     * 隐藏选择集数时的属性动画
     */
    private AnimatorSet mDismissChooseAnimatorSet;

    /**
     * 选择集数的返回按钮
     */
    private Button mBtnBack;

    /**
     * 展示选择集数之类的gridView
     */
    private FocusGridView mGridView;

    /**
     * 加载页
     */
    private LoadingPager mLoadingPager;

    /**
     * 广告视频列表
     */
    private List<VideoAd> mVideoAds = new ArrayList<>();

    /**
     * 当前视频在视频列表中的索引
     */
    private int mCurrentVideoIndex = -1;

    /**
     * Created anew on each successful list response and used only to pick the starting ad index.
     */
    private Random mRandom;

    /**
     * 选择集数之后的adapter
     */
    private VideoAdapter mVideoAdapter;

    public VideoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_video;
    }

    /**
     * Filled in initView from DisplayHelper. Only its first value is read here, as the base for
     * the grid spacing.
     */
    public int[] baseRealScreenSize;

    @Override
    public void initView(View view) {
        baseRealScreenSize = DisplayHelper.getRealScreenSize(getContext());


        mVideoView = (VideoView) view.findViewById(R.id.video_view);
        mLoadingPager = (LoadingPager) view.findViewById(R.id.loading_pager);
        mBtnSkip = (Button) view.findViewById(R.id.btn_skip);
        mChooseEpisodeLayout = (PercentLinearLayout) view.findViewById(R.id.view_group_choose_episode);
        mBtnBack = (Button) view.findViewById(R.id.btn_back_video_dialog);
        mGridView = (FocusGridView) view.findViewById(R.id.grid_view_choose);

        // The grid gap is 1% of that first value, truncated to an int. For example, 1920 gives
        // 19.2, which becomes 19 pixels for both vertical and horizontal spacing.
        int scale = (int) (baseRealScreenSize[0] * 0.01f);
        mGridView.setVerticalSpacing(scale);
        mGridView.setHorizontalSpacing(scale);
        // The adapter starts with its own empty list. replaceData later copies items into that
        // list, so it is separate from mVideoAds but holds the same order.
        mVideoAdapter = new VideoAdapter(new ArrayList<VideoAd>(0));
        mGridView.setAdapter(mVideoAdapter);
        mGridView.setOnItemClickListener(this);

        mBtnBack.setOnClickListener(this);
        mBtnSkip.setOnClickListener(this);
        // The dialog receives prepare, error and completion events. releasePlayer removes these
        // listeners when it stops a playing video.
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnClickListener(this);

        // The show set spins the picker one full turn while fading it in and stretching it
        // horizontally from 0 to full width, all over 300 ms.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mChooseEpisodeLayout, "rotation", 0, 360);
        rotationAnimator.setDuration(300);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mChooseEpisodeLayout, "alpha", 0, 1);
        alphaAnimator.setDuration(300);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mChooseEpisodeLayout, "scaleX", 0, 1);
        scaleXAnimator.setDuration(300);
        mShowChooseAnimatorSet = new AnimatorSet();
        mShowChooseAnimatorSet.playTogether(rotationAnimator, alphaAnimator, scaleXAnimator);
        mShowChooseAnimatorSet.setDuration(300);
        // The layout is made visible when the animation starts, since it may be GONE before then
        // and the animation would not be seen.
        mShowChooseAnimatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mChooseEpisodeLayout.setVisibility(View.VISIBLE);
            }
        });

        // The dismiss set runs the same three animations in reverse, from full turn, opacity and
        // width back to 0.
        ObjectAnimator rotationAnimatorD = ObjectAnimator.ofFloat(mChooseEpisodeLayout, "rotation", 360, 0);
        rotationAnimatorD.setDuration(300);
        ObjectAnimator alphaAnimatorD = ObjectAnimator.ofFloat(mChooseEpisodeLayout, "alpha", 1, 0);
        alphaAnimatorD.setDuration(300);
        ObjectAnimator scaleXAnimatorD = ObjectAnimator.ofFloat(mChooseEpisodeLayout, "scaleX", 1, 0);
        scaleXAnimatorD.setDuration(300);
        mDismissChooseAnimatorSet = new AnimatorSet();
        mDismissChooseAnimatorSet.playTogether(rotationAnimatorD, alphaAnimatorD, scaleXAnimatorD);
        mDismissChooseAnimatorSet.setDuration(300);
        // Hiding happens only at the end, so the layout stays on screen while it animates out.
        mDismissChooseAnimatorSet.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mChooseEpisodeLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down actions are handled here. Key-up and other actions go straight to the base
        // class.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    // Back first closes the picker if it is open, then closes the whole dialog,
                    // and consumes the key.
                    case KeyEvent.KEYCODE_BACK: {
                        if (mIsShowedChooseEpisodeLayout.get()) {
                            dismissChooseEpisodeLayout();
                        }
                        dismiss();
                        return true;
                    }
                    // Menu, enter and D-pad center toggle the picker, the same as tapping the
                    // video.
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER: {
                        if (mIsShowedChooseEpisodeLayout.get()) {
                            dismissChooseEpisodeLayout();
                        } else {
                            showChooseEpisodeLayout();
                        }
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBackGroundColor() {
        return getContext().getResources().getColor(R.color.color_dark_gray);
    }

    /**
     * 记录开始视频的时间
     */
    private long mStartShowTime;

    @Override
    public void show() {
        // The start time is recorded here and read by dismiss for the statistics report. The
        // loading pager shows until the list response arrives.
        super.show();
        showLoadingPager();
        mStartShowTime = System.currentTimeMillis();
        Api.getVideoAdList(getContext(), new JsonCallback<BaseModel<List<VideoAd>>>() {
            @Override
            public void onError(Exception e) {
                // A failed request shows the empty state. Nothing is retried.
                mLoadingPager.setLoadingStatus(LoadingPager.LoadingStatus.LOAD_EMPTY);
            }

            @Override
            public void onResponse(BaseModel<List<VideoAd>> response) {
                // The do/while(false) lets the null check jump past all handling with break.
                do {
                    if (response == null) {
                        break;
                    }
                    int success = response.getCode();
                    // Only status 1 together with code 200 plays a video. Status 1 with any other
                    // code shows a not-found toast, and any other status shows an unknown-error
                    // state.
                    if (response.getStatus() == 1) {
                        if (success == 200) {
                            List<VideoAd> data = response.getData();
                            if (data == null || data.isEmpty()) {
                                ToastUtil.show(getContext(), "没有相关视频");
                                mLoadingPager.setLoadingStatus(LoadingPager.LoadingStatus.LOAD_EMPTY);
                                return;
                            }
                            mVideoAds.clear();
                            mVideoAds.addAll(data);
                            //生成当前播放的视频

                            mRandom = new Random();
                            // Picks a starting index from 0 to size-1. For example, with 5 ads the
                            // result is any of 0 to 4.
                            mCurrentVideoIndex = mRandom.nextInt(mVideoAds.size());

                            // The grid gets a copy of the same list in the same order, so a grid
                            // position later matches an index in mVideoAds.
                            mVideoAdapter.replaceData(data);
                            reInitPlayer(mVideoAds.get(mCurrentVideoIndex));
                        } else {
                            ToastUtil.show(getContext(), "没有找到相关视频");
                            mLoadingPager.setLoadingStatus(LoadingPager.LoadingStatus.LOAD_EMPTY);
                        }
                    } else {
                        ToastUtil.show(getContext(), "系统错误");
                        mLoadingPager.setLoadingStatus(LoadingPager.LoadingStatus.UNKNOWN_ERROR);
                    }
                } while (false);
            }
        });
    }

    private int mTotalPlayEpisodeCount = 0;

    private List<String> mPlayedEpisodeIds = new ArrayList<>();

    @Override
    public void dismiss() {
        super.dismiss();
        releasePlayer();
        // Elapsed time is wall-clock milliseconds since show(), including loading and picker time.
        // For example, shown at 10000 and dismissed at 25500 gives 15500.
        long totalVideoShowedTime = System.currentTimeMillis() - mStartShowTime;
        int episodeCount = mTotalPlayEpisodeCount;
        // The played ids are sent in List's toString form, such as [a, b].
        String episoeds = mPlayedEpisodeIds.toString();
        Api.videoStatistics(getContext(), Launcher.mChannel, episoeds, totalVideoShowedTime + "",
                episodeCount + "", new JsonCallback<VideoStatisticsResult>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i(VideoDialog.class.getName(), "视频广告统计失败");
                    }

                    @Override
                    public void onResponse(VideoStatisticsResult response) {
                        // Success needs both a success flag of 1 and code 200. A null response
                        // counts as failure, and the result is only logged.
                        boolean success = response != null && response.getSuccess() == 1 && response.getCode() == 200;
                        LOG.i(VideoDialog.class.getName(), success ? "视频广告统计成功" : "视频广告统计失败");
                    }
                });

        //置零
        mStartShowTime = 0;
        // It is fine to reset here because the count, time and ids were already turned into
        // strings for the request above.
        mTotalPlayEpisodeCount = 0;
        mVideoAds.clear();
        mPlayedEpisodeIds.clear();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_skip) {
            dismiss();
        } else if (id == R.id.video_view) {
            if (!mIsShowedChooseEpisodeLayout.get()) {
                showChooseEpisodeLayout();
            } else {
                dismissChooseEpisodeLayout();
            }
        } else if (id == R.id.btn_back_video_dialog) {
            if (mIsShowedChooseEpisodeLayout.get()) {
                dismissChooseEpisodeLayout();
            }
        }
    }

    /**
     * 当前播放的位置
     */
    private int mCurrentPosition = -1;

    /**
     * 显示选择集数的布局
     */
    private void showChooseEpisodeLayout() {
        // This guard stops a repeated call from restarting the animation and overwriting the saved
        // position.
        if (mIsShowedChooseEpisodeLayout.get()) {
            return;
        }
        //开启动画
        mShowChooseAnimatorSet.start();
        //记录下当前播放的位置
        if (mVideoView.isPlaying()) {
            // The position is saved only when a video is playing. If the picker opens during
            // loading, the position stays -1, so closing the picker calls start() instead of
            // seeking.
            mVideoView.pause();
            mCurrentPosition = mVideoView.getCurrentPosition();
        }
        mVideoView.setVisibility(View.GONE);
        mVideoView.setBackgroundDrawable(mTransDrawable);
        mBtnSkip.setVisibility(View.GONE);
        //更新gridView并且默认选中当前播放的视频
        mVideoAdapter.notifyDataSetChanged();
        // Selects the grid item for the current ad so focus lands on it.
        mGridView.setSelection(mCurrentVideoIndex);
        mIsShowedChooseEpisodeLayout.set(true);
    }

    /**
     * dismiss掉选择集数的布局
     */
    private void dismissChooseEpisodeLayout() {
        // This guard stops a second close from running the animation again or resuming playback
        // twice.
        if (!mIsShowedChooseEpisodeLayout.get()) {
            return;
        }
        //开启动画
        mDismissChooseAnimatorSet.start();
        mLoadingPager.setVisibility(View.VISIBLE);
        mLoadingPager.setLoadingStatus(LoadingPager.LoadingStatus.LOADING);
        mVideoView.setBackgroundDrawable(mDarkGrayDrawable);
        mVideoView.setVisibility(View.VISIBLE);
        // A saved position of 0 or more is sought to and then reset to -1. Without a saved
        // position, start() is called instead.
        if (mCurrentPosition >= 0) {
            mVideoView.seekTo(mCurrentPosition);
            mCurrentPosition = -1;
        } else {
            mVideoView.start();
        }
        mIsShowedChooseEpisodeLayout.set(false);
    }

    /**
     * 显示加载条
     */
    private void showLoadingPager() {
        mLoadingPager.setVisibility(View.VISIBLE);
        mLoadingPager.setLoadingStatus(LoadingPager.LoadingStatus.LOADING);
    }

    private void reInitPlayer(VideoAd videoAd) {
        // Every load is counted, including repeats, but each id is stored only once. For example,
        // playing A, B, A gives a count of 3 and ids [A, B].
        mTotalPlayEpisodeCount++;
        String videoUrl = videoAd.getVideoUrl();
        String videoId = videoAd.getVideoId();
        if (!mPlayedEpisodeIds.contains(videoId)) {
            mPlayedEpisodeIds.add(videoId);
        }
        // These call the base methods directly because this class's own overrides do nothing. The
        // dialog cannot be cancelled until onPrepared turns cancelling back on.
        super.setCancelable(false);
        super.setCanceledOnTouchOutside(false);
        mBtnSkip.setVisibility(View.GONE);
        mLoadingPager.setVisibility(View.VISIBLE);
        mLoadingPager.setLoadingStatus(LoadingPager.LoadingStatus.LOADING);
        mVideoView.setBackgroundDrawable(mDarkGrayDrawable);
        // Setting the URI starts preparation. Playback begins in onPrepared, not here.
        mVideoView.setVideoURI(Uri.parse(videoUrl));
    }

    private void releasePlayer() {
        // Playback is stopped and the listeners removed only if a video is playing when this runs.
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
            mVideoView.setOnPreparedListener(null);
            mVideoView.setOnCompletionListener(null);
            mVideoView.setOnErrorListener(null);
        }
    }

    /**
     * Both cancel setters are overridden to do nothing, so outside callers cannot change cancel
     * behavior. Only the super calls in this class change it.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    @Override
    public void setCancelable(boolean cancelable) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Once preparation finishes, playback starts, the loading pager hides, the skip button
        // appears and the dark background is swapped for a transparent one.
        mp.start();
        mLoadingPager.setVisibility(View.GONE);
        mBtnSkip.setVisibility(View.VISIBLE);
        mVideoView.setBackgroundDrawable(mTransDrawable);

        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as not handled, so the player's default error handling
        // applies.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moves to the next ad and wraps to 0 after the last. For example, with 3 ads, finishing
        // index 2 plays index 0 next.
        int index = mCurrentVideoIndex + 1;
        if (index >= mVideoAds.size()) {//播放完毕
            mCurrentVideoIndex = 0;
            reInitPlayer(mVideoAds.get(mCurrentVideoIndex));
        } else {
            mCurrentVideoIndex = index;
            reInitPlayer(mVideoAds.get(mCurrentVideoIndex));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is used directly as an index into mVideoAds, which works because the
        // adapter holds the same order.
        VideoAd videoAd = mVideoAds.get(position);
        mCurrentVideoIndex = position;
        // The picker closes first, then reInitPlayer replaces whatever video the close resumed
        // with the chosen ad.
        dismissChooseEpisodeLayout();
        reInitPlayer(videoAd);
    }

    /**
     * Feeds the episode grid from its own list, which replaceData fills.
     */
    public class VideoAdapter extends BaseAdapter {

        private List<VideoAd> list;

        public VideoAdapter(List<VideoAd> list) {
            this.list = list;
        }

        public void clearData() {
            this.list.clear();
            this.notifyDataSetChanged();
        }

        /**
         * A null list is ignored and the current items are kept.
         */
        public void replaceData(List<VideoAd> list) {
            if (list != null) {
                this.list.clear();
                this.list.addAll(list);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports an id of 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled item views are reused with their cached holder, so findViewById runs only
            // once per inflated view.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.video_ad_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            VideoAd videoAd = list.get(position);

            //加载封面
            Glide.with(convertView.getContext()).load(videoAd.getVideoCoverUrl()).into(holder.mVideoCover);
            // Every item shows the same fixed title. Only the cover image and the episode number
            // change from item to item.
            holder.mName.setText("斗罗大陆");
            // The episode number is wrapped in the label text. For example, episode 3 shows as
            // 第3集.
            holder.mNumber.setText("第" + videoAd.getVideoEpisodes() + "集");

            return convertView;
        }

        /**
         * Caches an item view's children so getView can fill them without looking them up again.
         */
        public class ViewHolder {
            LinearLayout mItemLinear;
            ImageView mVideoCover;
            TextView mName;
            TextView mNumber;

            public ViewHolder(View itemView) {
                mVideoCover = (ImageView) itemView.findViewById(R.id.videoCover);
                mName = (TextView) itemView.findViewById(R.id.name);
                mNumber = (TextView) itemView.findViewById(R.id.number);
                mItemLinear = (LinearLayout) itemView.findViewById(R.id.item_linear);
            }
        }
    }
}
