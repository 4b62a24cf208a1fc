package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Shared by PercentRelativeLayout, PercentLinearLayout and PercentFrameLayout: before the layout
 * measures, each child whose params carry percentages gets its width, height and margins set from
 * the parent's size less its padding; after the layout pass the values from the XML come back, so
 * the next measure starts from them again.
 */
class PercentLayoutHelper {

    /**
     * Implemented by the LayoutParams of the three percent layouts.
     */
    interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    private final ViewGroup mHost;

    PercentLayoutHelper(ViewGroup host) {
        mHost = host;
    }

    /**
     * Reads the percent attributes of one child; an attribute that is not set stays -1.
     */
    static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        info.widthPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        info.heightPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        info.leftMarginPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginLeftPercent, 1, 1, -1f);
        info.topMarginPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginTopPercent, 1, 1, -1f);
        info.rightMarginPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginRightPercent, 1, 1, -1f);
        info.bottomMarginPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginBottomPercent, 1, 1, -1f);
        array.recycle();
        return info;
    }

    /**
     * A child that sizes itself by percent may leave out layout_width/layout_height; they then
     * default to 0 instead of failing the inflate.
     */
    static void fetchWidthAndHeight(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    /**
     * Called from the host's onMeasure before super.onMeasure. A dimension whose spec is
     * UNSPECIFIED has no size to take a percentage of, so its percentages are left alone.
     */
    void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int widthHint = -1;
        int heightHint = -1;
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            widthHint = Math.max(0, View.MeasureSpec.getSize(widthMeasureSpec)
                    - mHost.getPaddingLeft() - mHost.getPaddingRight());
        }
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            heightHint = Math.max(0, View.MeasureSpec.getSize(heightMeasureSpec)
                    - mHost.getPaddingTop() - mHost.getPaddingBottom());
        }
        for (int i = 0, n = mHost.getChildCount(); i < n; i++) {
            ViewGroup.LayoutParams params = mHost.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.fillLayoutParams(params, widthHint, heightHint);
                }
            }
        }
    }

    /**
     * Called from the host's onLayout after super.onLayout.
     */
    void restoreOriginalParams() {
        for (int i = 0, n = mHost.getChildCount(); i < n; i++) {
            ViewGroup.LayoutParams params = mHost.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.restoreLayoutParams(params);
                }
            }
        }
    }

    /**
     * The percentages of one child (0.5 for "50%"; -1 when not set) and the values they replaced.
     */
    static class PercentLayoutInfo {
        float widthPercent = -1f;
        float heightPercent = -1f;
        float leftMarginPercent = -1f;
        float topMarginPercent = -1f;
        float rightMarginPercent = -1f;
        float bottomMarginPercent = -1f;

        /**
         * True between fillLayoutParams and restoreLayoutParams, so that a second measure before
         * the layout pass does not save the computed values as the original ones.
         */
        private boolean mAdjusted;
        private int mWidth;
        private int mHeight;
        private int mLeftMargin;
        private int mTopMargin;
        private int mRightMargin;
        private int mBottomMargin;

        void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            ViewGroup.MarginLayoutParams margins = params instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) params : null;
            if (!mAdjusted) {
                mWidth = params.width;
                mHeight = params.height;
                if (margins != null) {
                    mLeftMargin = margins.leftMargin;
                    mTopMargin = margins.topMargin;
                    mRightMargin = margins.rightMargin;
                    mBottomMargin = margins.bottomMargin;
                }
                mAdjusted = true;
            }
            if (widthHint >= 0) {
                if (widthPercent >= 0) {
                    params.width = Math.round(widthHint * widthPercent);
                }
                if (margins != null && leftMarginPercent >= 0) {
                    margins.leftMargin = Math.round(widthHint * leftMarginPercent);
                }
                if (margins != null && rightMarginPercent >= 0) {
                    margins.rightMargin = Math.round(widthHint * rightMarginPercent);
                }
            }
            if (heightHint >= 0) {
                if (heightPercent >= 0) {
                    params.height = Math.round(heightHint * heightPercent);
                }
                if (margins != null && topMarginPercent >= 0) {
                    margins.topMargin = Math.round(heightHint * topMarginPercent);
                }
                if (margins != null && bottomMarginPercent >= 0) {
                    margins.bottomMargin = Math.round(heightHint * bottomMarginPercent);
                }
            }
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (!mAdjusted) {
                return;
            }
            params.width = mWidth;
            params.height = mHeight;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = mLeftMargin;
                margins.topMargin = mTopMargin;
                margins.rightMargin = mRightMargin;
                margins.bottomMargin = mBottomMargin;
            }
            mAdjusted = false;
        }
    }
}
