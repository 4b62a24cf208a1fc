/*
 * Debug menu dialog that shows one grid cell per DebugModel.DebugType and opens a matching info
 * window when a cell is clicked. The first show() with no models builds the list on the IO thread
 * pool while a LoadingView is up. It then posts LOAD_COMPLETE to a static main-looper SoftHandler,
 * and onHandleMessage hands the list to the adapter and hides the loader. Clicks are routed by
 * grid position to three reused popup windows, refreshed just before they open, or to a new
 * WebSocketWindow. onHandleMessage uses the adapter and loader without null checks, so initView
 * must have run before a load completes.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.DebugModel;
import com.lordalia.stvgamesdk.plugin.manager.threadManager.ThreadManager;
import com.lordalia.stvgamesdk.plugin.ui.adapter.DebugAbsAdapter;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugDatPopWindow;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugDevicePopWindow;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugUserInfoWindow;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.SoftHandler;
import com.lordalia.stvgamesdk.plugin.utils.SoftHandlerReceiver;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.VMRuntimeCompat;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;

import java.util.ArrayList;
import java.util.List;

public class DebugDialog extends BaseDialog implements SoftHandlerReceiver, AdapterView.OnItemClickListener {

    /**
     * Static, so one main-looper handler is shared by every DebugDialog; the worker in show()
     * posts to it rather than touching views off the main thread.
     */
    private static SoftHandler<DebugDialog> mMainHandler = new SoftHandler<DebugDialog>(Looper.getMainLooper());

    private TopBarLayout mTopBarLayout;
    private FocusGridView mGridView;

    private DebugAbsAdapter mDebugAdapter;

    private List<DebugModel> mDebugModels;

    private LoadingView mLoadingView;

    /**
     * True while a background load is running. Read and written on the main thread only.
     */
    private boolean mLoading;

    /**
     * Message code posted once mDebugModels is filled; onHandleMessage acts on this value only and
     * ignores any other.
     */
    private static final int LOAD_COMPLETE = 0;

    /**
     * 用户详情弹窗
     */
    private DebugUserInfoWindow debugUserInfoWindow;

    /**
     * Created once in initView and reused; a click reopens the same instance only when it is not
     * already showing.
     */
    private DebugDatPopWindow mDebugDatPopWindow;
    private DebugDevicePopWindow mDeviceDebugWindow;

    public DebugDialog(@NonNull Context context) {
        super(context);

        // The back key and a touch outside both close the dialog; a later show() keeps the models
        // already loaded.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_debug;
    }

    @Override
    public void initView(View mRootView) {
        // Makes this dialog the receiver of the shared static handler, so LOAD_COMPLETE posted
        // from show() reaches onHandleMessage here.
        mMainHandler.setReceiver(this);
        mLoadingView = new LoadingView(getContext());

        mDeviceDebugWindow = new DebugDevicePopWindow(getContext());
        mDebugDatPopWindow = new DebugDatPopWindow(getContext());
        debugUserInfoWindow = new DebugUserInfoWindow(getContext());

        mTopBarLayout = (TopBarLayout) findViewById(R.id.debugDialog_topBar);
        mGridView = (FocusGridView) findViewById(R.id.debugDialog_gridView);

        // Starts empty; cells appear only after the background load in show() completes.
        mDebugAdapter = new DebugAbsAdapter(getContext());
        mGridView.setAdapter(mDebugAdapter);

        mGridView.setOnItemClickListener(this);

        mTopBarLayout.setTitleAndAction("返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return getContext().getResources().getColor(R.color.color_dark_gray);
    }

    @Override
    public void show() {
        super.show();

        // Loads at most once per empty list: skipped while a load is running and when models
        // already exist, so later show() calls reuse the grid contents.
        if (!mLoading && (mDebugModels == null || mDebugModels.size() == 0)) {
            mLoading = true;
            if (mLoadingView != null) {
                if (!mLoadingView.isShowing()) {
                    mLoadingView.show();
                }
            }

            // Model building runs on the IO pool; the result comes back through mMainHandler so
            // adapter and view updates happen on the main thread.
            ThreadManager.getInstance().getIOThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    DebugModel.DebugType[] mDtps = DebugModel.DebugType.values();

                    // The list is sized to the enum on first load and cleared on any later load,
                    // so entries never double up.
                    if (mDebugModels == null) {
                        mDebugModels = new ArrayList<>(mDtps.length);
                    } else {
                        mDebugModels.clear();
                    }

                    for (DebugModel.DebugType dtp : mDtps) {
                        DebugModel model = new DebugModel();

                        // A type with no case here still gets a model appended, just with no
                        // drawable, title or type set.
                        switch (dtp) {
                            case USER_INFORMATION:
                                model.setDrawable(R.drawable.uc_default_icon);
                                model.setTitle("用户相关信息");
                                model.setDebugType(DebugModel.DebugType.USER_INFORMATION);
                                break;
                            case PLUGIN_INFORMATION:
                                model.setDrawable(R.drawable.uc_default_icon);
                                model.setTitle("插件相关信息");
                                model.setDebugType(DebugModel.DebugType.PLUGIN_INFORMATION);
                                break;
                            case DEVICE_INFORMATION:
                                model.setDrawable(R.drawable.uc_default_icon);
                                model.setTitle("设备相关信息");
                                model.setDebugType(DebugModel.DebugType.DEVICE_INFORMATION);
                                break;
                            case WEBSOCKET_INFORMATION:
                                model.setDrawable(R.drawable.uc_default_icon);
                                model.setTitle("WebSocket调试");
                                model.setDebugType(DebugModel.DebugType.WEBSOCKET_INFORMATION);
                                break;
                            default:
                                break;
                        }

                        mDebugModels.add(model);
                    }

                    // Posted only after every type has been added, so the main thread receives a
                    // complete list.
                    mMainHandler.sendEmptyMessage(LOAD_COMPLETE);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_COMPLETE:
                // Clearing mLoading lets a later show() reload if the list is empty again; the
                // adapter is emptied before it is given the full list.
                mLoading = false;
                mDebugAdapter.clear();
                mDebugAdapter.replace(mDebugModels);
                mDebugAdapter.notifyDataSetChanged();
                mLoadingView.dismiss();
                break;
        }
    }

    /**
     * Reads device, storage, memory and screen metrics and writes each into the device popup's
     * text views through a formatted string resource. Screen metrics come from the Launcher's
     * activity, storage and memory from mContext. It runs on each click that opens the window, so
     * the values are current at open time.
     */
    private void refreshDeviceInfo() {
        Activity activity = Launcher.getInstance().getContext();
        //设备相关信息
        String currentDeviceBrand = DeviceState.getDeviceBrand();
        String currentDeviceManufacturer = DeviceState.getDeviceManufacturer();
        String currentDeviceModel = DeviceState.getDeviceModel();
        String currentDeviceOsVersion = DeviceState.getOsVersionCode();
        String currentDeviceOsCodeBuildVersion = DeviceState.getOsCodeBuildVersionName();
        int currentDeviceApiLevel = DeviceState.getApiLevel();
        String currentDeviceRadioVersion = DeviceState.getRadioVersion();
        String currentDeviceTotalSpace = DeviceState.getInternalSpace(mContext, "totalSpace");
        String currentDeviceAvailableSpace = DeviceState.getInternalSpace(mContext, "availableSpace");
        String currentDeviceTotalMemory = DeviceState.getTotalMemory(mContext);
        String currentDeviceFreeMemory = DeviceState.getFreeMemory(mContext);
        int currentScreenRealWidth = DensityUtil.getRealScreenWidthOfPx(activity);
        int currentScreenRealHeight = DensityUtil.getRealScreenHeightOfPx(activity);
        // For a screen 1920 px wide and 1080 px tall this gives "1920 * 1080".
        String currentScreenResolution = currentScreenRealWidth + " * " + currentScreenRealHeight;
        float currentScreenSize = DensityUtil.getScreenSize(activity);
        float currentSysStatusBarHeight = DensityUtil.getStatusBarHeight();
        float currentScreenXDpi = DensityUtil.getXDpi(activity);
        float currentScreenYDpi = DensityUtil.getYDpi(activity);
        int currentScreenDpi = DensityUtil.getScreenDpi(activity);
        float currentScreenDensity = DensityUtil.getDensity(activity);
        float currentScreenScaleDensity = DensityUtil.getScaleDensity();

        mDeviceDebugWindow.getmTxtDeviceBrand().setText(getContext().getResources().getString(R.string.current_device_brand, currentDeviceBrand));
        mDeviceDebugWindow.getmTxtDeviceManufacturer().setText(getContext().getResources().getString(R.string.current_device_manufacturer, currentDeviceManufacturer));
        mDeviceDebugWindow.getmTxtDeviceModel().setText(getContext().getResources().getString(R.string.current_device_model, currentDeviceModel));
        mDeviceDebugWindow.getmTxtDeviceOsVersion().setText(getContext().getResources().getString(R.string.current_device_os_version, currentDeviceOsVersion));
        mDeviceDebugWindow.getmTxtDeviceOsCodeBuildVersion().setText(getContext().getResources().getString(R.string.current_device_os_code_build_version, currentDeviceOsCodeBuildVersion));
        mDeviceDebugWindow.getmTxtDeviceApiLevel().setText(getContext().getResources().getString(R.string.current_device_api_level, currentDeviceApiLevel + ""));
        mDeviceDebugWindow.getmTxtDeviceRadioVersion().setText(getContext().getResources().getString(R.string.current_device_radio_version, currentDeviceRadioVersion));
        // If either storage lookup returns an empty string, the not-detected text is shown;
        // otherwise the text reads available, then " / ", then total.
        mDeviceDebugWindow.getmTxtDeviceSdcard().setText(getContext().getResources().getString(R.string.current_device_sdcard, StringUtils.isEmpty(currentDeviceTotalSpace) || StringUtils.isEmpty(currentDeviceAvailableSpace) ? "未检测到SD卡" : currentDeviceAvailableSpace + " / " + currentDeviceTotalSpace));
        // RAM follows the same rule: free, then total, or the fallback text when either string is
        // empty.
        mDeviceDebugWindow.getmTxtDeviceRam().setText(getContext().getResources().getString(R.string.current_device_ram, StringUtils.isEmpty(currentDeviceFreeMemory) || StringUtils.isEmpty(currentDeviceTotalMemory) ? "未检测运行内存" : currentDeviceFreeMemory + " / " + currentDeviceTotalMemory));
        mDeviceDebugWindow.getmTxtScreenRealWidth().setText(getContext().getResources().getString(R.string.current_device_screen_real_width, currentScreenRealWidth));
        mDeviceDebugWindow.getmTxtScreenRealHeight().setText(getContext().getResources().getString(R.string.current_device_screen_real_height, currentScreenRealHeight));
        mDeviceDebugWindow.getmTxtScreenResolution().setText(getContext().getResources().getString(R.string.current_device_screen_resolution, currentScreenResolution));
        mDeviceDebugWindow.getmTxtScreenSize().setText(getContext().getResources().getString(R.string.current_device_screen_size, currentScreenSize + ""));
        mDeviceDebugWindow.getmTxtScreenStatusBarHeight().setText(getContext().getResources().getString(R.string.current_device_system_status_bar_height, currentSysStatusBarHeight + ""));
        mDeviceDebugWindow.getmTxtScreenXDpi().setText(getContext().getResources().getString(R.string.current_device_screen_xdpi, currentScreenXDpi + ""));
        mDeviceDebugWindow.getmTxtScreenYDpi().setText(getContext().getResources().getString(R.string.current_device_screen_ydpi, currentScreenYDpi + ""));
        mDeviceDebugWindow.getmTxtScreenDpi().setText(getContext().getResources().getString(R.string.current_device_screen_dpi, currentScreenDpi));
        mDeviceDebugWindow.getmTxtScreenDensity().setText(getContext().getResources().getString(R.string.current_device_screen_density, currentScreenDensity + ""));
        mDeviceDebugWindow.getmTxtScreenScaleDensity().setText(getContext().getResources().getString(R.string.current_device_screen_scale_density, currentScreenScaleDensity + ""));
        // Passes whether the VM runs in 64-bit mode; how this is displayed is left to the popup.
        mDeviceDebugWindow.setIs64bit(VMRuntimeCompat.is64Bit());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cases match the grid position, not the clicked model's DebugType; show() fills the list
        // in DebugType.values() order, so reordering the enum changes which window each cell
        // opens.
        switch (position) {
            case 0:
                if (!debugUserInfoWindow.isShowing()) {
                    View contentView = getWindow().getDecorView();
                    debugUserInfoWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                }
                break;
            case 1:
                if (!mDebugDatPopWindow.isShowing()) {
                    // Runtime text is re-read on every open rather than cached.
                    mDebugDatPopWindow.getTxtDatInfo().setText(AppRuntimeInfo.getRuntimeinfo());
                    View contentView = getWindow().getDecorView();
                    mDebugDatPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                }
                break;
            case 2:
                if (!mDeviceDebugWindow.isShowing()) {
                    // Refreshed before showing, so the popup does not display metrics left over
                    // from a previous open.
                    refreshDeviceInfo();
                    View contentView = getWindow().getDecorView();
                    mDeviceDebugWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                }
                break;
            case 3:
                // Unlike the popups, a new WebSocketWindow is created on each click, with no
                // isShowing check.
                WebSocketWindow webSocketWindow = new WebSocketWindow(getContext());
                webSocketWindow.show();
                break;
            default:
                break;
        }
    }
}
