/*
 * Inflates the score center layout without attaching it to the container, leaving that to the
 * framework. initView receives the inflated view, but its body is empty, so no views or listeners
 * are bound.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;

public class ScoreCenterFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_center, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
    }
}
