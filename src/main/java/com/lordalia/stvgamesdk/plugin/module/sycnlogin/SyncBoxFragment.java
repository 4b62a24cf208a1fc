/*
 * Hosts the sync login screen as a child fragment and forwards focus requests to it. The
 * SyncLoginFragment is created when the view is built and gets this fragment's next-focus
 * listener, so focus can leave it through this box. It is added to the root_focus_view container
 * on the first onShow, and getFirstFocusView asks the focused child for its first view.
 */
package com.lordalia.stvgamesdk.plugin.module.sycnlogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;

public class SyncBoxFragment extends BaseFragment {

    private SyncLoginFragment syncLoginFragment;
    private CustomRelativeLayout root_focus_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync_box, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        syncLoginFragment = new SyncLoginFragment();
        // Passing the listener on lets SyncLoginFragment move focus out of the box when the guide
        // button is left of focus.
        syncLoginFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        root_focus_view = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The isAdded check keeps repeated onShow calls from adding the same child a second time.
        if (!syncLoginFragment.isAdded()) {
            YTSFragmentTransaction fmTransaction = getChildFragmentManager().beginTransaction();
            fmTransaction.add(root_focus_view, syncLoginFragment);
            fmTransaction.commit();
        }
    }

    @Override
    public View getFirstFocusView() {
        // Delegates to the focused child fragment; the only child this class adds is
        // syncLoginFragment, so after onShow this resolves to its guide button.
        return getChildFragmentManager().getFocusedFragment().getFirstFocusView();
    }
}
