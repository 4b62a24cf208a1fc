/*
 * Wraps a content view in a RelativeLayout that draws a focus halo around it. init reads the
 * padding of a nine-patch resource and applies it as this view's padding, centers the content view
 * inside, and registers itself as its own focus listener. The initLayoutParams methods then pull
 * the margins outward by that padding, so the content stays where the caller's margins place it
 * while the halo spills around it. Gaining focus brings the view to the front and forwards the
 * change to one optional listener.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class HaloView<T extends View> extends RelativeLayout implements
        View.OnFocusChangeListener {
    /**
     * 内容View
     */
    private T contentView;
    /**
     * viewRect的一些边界值
     */
    private Rect paddingRect;
    /**
     * View holds just one OnFocusChangeListener and init installs this object there, so outside
     * code registers through addOnFocusChangeListener and is kept in this single slot.
     */
    private OnFocusChangeListener onFocusGhangeListener;

    public T getContentView() {
        return contentView;
    }

    private void init() {
        setBackgroundResource(R.drawable.stv_pay_selector_wx);
        //用于获取移动的padding
        Bitmap drawableMap = BitmapFactory.decodeResource(getResources(), R.drawable.focus_scale_bg);
        byte[] chunk = drawableMap.getNinePatchChunk();
        // If the resource has no nine-patch chunk, init stops here: paddingRect stays null, no
        // padding, focusability or focus listener is set, and the content view is not added, so
        // the layout-param methods depend on this chunk being present.
        if (!NinePatch.isNinePatchChunk(chunk)) {
            return;
        }
        paddingRect = NinePatchChunk.deserialize(chunk).mPaddings;
        // The padding insets the content by the halo's thickness, leaving room for the background
        // drawable around it.
        setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);

        setFocusable(true);
        setOnFocusChangeListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Only the (Context, T) constructor sets contentView; one inflated from a layout has none.
        if (contentView != null) {
            contentView.setLayoutParams(lp);
            addView(contentView);
        }

        if (LOG.DEBUG) {
            LOG.CC(String.format("HaloView.init L:%s,T:%s,R:%s,B:%s", paddingRect.left,
                    paddingRect.top, paddingRect.right, paddingRect.bottom));
        }
    }

    public Rect getPaddingRect() {
        return paddingRect;
    }

    public void initLayoutParamsAutoLayoutChildView(ViewGroup.LayoutParams lp) {
        //帮助父视图移动子视图的位置，避免子视图不能跟容器对齐
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            RelativeLayout.LayoutParams zLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int[] rules = rlp.getRules();
            for (int i = 0; i < rules.length; i++) {
                // Copies every relative rule, anchors and alignments included, so the wrapper is
                // placed the way the caller's params describe.
                zLp.addRule(i, rules[i]);
            }
            // Example: a requested leftMargin of 100 with a left padding of 20 becomes 80, so the
            // content, pushed 20 in by the padding, still starts at 100.
            zLp.leftMargin = rlp.leftMargin - paddingRect.left;
            zLp.topMargin = rlp.topMargin - paddingRect.top;
            if (rlp.bottomMargin != 0) { // 当Margin为0时，表示该值无效
                zLp.bottomMargin = rlp.bottomMargin - paddingRect.bottom;
            }
            if (rlp.rightMargin != 0) { // 当Margin为0时，表示该值无效
                zLp.rightMargin = rlp.rightMargin - paddingRect.right;
            }
            setLayoutParams(zLp);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) lp;
            LinearLayout.LayoutParams zLp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            zLp.leftMargin = rlp.leftMargin - paddingRect.left;
            zLp.topMargin = rlp.topMargin - paddingRect.top;
            if (rlp.bottomMargin != 0) { // 当Margin为0时，表示该值无效
                zLp.bottomMargin = rlp.bottomMargin - paddingRect.bottom;
            }
            if (rlp.rightMargin != 0) { // 当Margin为0时，表示该值无效
                zLp.rightMargin = rlp.rightMargin - paddingRect.right;
            }
            setLayoutParams(zLp);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) lp;
            FrameLayout.LayoutParams zLp = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Gravity is copied because FrameLayout places children by it; the LinearLayout branch
            // has nothing like it to carry over.
            zLp.gravity = rlp.gravity;
            zLp.leftMargin = rlp.leftMargin - paddingRect.left;
            zLp.topMargin = rlp.topMargin - paddingRect.top;
            if (rlp.bottomMargin != 0) { // 当Margin为0时，表示该值无效
                zLp.bottomMargin = rlp.bottomMargin - paddingRect.bottom;
            }
            if (rlp.rightMargin != 0) { // 当Margin为0时，表示该值无效
                zLp.rightMargin = rlp.rightMargin - paddingRect.right;
            }
            setLayoutParams(zLp);
        }
        // The content view takes the caller's width and height, and the wrap_content wrapper grows
        // by the padding around it.
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(lp.width, lp.height));
    }

    /**
     * Unlike initLayoutParamsAutoLayoutChildView, this changes the passed params in place and
     * subtracts all four margins even when they are 0, keeping sizes and rules; params of any
     * other type are applied unchanged.
     */
    public void initLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            rlp.leftMargin -= paddingRect.left;
            rlp.topMargin -= paddingRect.top;
            rlp.bottomMargin -=paddingRect.bottom;
            rlp.rightMargin -=paddingRect.right;
        } else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) lp;
            rlp.leftMargin -= paddingRect.left;
            rlp.topMargin -= paddingRect.top;
            rlp.bottomMargin -=paddingRect.bottom;
            rlp.rightMargin -=paddingRect.right;
        } else if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) lp;
            rlp.leftMargin -= paddingRect.left;
            rlp.topMargin -= paddingRect.top;
            rlp.bottomMargin -=paddingRect.bottom;
            rlp.rightMargin -=paddingRect.right;
        }
        setLayoutParams(lp);
    }

    public HaloView(Context context, T v) {
        super(context);
        contentView = v;
        // contentView is assigned before init so that init can center and add it.
        init();
    }

    public HaloView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HaloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void onFocus(){
        // Moving this view last in its parent's child order draws it above its siblings, so
        // neighbours do not cover the halo.
        bringToFront();
    }

    private void lostFocus(){
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if( hasFocus )
        {
            onFocus();
            if(this.onFocusGhangeListener!=null){
                // The listener receives this wrapper, not v, as the view whose focus changed.
                this.onFocusGhangeListener.onFocusChange(this, true);
            }
        }
        else
        {
            lostFocus();
            if(this.onFocusGhangeListener!=null){
                this.onFocusGhangeListener.onFocusChange(this, false);
            }
        }
    }

    public void addOnFocusChangeListener(OnFocusChangeListener listener) {
        // Replaces any earlier listener; passing null stops the forwarding.
        onFocusGhangeListener = listener;
    }

    public void setViewBackgroud(int resId) {
        setBackgroundResource(resId);
    }
}
