/*
 * First step of password recovery: the user types an account or a bound phone number, and the
 * fragment asks RetrievePasswordVM to confirm it. The answer arrives through the view model's
 * bind-info LiveData. Its observer opens RetrievePasswordStep2Dialog with the typed account and
 * the returned phone, email and protection flag. The top bar's back action and the back key both
 * clear the callback's fragment stack.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep2Dialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RetrievePasswordVM;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 第一步，输入账号。先检测账号，再弹出相应的找回方式
 */
public class RetrievePasswordStep1Layout extends YTSFragment implements View.OnClickListener {
    private EditText etRetrievePasswordAccount;
    private Button btuRetrievePasswordNext;
    private String account;
    private Context mContext;
    private CustomRelativeLayout root_view;
    FragmentCallback fragmentCallback;
    ScoreTopBarLayout back;
    private View view;

    RetrievePasswordVM retrievePasswordVM;

    public RetrievePasswordStep1Layout(Context context) {
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // root_view is looked up before initView because initView registers the focus-search
        // listener on it.
        view = inflater.inflate(R.layout.layout_retrieve_password_step_1_fragment, container, false);
        root_view = view.findViewById(R.id.root_view);
        initView(view);
        return view;
    }


    private void initView(View view) {

        back = view.findViewById(R.id.tv_retrieve_password_tips);
        back.setTitleAndBack("密码找回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentCallback != null) {
                    fragmentCallback.clearStack();
                }
            }
        });
        // Pressing up from the account field returns that same field, so focus cannot leave it
        // upward. Every other case returns null.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int derection) {
                if (derection == View.FOCUS_UP) {
                    if (focused.getId() == R.id.et_retrieve_account || focused == etRetrievePasswordAccount) {
                        return etRetrievePasswordAccount;
                    }
                }
                return null;
            }
        });

        etRetrievePasswordAccount = view.findViewById(R.id.et_retrieve_account);
        // The hint text is built from SubjectManager's account description.
        etRetrievePasswordAccount.setHint("请输入" + SubjectManager.getInstance().getAccountDesc() + "或绑定的手机号");
        btuRetrievePasswordNext = view.findViewById(R.id.btu_retrieve_password_next);
        etRetrievePasswordAccount.requestFocus();

        btuRetrievePasswordNext.setOnClickListener(this);
        // The view model has to exist before getConfirmAccountResult runs, because that method
        // subscribes to its LiveData.
        retrievePasswordVM = new ViewModelProvider(this).get(RetrievePasswordVM.class);
        getConfirmAccountResult();
    }


    public void setForgetPasswordCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }


    @Override
    public void onClick(View v) {
        //点击下一步按钮进入下一步骤
        if (v.getId() == R.id.btu_retrieve_password_next) {
            // No check is made here, so an empty trimmed string is passed on as well.
            account = etRetrievePasswordAccount.getText().toString().trim();
            retrievePasswordVM.confirmAccount(account);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (fragmentCallback != null) {
            fragmentCallback.clearStack();
        }
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    private void getConfirmAccountResult() {
        retrievePasswordVM.getBindInfoMutableLiveData().observe(this, new Observer<XYBindInfo>() {
            @Override
            public void onChanged(XYBindInfo bindInfo) {
                // Reads the field again instead of using the account saved in onClick, so the
                // dialog gets whatever the field holds when the result arrives. The final 0 is
                // passed unchanged to setUIDialogType.
                String account = etRetrievePasswordAccount.getText().toString().trim();
                RetrievePasswordStep2Dialog retrievePasswordStep2Dialog = new RetrievePasswordStep2Dialog(mContext);
                retrievePasswordStep2Dialog.setUIDialogType(account, bindInfo.getPhone(), bindInfo.getEmail(), bindInfo.isProtectSet(), 0);
                retrievePasswordStep2Dialog.loadingUIDialogType();
                retrievePasswordStep2Dialog.show();
            }
        });
    }

    /**
     * Names the account field as the view that should take focus first.
     */
    @Override
    public View getFirstFocusView() {
        return etRetrievePasswordAccount;
    }
}
