/*
 * Dialog on a transparent background that shows the device's MAC, storage, RAM, CPU, OpenGL
 * version, screen size and scale, each in a DeviceInfoItem labelled with a short key. The values
 * are gathered once, from the constructor, so the dialog shows a snapshot taken at creation.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GpuGlServiceView;
import com.lordalia.stvgamesdk.plugin.utils.MacUtil;
import com.lordalia.stvgamesdk.plugin.widgets.DeviceInfoItem;

public class DeviceInfoDialog extends BaseDialog {

    private DeviceInfoItem item_mac, item_rom, item_ram, item_cpu, item_gpu, item_ds, item_dp;

    public DeviceInfoDialog(@NonNull Context context) {
        super(context);
        // setParamsInfo writes into the item fields, so initView must already have bound them by
        // the time the constructor reaches this call.
        setParamsInfo();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_device_info;
    }

    @Override
    public void initView(View mRootView) {
        item_mac = (DeviceInfoItem) mRootView.findViewById(R.id.item_mac);
        item_rom = (DeviceInfoItem) mRootView.findViewById(R.id.item_rom);
        item_ram = (DeviceInfoItem) mRootView.findViewById(R.id.item_ram);
        item_cpu = (DeviceInfoItem) mRootView.findViewById(R.id.item_cpu);
        item_gpu = (DeviceInfoItem) mRootView.findViewById(R.id.item_gpu);
        item_ds = (DeviceInfoItem) mRootView.findViewById(R.id.item_ds);
        item_dp = (DeviceInfoItem) mRootView.findViewById(R.id.item_dp);
    }


    private void setParamsInfo() {
        String macString = MacUtil.getMac(mContext);
        String memoryString = DeviceState.getTotalMemory(mContext);
        // Passes the "totalSpace" selector, the same key DebugDialog uses for total internal
        // storage.
        String romString = DeviceState.getInternalSpace(mContext,"totalSpace");
        double screenString = DeviceState.getScreenInches(mContext);
        String dpString = DeviceState.getScreenScale(mContext);
        String cpuString = DeviceState.getCpuString();
        String gpuString = GpuGlServiceView.getMaxOpenGlVersion(mContext);

        item_mac.setParam("mac", macString);
        item_rom.setParam("rom", romString);
        item_ram.setParam("ram", memoryString);
        item_cpu.setParam("cpu", cpuString);
        item_gpu.setParam("gpu", gpuString);
        // Screen inches arrive as a double and are shown with Java's default double formatting.
        item_ds.setParam("ds", String.valueOf(screenString));
        item_dp.setParam("dp", dpString);

    }

    /**
     * 功能描述 : 获取当前设备的 OpenGL 版本号
     */
    public static String getOpenGlVersion(Context paramContext) {
        ActivityManager localActivityManager = (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower
        // 16, so hex makes it readable: 196610 becomes "30002", which is ES 3.2. The int is turned
        // into text and parsed back unchanged before the hex formatting.
        return Integer.toHexString(Integer.parseInt(localActivityManager.getDeviceConfigurationInfo().reqGlEsVersion + ""));
    }


    @Override
    public void onBackPressed() {
        // Runs the default back handling and then calls dismiss as well.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }
}
