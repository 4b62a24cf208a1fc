/*
 * Shows playback controls over a VideoView: a seek bar, elapsed and total time labels, and a play
 * button, all hiding themselves after 5000 ms. attachVideoView installs the prepared listener,
 * which sets the total time, starts playback and begins updateProgress. updateProgress reposts
 * itself every second while the video plays and this view is visible. show and hide flip
 * visibility and notify any listener. hideAfterTimeout stores an uptime deadline in hideAtMs so
 * onAttachedToWindow can re-arm the remaining delay; detaching cancels both pending runnables, and
 * touches restart the auto-hide timer.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;

import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.Locale;

public class XYControllerView extends LinearLayout {
    /**
     * Auto-hide delay in milliseconds, counted from the last show or touch release.
     */
    private final long showTimeoutMs = 5000;
    private Runnable hideAction;
    /**
     * Uptime deadline for auto-hide. It stays zero until hideAfterTimeout first runs and is never
     * reset afterwards.
     */
    private long hideAtMs;
    /**
     * Needed because hideAfterTimeout only posts the hide runnable while attached.
     */
    private boolean isAttachedToWindow;
    private View rootView;
    private SeekBar seekBar;
    private PlayButton playerButton;
    private TextView totleText;
    private TextView play_time;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private Runnable updateProgressAction;
    private VideoView videoView;

    public XYControllerView(Context context) {
        super(context);
        initView();
    }

    public XYControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XYControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Rounds to the nearest second: 59,600 ms gives 60 s and "01:00", and 3,725,000 ms gives
     * "1:02:05". Hours appear only when non-zero. The builder is cleared first because the
     * Formatter appends to it, so the formatter passed in must write into that same builder.
     */
    public static String getStringForTime(StringBuilder formatBuilder,
                                          Formatter formatter, long timeMs) {
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.xyvideoview_layout,this, true);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        // Sets the track height by reflection before the custom drawables are installed.
        setSeekBarHeight();
        seekBar.setProgressDrawable(getSeekProgressDrawable());
        seekBar.setThumb(getThum());
        seekBar.setThumbOffset(DisplayHelper.getInstance(getContext()).getSizeByMinWidth(0));
        // Seeking starts disabled and unfocusable, so the seek bar neither reacts to touch nor
        // takes D-pad focus.
        setSeekEnadled(false);
        totleText = (TextView) rootView.findViewById(R.id.totle_time);
        play_time = (TextView) rootView.findViewById(R.id.play_time);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Each runnable is created once and reused, so removeCallbacks cancels exactly the
        // instance that was posted.
        updateProgressAction = getUpdateProgressAction();
        hideAction = getHideAction();
        playerButton = (PlayButton) rootView.findViewById(R.id.playerButton);
        // The play button starts invisible and the seek row gone until callers show them.
        isShowPlayButton(false);
        setSeekBarVisibity(false);
    }

    public void setSeekBarVisibity(boolean show){
        if (show){
            seekBar.setVisibility(VISIBLE);
            totleText.setVisibility(VISIBLE);
            play_time.setVisibility(VISIBLE);
        }else{
            seekBar.setVisibility(GONE);
            totleText.setVisibility(GONE);
            play_time.setVisibility(GONE);
        }
    }

    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (videoView == null) {
                return;
            }

            int duration = videoView.getDuration();
            setDuration(duration);
            // The max is first set in milliseconds. When this view is visible, updateProgress then
            // resets progress and max in whole seconds.
            seekBar.setMax(duration);
            // Playback starts as soon as the media is prepared, with no separate play call.
            mediaPlayer.start();

            updateProgress();
        }
    };

    public void attachVideoView(VideoView videoView) {
        this.videoView = videoView;
        videoView.setOnPreparedListener(onPreparedListener);
    }

    private Runnable getUpdateProgressAction() {
        return new Runnable() {
            @Override
            public void run() {
                updateProgress();
            }
        };
    }

    private Runnable getHideAction() {
        return new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
    }

    private void updateProgress() {
        // Hidden controls skip polling entirely; show and onAttachedToWindow restart it through
        // updateAll.
        if (!isVisible()) {
            return;
        }

        // Drops any queued update first, so at most one is pending.
        removeCallbacks(updateProgressAction);
        if (null != videoView) {
            int position = videoView.getCurrentPosition();
            setPosition(position);
            // Progress and max are in rounded whole seconds: a position of 61,499 ms gives 61.
            seekBar.setProgress((position + 500) / 1000);
            seekBar.setMax((videoView.getDuration() + 500) / 1000);
            // Polling continues only while the video plays. After a pause or the end, it stops
            // until the next show or attach.
            if (videoView.isPlaying()) {
                postDelayed(updateProgressAction, 1000);
            }
        }
    }

    public void hide() {
        // Cancels polling and the pending auto-hide only when the view was actually visible.
        if (isVisible()) {
            setVisibility(View.GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
        }
    }

    public void show() {
        // When already visible, only the timer below is restarted.
        if (!isVisible()) {
            setVisibility(View.VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            updateAll();
        }
        hideAfterTimeout();
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    private void setDuration(long duration) {
        if (totleText != null) {
            totleText.setText(getStringForTime(formatBuilder, formatter, duration));
        }
    }

    private void setPosition(long time) {
        if (play_time != null) {
            play_time.setText(getStringForTime(formatBuilder, formatter, time));
        }
    }

    private void setSeekBarHeight(){
        try {
            // For a plain SeekBar, two superclasses up is ProgressBar, which holds the private min
            // and max height fields; both are set to 5 scaled units. Any failure, such as a
            // missing field, is only logged, and the default height stays.
            Class cls=seekBar.getClass().getSuperclass().getSuperclass();

            Field maxHeightField=cls.getDeclaredField("mMaxHeight");
            maxHeightField.setAccessible(true);
            maxHeightField.set(seekBar,DisplayHelper.getInstance(getContext()).getSizeByMinWidth(5));

            Field minHeightField=cls.getDeclaredField("mMinHeight");
            minHeightField.setAccessible(true);
            minHeightField.set(seekBar,DisplayHelper.getInstance(getContext()).getSizeByMinWidth(5));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The three layers map by id to background, secondary progress and progress. Each fill is a
     * ClipDrawable clipped from the left, so the bar's level decides how much is drawn. Both fills
     * share one colour.
     */
    private LayerDrawable getSeekProgressDrawable(){
        GradientDrawable backgroundGradient = new GradientDrawable();//背景
        backgroundGradient.setShape(GradientDrawable.RECTANGLE);
        backgroundGradient.setColor(Color.parseColor("#80F6F6F6"));
        backgroundGradient.setCornerRadius(2);
        GradientDrawable gradientDrawable;

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor("#FFE600"));//进度条颜色 二级进度
        ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);


        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setColor(Color.parseColor("#FFE600"));
        ClipDrawable clipDrawable2 = new ClipDrawable(gradientDrawable2,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] arrayDrawable = new Drawable[]{ backgroundGradient, clipDrawable,clipDrawable2};
        LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
        layerDrawable.setId(0, android.R.id.background);//背景
        layerDrawable.setId(1, android.R.id.secondaryProgress);//进度条背景颜色 进度条
        layerDrawable.setId(2, android.R.id.progress);//进度条颜色
        return layerDrawable;
    }

    private GradientDrawable getThum(){
        // Round thumb, 34 scaled units on each side.
        GradientDrawable mThum = new GradientDrawable();
        mThum.setShape(GradientDrawable.OVAL);
        mThum.setColor(Color.parseColor("#FFFFFF"));
        mThum.setSize(DisplayHelper.getInstance(getContext()).getSizeByMinWidth(34),
                DisplayHelper.getInstance(getContext()).getSizeByMinWidth(34));
        return mThum;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        // Re-arms a deadline set earlier for the time left, including one set while detached when
        // nothing was posted. Armed at uptime 10,000, the deadline is 15,000; attaching at 12,000
        // posts the hide after 3,000 ms. A deadline that has already passed hides at once.
        if (hideAtMs != 0) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        } else if (isVisible()) {
            hideAfterTimeout();
        }
        updateAll();
    }

    private void updateAll() {
        updateProgress();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        // Drops the pending runnables so nothing runs against a detached view.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    private void hideAfterTimeout() {
        // Restarts the timeout rather than stacking a second one. The deadline is stored even when
        // detached, so attaching can post it later.
        removeCallbacks(hideAction);
        hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
        if (isAttachedToWindow) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    /*
   * 是否显示播放暂停按钮
   * */
    public void isShowPlayButton(boolean needShowPlay){
        playerButton.setVisibility(needShowPlay ? VISIBLE : INVISIBLE);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // A press shows the controls, and show also arms the timeout; a release restarts the full
        // 5000 ms. The event is always passed on to the children.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(hideAction);
            show();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            hideAfterTimeout();
        }
        return super.dispatchTouchEvent(event);

    }

    public void setSeekEnadled(boolean isEnadled){
        // Focus follows the enabled state, so D-pad navigation skips a disabled bar.
        seekBar.setEnabled(isEnadled);
        seekBar.setFocusable(isEnadled);
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private VisibilityListener visibilityListener;
}
