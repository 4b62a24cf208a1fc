/*
 * Hosts a MineFragment as a child fragment inside the root_focus_view container and attaches it
 * only when this fragment is shown. initView creates the child and hands on this fragment's
 * next-focus listener. onShow adds the child through the child fragment manager, refreshOnSwitch
 * re-initialises it, and first-focus lookups go to whichever child fragment holds focus.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;

public class MineBoxFragment extends BaseFragment {

    private MineFragment mineFragment;

    private CustomRelativeLayout root_focus_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_mine_box, container, false);
        initView(layout);
        return layout;
    }

    private void initView(View layout) {
        // The child is created here but attached only in onShow, so onCreateView must run before
        // onShow or refreshOnSwitch touch mineFragment.
        mineFragment = new MineFragment();
        mineFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());

        root_focus_view = (CustomRelativeLayout) layout.findViewById(R.id.root_focus_view);

    }

    @Override
    public void onShow() {
        super.onShow();
        LOG.i("MineBoxFragment", "onShow:MineBoxFragment");
        // The isAdded check stops repeated onShow calls from adding the same child a second time.
        if (!mineFragment.isAdded()) {
            YTSFragmentTransaction childFragmentTransaction = getChildFragmentManager().beginTransaction();
            childFragmentTransaction.add(root_focus_view, mineFragment);
            childFragmentTransaction.commit();
        }
    }

    public void refreshOnSwitch() {
        mineFragment.init();
    }

    @Override
    public View getFirstFocusView() {
        return getChildFragmentManager().getFocusedFragment().getFirstFocusView();
    }
}
