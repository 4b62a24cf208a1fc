/*
 * Debug popup that exposes twenty text views for device and screen facts. onCreateView, called
 * from BasePopWindow's constructor, looks up each view in the device-debug layout. The nineteen
 * getters hand the views to callers, which fill in brand, OS, memory, resolution, dpi and density
 * values. Only the CPU line is written here, by setIs64bit, which joins a caller-supplied flag
 * with the processor name from CpuInfo. The config matches the other debug popups: 70% of the real
 * screen size, grey background, back-key dismissal and the default animation.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.CpuInfo;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

public class DebugDevicePopWindow extends BasePopWindow {

    private TextView mTxtDeviceBrand;
    private TextView mTxtDeviceManufacturer;
    private TextView mTxtDeviceModel;
    private TextView mTxtDeviceOsVersion;
    private TextView mTxtDeviceOsCodeBuildVersion;
    private TextView mTxtDeviceApiLevel;
    private TextView mTxtDeviceRadioVersion;
    private TextView mTxtDeviceSdcard;
    private TextView mTxtDeviceRam;
    private TextView mTxtScreenRealWidth;
    private TextView mTxtScreenRealHeight;
    private TextView mTxtScreenResolution;
    private TextView mTxtScreenSize;
    private TextView mTxtScreenStatusBarHeight;
    private TextView mTxtScreenXDpi;
    private TextView mTxtScreenYDpi;
    private TextView mTxtScreenDpi;
    private TextView mTxtScreenDensity;
    private TextView mTxtScreenScaleDensity;
    /**
     * Has no getter; it is written only through setIs64bit.
     */
    private TextView cup_info;

    /**
     * Each getter returns a view found in onCreateView. The view is set once construction ends and
     * stays empty until a caller sets its text.
     */
    public TextView getmTxtDeviceBrand() {
        return mTxtDeviceBrand;
    }

    public TextView getmTxtDeviceManufacturer() {
        return mTxtDeviceManufacturer;
    }

    public TextView getmTxtDeviceModel() {
        return mTxtDeviceModel;
    }

    public TextView getmTxtDeviceOsVersion() {
        return mTxtDeviceOsVersion;
    }

    public TextView getmTxtDeviceOsCodeBuildVersion() {
        return mTxtDeviceOsCodeBuildVersion;
    }

    public TextView getmTxtDeviceApiLevel() {
        return mTxtDeviceApiLevel;
    }

    public TextView getmTxtDeviceRadioVersion() {
        return mTxtDeviceRadioVersion;
    }

    public TextView getmTxtDeviceSdcard() {
        return mTxtDeviceSdcard;
    }

    public TextView getmTxtDeviceRam() {
        return mTxtDeviceRam;
    }

    public TextView getmTxtScreenRealWidth() {
        return mTxtScreenRealWidth;
    }

    public TextView getmTxtScreenRealHeight() {
        return mTxtScreenRealHeight;
    }

    public TextView getmTxtScreenResolution() {
        return mTxtScreenResolution;
    }

    public TextView getmTxtScreenSize() {
        return mTxtScreenSize;
    }

    public TextView getmTxtScreenStatusBarHeight() {
        return mTxtScreenStatusBarHeight;
    }

    public TextView getmTxtScreenXDpi() {
        return mTxtScreenXDpi;
    }

    public TextView getmTxtScreenYDpi() {
        return mTxtScreenYDpi;
    }

    public TextView getmTxtScreenDpi() {
        return mTxtScreenDpi;
    }

    public TextView getmTxtScreenDensity() {
        return mTxtScreenDensity;
    }

    public TextView getmTxtScreenScaleDensity() {
        return mTxtScreenScaleDensity;
    }

    /**
     * Needs cup_info, so call it only after construction. The flag is passed in, not detected
     * here; true produces "is64bit:true cpu is:" followed by the processor name.
     */
    public void setIs64bit(boolean is64bit) {
        cup_info.setText("is64bit:"+is64bit+" cpu is:"+ CpuInfo.getInstance().getCpu().getProcessor());
    }

    /**
     * The super constructor builds the content view, so every view field is assigned by the time
     * this returns.
     */
    public DebugDevicePopWindow(Context context) {
        super(context);
    }

    @Override
    public PopWindowConfig onCreatePopWindowConfig() {
        PopWindowConfig config = new PopWindowConfig();
        config.setBkgColor(getContext().getResources().getColor(R.color.Grey_Material_Design_600_saturation));
        config.setAnimationStyle(R.style.DefaultPopWindowsStyle);
        config.setCancelByKeyBack(true);
        config.setEnterAndExitWithAnimation(true);
        int width = DensityUtil.getRealScreenWidthOfPx(getContext());
        int height = DensityUtil.getRealScreenHeightOfPx(getContext());
        // Height and width are 70% of the real screen pixels, truncated by the int cast; for
        // example, 1280x720 gives 896x504.
        config.setHeight((int) (height * 0.7f));
        config.setWidth((int) (width * 0.7f));
        config.setOutsideTouchable(true);
        return config;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Each id must exist in pop_window_device_debug. If one is missing, findViewById returns
        // null and a caller's later setText on that view fails.
        View view = inflater.inflate(R.layout.pop_window_device_debug, null);
        mTxtDeviceBrand = (TextView) view.findViewById(R.id.txt_device_brand);
        mTxtDeviceManufacturer = (TextView) view.findViewById(R.id.txt_device_manufacturer);
        mTxtDeviceModel = (TextView) view.findViewById(R.id.current_device_model);
        mTxtDeviceOsVersion = (TextView) view.findViewById(R.id.current_device_os_version);
        mTxtDeviceOsCodeBuildVersion = (TextView) view.findViewById(R.id.current_device_os_code_build_version);
        mTxtDeviceApiLevel = (TextView) view.findViewById(R.id.current_device_api_level);
        mTxtDeviceRadioVersion = (TextView) view.findViewById(R.id.current_device_radio_version);
        mTxtDeviceSdcard = (TextView) view.findViewById(R.id.current_device_sdcard);
        mTxtDeviceRam = (TextView) view.findViewById(R.id.current_device_ram);
        mTxtScreenRealWidth = (TextView) view.findViewById(R.id.txt_screen_real_width);
        mTxtScreenRealHeight = (TextView) view.findViewById(R.id.txt_screen_real_height);
        mTxtScreenResolution = (TextView) view.findViewById(R.id.txt_screen_resolution);
        mTxtScreenSize = (TextView) view.findViewById(R.id.txt_screen_size);
        mTxtScreenStatusBarHeight = (TextView) view.findViewById(R.id.txt_screen_status_bar_height);
        mTxtScreenXDpi = (TextView) view.findViewById(R.id.txt_screen_xdpi);
        mTxtScreenYDpi = (TextView) view.findViewById(R.id.txt_screen_ydpi);
        mTxtScreenDpi = (TextView) view.findViewById(R.id.txt_screen_dpi);
        mTxtScreenDensity = (TextView) view.findViewById(R.id.txt_screen_density);
        mTxtScreenScaleDensity = (TextView) view.findViewById(R.id.txt_screen_scale_density);
        cup_info = (TextView) view.findViewById(R.id.cup_info);
        return view;
    }
}
