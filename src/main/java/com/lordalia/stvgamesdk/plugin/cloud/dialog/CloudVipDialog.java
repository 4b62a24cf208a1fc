/*
 * Full-width, fullscreen dialog that hosts a CloudVipFragment in its container and forwards each
 * CloudVipView callback to that fragment. The fragment's back callback, the back key and
 * dismissCloudVipDialog all close it through closeDialog.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.cloudvip.CloudVipFragment;
import com.lordalia.stvgamesdk.plugin.widgets.CustomFrameLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.List;

public class CloudVipDialog extends BaseDialog implements CloudVipView {

    private static final String TAG = "CloudVipDialog";
    CustomFrameLayout fl_container;
    CloudVipFragment cloudVipFragment;


    /**
     * Window attributes are changed in the constructor; the fullscreen flag is OR-ed in so other
     * UI visibility flags already set are kept.
     */
    public CloudVipDialog(@NonNull Context context) {
        super(context);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_vip;
    }

    @Override
    public void initView(View rootView) {

        fl_container = rootView.findViewById(R.id.fl_container);

        // The fragment manager must be set up on the container before any transaction adds a
        // fragment to it.
        getFragmentLayoutManager().setUp(fl_container);

        cloudVipFragment = new CloudVipFragment(mContext, this);
        cloudVipFragment.setOpenType(-1);
        cloudVipFragment.setOnBackCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        showYTSFragment(cloudVipFragment);

        // The fragment is refreshed on every showing, not just when it is created.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                cloudVipFragment.refreshView();
            }
        });
    }

    private void showYTSFragment(YTSFragment YTSFragment) {
        YTSFragmentTransaction fragmentTransaction = getFragmentLayoutManager().beginTransaction();
        fragmentTransaction.add(fl_container, YTSFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    /**
     * The isShowing guard means overlapping close requests from the fragment, the back key and the
     * view callback dismiss only once.
     */
    private void closeDialog() {
        if (isShowing()) {
            this.dismiss();
        }
    }

    /**
     * These delegations use the fragment created in initView; a call before initView would reach a
     * null field.
     */
    @Override
    public void showLoading() {
        cloudVipFragment.showLoading();
    }

    @Override
    public void hideLoading() {
        cloudVipFragment.hideLoading();
    }

    @Override
    public void resetUUID() {
        cloudVipFragment.resetUUID();
    }

    @Override
    public void onVipGoodsInfo(List<GoodsVip> products) {

    }

    @Override
    public void dismissCloudVipDialog() {
        closeDialog();
    }
}
