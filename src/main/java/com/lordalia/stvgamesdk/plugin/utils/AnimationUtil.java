/*
 * Slides views along the X axis, off the left edge and back, over 300 ms, using the view's own
 * width as the distance. inAnimation moves from -width to 0 and makes the view visible as it
 * starts. The two-argument outAnimation moves from 0 to -width and hides the view when it ends.
 * The listener overload leaves visibility to the caller, who reacts by overriding
 * AnimationEndListener.onAnimationAfter.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {
    public static void inAnimation(final View view) {
        // Width is read when the call is made, so a view not yet laid out has width 0 and the
        // animation moves nothing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -view.getWidth(), 0);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                // Set at start, because the first frame already places the view at -width, out of
                // sight.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.start();
    }

    public static void outAnimation(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -view.getWidth());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // INVISIBLE keeps the view's layout space, and translationX stays at -width, so a
                // later inAnimation starts from where this one ended.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.start();
    }

    /**
     * Unlike the other overload, this does not hide the view; the given listener decides what
     * happens at the end.
     */
    public static void outAnimation(final View view, AnimationEndListener l) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -view.getWidth());
        animator.setDuration(300);
        animator.addListener(l);
        animator.start();
    }

    /**
     * Adapter with empty callbacks; subclasses override onAnimationAfter, which runs from
     * onAnimationEnd, and Android also calls that after a cancel.
     */
    public static class AnimationEndListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator arg0) {
        }

        @Override
        public void onAnimationRepeat(Animator arg0) {

        }

        @Override
        public void onAnimationEnd(Animator arg0) {
            onAnimationAfter();
        }

        public void onAnimationAfter() {

        }

        @Override
        public void onAnimationCancel(Animator arg0) {

        }
    }
}
