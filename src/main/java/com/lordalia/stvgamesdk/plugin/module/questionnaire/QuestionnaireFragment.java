/*
 * Inflates the questionnaire layout and returns it; initView wires no listeners or data, so the
 * fragment only displays what that layout defines.
 */
package com.lordalia.stvgamesdk.plugin.module.questionnaire;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;

public class QuestionnaireFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_questionnaire, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
    }
}
