/*
 * Shows a CloudVipFragment inside its own fl_core container through a child YTSFragmentManager and
 * returns to MineFragment when the user goes back. onCreateView builds the manager and the child.
 * onShow configures and shows that child the first time it runs. Back, whether from a key or from
 * the child's callback, finishes the child, then swaps this fragment for MineFragment in the
 * parent layout manager. Left focus searches in root_view are recorded so the child can read the
 * last focused view through nextFocusView.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.cloudvip;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.OnNextFocusViewListener;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.cloudvip.CloudVipFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.widgets.CustomFrameLayout;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

public class MineCloudVipFragment extends BaseFragment implements OnNextFocusViewListener {
    private CustomRelativeLayout root_view;
    private CustomFrameLayout fl_core;

    /**
     * Set by the focus-search listener only for FOCUS_LEFT, and null before the first such search.
     */
    private View nextFocusView;

    YTSFragmentManager ytsFragmentManager;

    CloudVipFragment cloudVipFragment;

    public MineCloudVipFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_show_vipcloud_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        root_view = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        fl_core = (CustomFrameLayout) view.findViewById(R.id.fl_core);
        // The listener returns null for every direction, so it only records the view and picks no
        // focus target itself.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            // remember the view that was focused when moving left
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    nextFocusView = focused;
                }
                return null;
            }
        });
        // onShow reads ytsFragmentManager and cloudVipFragment, so it relies on onCreateView
        // having run first; setUp gives the manager its container before any show.
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(fl_core);
        cloudVipFragment = new CloudVipFragment(mContext);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Once the child is added, later onShow calls skip configuration and showing, so the child
        // is never added twice.
        if (cloudVipFragment.isAdded()) {
            return;
        }
        cloudVipFragment.setOpenType(4);
        cloudVipFragment.setOnNextFocusViewListener(this);
        // The child's back callback goes through onBackPressed, so it leaves the screen the same
        // way as the back key.
        cloudVipFragment.setOnBackCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ytsFragmentManager.show(cloudVipFragment);
    }

    @Override
    public boolean onBackPressed() {
        // The child is finished first, then one parent transaction shows MineFragment and removes
        // this fragment; returning true consumes the back event.
        ytsFragmentManager.finish(cloudVipFragment);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.show(getFragmentLayoutManager().getYTSFragment(MineFragment.class), true);
        transaction.remove(MineCloudVipFragment.this);
        transaction.commit();
        return true;
    }

    @Override
    public View nextFocusView() {
        return nextFocusView;
    }
}
