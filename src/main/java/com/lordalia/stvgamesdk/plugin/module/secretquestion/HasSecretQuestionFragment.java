/*
 * Fragment form of the secret-question screen, shown through the fragment layout manager. It has a
 * top bar titled "secret question", a modify text that opens a UserSecretQuestionDialog, and a
 * focus rule that keeps key navigation on that text. Closing, from the bar's back action or the
 * back key, shows MineFragment again and removes this fragment in one transaction.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class HasSecretQuestionFragment extends BaseFragment {
    private TextView tvModify;
    private UserSecretQuestionDialog userSecretQuestionDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_has_secret_question, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBarLayout.setTitleAndBack("密保问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvModify = view.findViewById(R.id.tv_modify);
        tvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuestionDialog();
                tvModify.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                },500L);
            }
        });

        CustomRelativeLayout contentLayout = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        // While the modify text has focus, focus search returns that same view, so directional
        // keys leave focus where it is. For any other focused view the listener returns null.
        contentLayout.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (focused == tvModify) {
                    return focused;
                }
                return null;
            }
        });
    }
    @Override
    public View getFirstFocusView() {
        return tvModify;
    }


    @Override
    public void onShow() {
        super.onShow();
    }

    private void dismiss(){
        // MineFragment is looked up, shown and this fragment removed inside a single committed
        // transaction.
        YTSFragment mineFm = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction ft = getFragmentLayoutManager().beginTransaction();
        ft.show(mineFm, true);
        ft.remove(this);
        ft.commit();
    }

    /**
     * 显示密保问题弹框
     * */
    private void showQuestionDialog() {
        // Same rule as the dialog form: an older question dialog is closed and dropped before a
        // new one is shown.
        if (userSecretQuestionDialog != null) {
            if (userSecretQuestionDialog.isShowing()) {
                userSecretQuestionDialog.dismiss();
            }
            userSecretQuestionDialog = null;
        }
        userSecretQuestionDialog = new UserSecretQuestionDialog(mContext, 4);
        userSecretQuestionDialog.show();
    }

    @Override
    public boolean onBackPressed() {
        // Closes the screen, then returns true to mark the back key as handled here.
        dismiss();
        return true;
    }

}
