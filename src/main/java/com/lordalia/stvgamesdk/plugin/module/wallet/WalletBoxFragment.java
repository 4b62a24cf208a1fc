/*
 * Hosts one WalletFragment inside this fragment's child fragment manager. initView only creates
 * the child and hands it this fragment's next-focus listener. The child is attached to the root
 * focus container on the first onShow and is not added again on later shows. Requests for the
 * first focus view are forwarded to whichever child the manager reports as focused.
 */
package com.lordalia.stvgamesdk.plugin.module.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;

public class WalletBoxFragment extends BaseFragment {

    YTSFragmentManager manager;
    /*
     * 我的钱包
     * */
    private WalletFragment walletFragment;
    private CustomRelativeLayout root_focus_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_box, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        manager = getChildFragmentManager();
        walletFragment = new WalletFragment();
        // Passes the box's own next-focus listener down, so the wallet can move focus out of this
        // container the same way the box would.
        walletFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        root_focus_view = view.findViewById(R.id.root_focus_view);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Stops a repeated onShow from adding the same fragment instance to the container a second
        // time.
        if (!walletFragment.isAdded()) {
            YTSFragmentTransaction transaction = manager.beginTransaction();
            transaction.add(root_focus_view, walletFragment);
            transaction.commit();
        }
    }

    @Override
    public View getFirstFocusView() {
        // Asks the child the manager reports as focused, rather than walletFragment directly.
        return manager.getFocusedFragment().getFirstFocusView();
    }
}
