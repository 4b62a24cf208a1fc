/*
 * Fragment that only inflates the secret-question layout. initView runs on creation but binds
 * nothing, so the layout appears as declared, with no listeners.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;

public class SecretQuestionFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_secret_question,container,false);
        initView(view);
        return view;
    }


    private void initView(View view) {
    }

}
