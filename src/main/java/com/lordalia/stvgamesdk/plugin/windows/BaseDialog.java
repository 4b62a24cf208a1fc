package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.Lifecycle;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleOwner;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleRegistry;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelStore;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelStoreOwner;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's dialogs. The constructor inflates getLayout(), sets it as the content and
 * calls initView(View) before it returns, so the views can be used right after {@code new}.
 * The window covers the screen, the background colour behind the layout.
 * <p>
 * The dialog is its own show and dismiss listener (subclasses override onShow/onDismiss or set
 * other listeners), a {@link LifecycleOwner} that is resumed while shown and stopped while hidden,
 * and a {@link ViewModelStoreOwner} whose models live as long as the dialog object, since many
 * dialogs are shown again after a dismiss.
 */
public abstract class BaseDialog extends Dialog implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener, LifecycleOwner, ViewModelStoreOwner {

    /**
     * The BaseDialogs on screen now, in the order they were shown.
     */
    private static final List<BaseDialog> sShowingDialogs = new ArrayList<>();

    protected Context mContext;

    /**
     * {width, height} of the real screen in pixels.
     */
    protected int[] baseRealScreenSize;

    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private final ViewModelStore mViewModelStore = new ViewModelStore();

    private LoadingView mLoadingView;
    private YTSFragmentManager mFragmentLayoutManager;
    private long stayStart;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialog_no_title);
        mContext = context;
        baseRealScreenSize = DisplayHelper.getRealScreenSize(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(getBackGroundColor()));
        View rootView = LayoutInflater.from(context).inflate(getLayout(), null);
        setContentView(rootView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setOnShowListener(this);
        setOnDismissListener(this);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        initView(rootView);
    }

    public abstract int getLayout();

    public abstract void initView(View view);

    /**
     * Colour of the window behind the layout; a dim translucent black unless a dialog says
     * otherwise.
     */
    public int getBackGroundColor() {
        return Color.parseColor("#99000000");
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        synchronized (sShowingDialogs) {
            if (!sShowingDialogs.contains(this)) {
                sShowingDialogs.add(this);
            }
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        synchronized (sShowingDialogs) {
            sShowingDialogs.remove(this);
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * Whether another BaseDialog is on screen now.
     */
    public boolean hasOneOrMoreDialog() {
        synchronized (sShowingDialogs) {
            for (BaseDialog dialog : sShowingDialogs) {
                if (dialog != this && dialog.isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One loading view per dialog, shown over it until hideLoadingView.
     */
    public void showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(mContext);
        }
        if (!mLoadingView.isShowing()) {
            mLoadingView.show();
        }
    }

    public void hideLoadingView() {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    /**
     * Gives the view a rounded background of the colour, e.g. "#ffffff".
     */
    public void setLayoutShape(View view, int radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                mContext.getResources().getDisplayMetrics()));
        drawable.setColor(Color.parseColor(color));
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Marks the focused input with a white frame; without focus the frame goes away.
     */
    public void setEditViewStyle(EditText editText, boolean hasFocus) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getSizeByHeight(6));
        drawable.setColor(Color.parseColor("#FF2E2F40"));
        drawable.setStroke(getSizeByHeight(2), hasFocus ? Color.WHITE : Color.TRANSPARENT);
        editText.setBackgroundDrawable(drawable);
    }

    /**
     * A size of the 1080-high design scaled to the real screen height, e.g. 20 gives 13 on a
     * 720-high screen.
     */
    public int getSizeByHeight(int size) {
        return Math.round(size * baseRealScreenSize[1] / 1080f);
    }

    /**
     * Starts timing the dialog's stay on screen.
     */
    public void onUMEventStart() {
        stayStart = System.currentTimeMillis();
    }

    /**
     * Reports the stay since onUMEventStart in whole seconds under the dialog's class name.
     */
    public void onUMEventEnd() {
        UMEvent.onEvent(mContext, this.getClass().getName(), (int) (System.currentTimeMillis() - stayStart) / 1000);
    }

    /**
     * Manager of the pages shown inside this dialog; the dialog is their common view-model owner.
     */
    public YTSFragmentManager getFragmentLayoutManager() {
        if (mFragmentLayoutManager == null) {
            mFragmentLayoutManager = new YTSFragmentManager();
            mFragmentLayoutManager.setCommonStoreOwner(this);
        }
        return mFragmentLayoutManager;
    }

    /**
     * Fonts are kept in the files directory under the requested name; the first use copies the
     * bundled raw resource there, as YTSFragment does.
     */
    public Typeface getFontByName(String name) {
        File fontFile = new File(mContext.getFilesDir(), name);
        int resFontId = 0;
        switch (name) {
            case "ysbth.ttf":
                resFontId = R.raw.ysbth_min;
                break;
            case "alibaba_puhuiti_mini.ttf":
                resFontId = R.raw.alibaba_puhuiti_mini;
                break;
        }
        if (!fontFile.exists() && resFontId > 0) {
            FileUtil.copyFilesFromRaw(mContext, resFontId, name, mContext.getFilesDir().getAbsolutePath());
        }
        return Typeface.createFromFile(fontFile);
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
}
