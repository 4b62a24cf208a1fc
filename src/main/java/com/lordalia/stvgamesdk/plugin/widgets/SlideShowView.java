package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;

import java.util.List;

/**
 * Shows a set of guide pictures one after the other, each for a few seconds, fading from one to
 * the next and starting over after the last (the QQ and WeChat login help). ViewFlipper runs the
 * slides only while the view is attached and visible.
 */
public class SlideShowView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int FADE_DURATION = 500;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        Animation in = new AlphaAnimation(0f, 1f);
        in.setDuration(FADE_DURATION);
        Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(FADE_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the slides and starts from the first. A bean's drawableId is shown when it is set,
     * otherwise its imageURL is loaded. A single picture stays still.
     */
    public void setImages(List<ScrollImageBean> images) {
        stopFlipping();
        removeAllViews();
        if (images == null) {
            return;
        }
        for (ScrollImageBean bean : images) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (bean.getDrawableId() != 0) {
                imageView.setImageResource(bean.getDrawableId());
            } else if (!TextUtils.isEmpty(bean.getImageURL())) {
                Glide.with(getContext()).load(bean.getImageURL()).into(imageView);
            }
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
