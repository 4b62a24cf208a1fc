/*
 * A page object that mimics a fragment and is hosted by a YTSFragmentManager rather than the
 * Android fragment system. Each page owns a child manager for nested pages, a ViewModelStore and a
 * LifecycleRegistry. onShow, onHide and onFinish first cascade to the child manager, then report
 * to the lifecycle callbacks as activity resumed, paused, stopped and destroyed events. Navigation
 * such as show and finish goes through the manager that hosts this page, which must be supplied
 * with setFragmentLayoutManager.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.Lifecycle;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleCallbackOwner;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleOwner;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleRegistry;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.ReportFragment;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelStore;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelStoreOwner;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;

import java.io.File;

public class YTSFragment implements View.OnTouchListener, LifecycleOwner, ViewModelStoreOwner, LifecycleCallbackOwner {

    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    protected Context mContext;

    private boolean added;

    private boolean showing;

    private View mView;

    /**
     * Manager for pages nested inside this one, as opposed to fragmentLayoutManager, which hosts
     * this page among its siblings.
     */
    private YTSFragmentManager ytsFragmentManager;

    private YTSFragmentManager fragmentLayoutManager;

    private String mTag;

    private ReportFragment.LifecycleCallbacks lifecycleCallbacks;

    private OnNextFocusViewListener onNextFocusViewListener;

    private ViewModelStore mViewModelStore;

    private ViewModelStoreOwner commonStoreOwner;


    public YTSFragment() {
        ytsFragmentManager = new YTSFragmentManager();
        mViewModelStore = new ViewModelStore();
        ReportFragment.injectIfNeededIn(this);
    }

    /**
     * Fires created (with a null Bundle) and started only if callbacks are already registered, so
     * setLifecycleCallbacks must run before attach for these events to be seen.
     */
    private void initLifeCycle() {
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityCreated(this, null);
            lifecycleCallbacks.onActivityStarted(this);
        }
    }

    protected void attach(Context context) {
        mContext = context;
        initLifeCycle();
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registers this page so its root view consumes touches; see onTouch.
        view.setOnTouchListener(this);
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setView(View view) {
        mView = view;
        if (view != null) {
            // Takes the context from the view, so getFontByName also works on pages that get a
            // view without attach.
            mContext = view.getContext();
        }
    }

    public View getView() {
        return mView;
    }

    public YTSFragmentManager getChildFragmentManager() {
        return ytsFragmentManager;
    }

    /**
     * @param lifecycleCallbacks 注册监听
     */
    @Override
    public void setLifecycleCallbacks(ReportFragment.LifecycleCallbacks lifecycleCallbacks) {
        this.lifecycleCallbacks = lifecycleCallbacks;
    }

    /**
     * @param fragment 展示一个新的fragment
     */
    public void show(YTSFragment fragment) {
        // Throws NullPointerException until setFragmentLayoutManager has been called; finish has
        // the same precondition.
        getFragmentLayoutManager().show(fragment);
    }

    public void setOnNextFocusViewListener(OnNextFocusViewListener onNextFocusViewListener) {
        this.onNextFocusViewListener = onNextFocusViewListener;
    }

    public OnNextFocusViewListener getOnNextFocusViewListener() {
        return onNextFocusViewListener;
    }

    public void finish() {
        getFragmentLayoutManager().finish(this);
    }

    public void finish(Class clazz) {
        getFragmentLayoutManager().finish(clazz);
    }

    /**
     * Default hook that claims no custom focus handling; subclasses override it and
     * requestTargetFocus.
     */
    public boolean needNextFocusView(View currentFocusView, int direction) {
        return false;
    }

    /**
     * @return whether the back press was consumed
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onShow() {
        showing = true;
        // Children are shown before this page reports resumed, and onHide follows the same order.
        getChildFragmentManager().onShow();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityResumed(this);
        }
    }

    public void onHide() {
        showing = false;
        getChildFragmentManager().onHide();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityPaused(this);
        }
    }

    public void onFinish() {
        showing = false;
        // Children are finished first, then stopped and destroyed are reported, and only then are
        // the page's view models cleared.
        getChildFragmentManager().onFinish();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityStopped(this);
            lifecycleCallbacks.onActivityDestroyed(this);
        }
        mViewModelStore.clear();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the page's root view, so views stacked beneath it
        // do not receive it.
        return true;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * By default focus starts at the page's root view.
     */
    public View getFirstFocusView() {
        return mView;
    }

    public YTSFragmentManager getFragmentLayoutManager() {
        return fragmentLayoutManager;
    }

    public void setFragmentLayoutManager(YTSFragmentManager fragmentLayoutManager) {
        this.fragmentLayoutManager = fragmentLayoutManager;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return mViewModelStore;
    }

    public void setCommonStoreOwner(ViewModelStoreOwner commonStoreOwner) {
        this.commonStoreOwner = commonStoreOwner;
    }

    public ViewModelStoreOwner getCommonStoreOwner() {
        return commonStoreOwner;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public boolean requestTargetFocus() {
        return false;
    }

    /**
     * Fonts are loaded from the app files directory. For ysbth.ttf and alibaba_puhuiti_mini.ttf a
     * bundled raw resource is copied there under the requested name on first use; any other name
     * must already exist there. mContext must be set by attach or setView first.
     */
    public Typeface getFontByName(String name) {
        File fontPath = mContext.getFilesDir();
        File fontFile = new File(fontPath, name);
        int resFontId = 0;
        switch (name) {
            case "ysbth.ttf":
                resFontId = R.raw.ysbth_min;
                break;
            case "alibaba_puhuiti_mini.ttf":
                resFontId = R.raw.alibaba_puhuiti_mini;
                break;
        }

        // A resFontId of 0 means the name has no bundled resource, so nothing is copied.
        if (!fontFile.exists() && resFontId > 0) {
            FileUtil.copyFilesFromRaw(mContext, resFontId, name, mContext.getFilesDir().getAbsolutePath());
        }

        return Typeface.createFromFile(fontFile);
    }
}
