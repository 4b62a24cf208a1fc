package com.lordalia.stvgamesdk.plugin.animator;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener with empty callbacks, so a caller overrides only the ones it
 * needs.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
