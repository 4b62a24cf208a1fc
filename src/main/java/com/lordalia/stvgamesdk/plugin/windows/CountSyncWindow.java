package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.sycnlogin.SyncBoxFragment;

/**
 * The account sync window: SyncBoxFragment with its QR sync-login page (scan to take the account
 * to the phone, with the guide behind its button). The QR runs while the window is up.
 */
public class CountSyncWindow extends BaseDialog {

    private ViewGroup fl_count_sync;
    private SyncBoxFragment syncBoxFragment;

    public CountSyncWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_count_sync_window;
    }

    @Override
    public void initView(View view) {
        fl_count_sync = (ViewGroup) view.findViewById(R.id.fl_count_sync);
        getFragmentLayoutManager().setUp(fl_count_sync);
        syncBoxFragment = new SyncBoxFragment();
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Adding shows the page (and starts its QR); a window shown again shows it again.
                if (!syncBoxFragment.isAdded()) {
                    YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
                    transaction.add(fl_count_sync, syncBoxFragment, true);
                    transaction.commit();
                } else {
                    getFragmentLayoutManager().onShow();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hiding the pages stops the QR.
                getFragmentLayoutManager().onHide();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The guide page takes back first and returns to the QR page.
        if (!getFragmentLayoutManager().onBackPressed()) {
            dismiss();
        }
    }
}
