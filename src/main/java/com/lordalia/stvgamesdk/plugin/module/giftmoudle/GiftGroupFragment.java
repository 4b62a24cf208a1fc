/*
 * Hosts one child GiftFragment inside the root_focus_view container and hands focus queries to it.
 * onCreateView inflates the layout, creates the child and passes this fragment's next-focus
 * listener on to it. The child is attached through the child fragment manager only when onShow
 * runs. getFirstFocusView reads manager, which is first assigned in onShow, so onShow must have
 * run before focus is requested.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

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

public class GiftGroupFragment extends BaseFragment {

    private CustomRelativeLayout root_focus_view;
    private YTSFragmentManager manager;
    private GiftFragment giftFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_box, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        giftFragment = new GiftFragment();
        // The child gets the same next-focus listener this fragment holds, so focus leaving the
        // child is handled as if it left this fragment.
        giftFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        root_focus_view = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The isAdded guard means a second onShow does not add the same child fragment again; the
        // manager and transaction are only set up on the first attach.
        if (!giftFragment.isAdded()) {
            manager = getChildFragmentManager();
            YTSFragmentTransaction transaction = manager.beginTransaction();
            transaction.add(root_focus_view, giftFragment);
            transaction.commit();
        }
    }


    @Override
    public View getFirstFocusView() {
        // Asks whichever child fragment the manager reports as focused, not giftFragment directly.
        return manager.getFocusedFragment().getFirstFocusView() ;
    }
}
