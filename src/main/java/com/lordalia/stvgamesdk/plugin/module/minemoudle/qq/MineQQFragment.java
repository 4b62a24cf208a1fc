/*
 * Lets the user view and change the QQ value stored in their profile, then returns to
 * MineFragment. Each time the fragment is shown, onShow reads xyCloudUsername and fetches the user
 * info, filling etQQ when the response flag is "0". submit sends the trimmed text to the server
 * under that same username, so it depends on onShow having run first. The OK button, the cancel
 * button, the title-bar back action and the back key all end in dismiss, which swaps this fragment
 * back out for MineFragment.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.qq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.HashMap;
import java.util.Map;

public class MineQQFragment extends BaseFragment {
    private EditText etQQ;
    private Button btn_cancle;
    private Button btn_ok;
    private String xyCloudUsername;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so the container only supplies layout
        // params and the returned root is attached later.
        View root = inflater.inflate(getLayout(), container, false);
        initView(root);
        return root;
    }

    public int getLayout() {
        return R.layout.layout_add_qq_layout;
    }

    public void initView(View rct) {
        etQQ = (EditText) rct.findViewById(R.id.et_qq);
        btn_cancle = (Button) rct.findViewById(R.id.btn_cancle);
        btn_ok = (Button) rct.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rct.findViewById(R.id.top_back);
        topBarLayout.setTitleAndBack("添加QQ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        CustomRelativeLayout rl_qq_bg = (CustomRelativeLayout) rct.findViewById(R.id.root_view);
        // Only a left press from the top bar's first focus view, the QQ field or the cancel button
        // hands focus to the view given by the next-focus listener; any other direction or view
        // yields null.
        rl_qq_bg.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    if (focused == topBarLayout.getFirstFocusView() || focused == etQQ || focused == btn_cancle) {
                        // With no next-focus listener set, a left press also yields null.
                        if (getOnNextFocusViewListener() != null) {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // The username is read again on every show and kept in a field, because submit sends it as
        // xyAccount.
        xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
        getUserInfo(xyCloudUsername);
    }

    private void getUserInfo(String account) {
        Api.getUserInfo(account, new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(UserInfoModule response) {
                LOG.CC("HQH response : " + response);
                // Only a non-null response with flag "0" overwrites the field; any other response
                // leaves the current text as it is.
                if (response != null) {
                    if ("0".equals(response.getFlag())) {
                        etQQ.setText(response.getQq());
                        // Puts the caret after the loaded text so that typing appends to it.
                        etQQ.setSelection(etQQ.getText().length());
                    }
                }

            }
        });
    }

    /**
     * Shows the MineFragment instance held by the layout manager and removes this fragment, both
     * in one committed transaction.
     */
    public void dismiss() {
        YTSFragment fragment = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction trans = getFragmentLayoutManager().beginTransaction();
        trans.show(fragment, true);
        trans.remove(MineQQFragment.this);
        trans.commit();
    }

    private void submit() {
        // Trimming makes input of only spaces count as empty, so it gets the empty-input toast and
        // no request is sent.
        String qq = etQQ.getText().toString().trim();

        if (TextUtils.isEmpty(qq)) {
            ToastUtil.show(mContext, "QQ不能为空");
        } else {
            // Only xyAccount and qq carry values; phone, bloodType, profession and
            // educationBackground are sent as empty strings.
            Map<String, String> map = new HashMap<>();
            map.put("xyAccount", xyCloudUsername);
            map.put("phone", "");
            map.put("qq", qq);
            map.put("bloodType", "");
            map.put("profession", "");
            map.put("educationBackground", "");
            Api.submitUserInfo(map, new JsonCallback<UserInfoModule>() {
                @Override
                public void onError(Exception e) {
                    // A request error shows the same failure toast as a response without flag "0",
                    // and the fragment stays open.
                    ToastUtil.getInstance(mContext).showToast("添加失败", false);
                }

                @Override
                public void onResponse(UserInfoModule response) {
                    // Only a response with flag "0" counts as success and leads to the toast
                    // and close.
                    if (response != null && "0".equals(response.getFlag())) {
                        ToastUtil.getInstance(mContext).showToast("添加成功", true);
                        dismiss();
                    } else {
                        ToastUtil.getInstance(mContext).showToast("添加失败", false);
                    }
                }
            });
        }
    }

    /**
     * The QQ field is the first view to take focus when this fragment gets focus.
     */
    @Override
    public View getFirstFocusView() {
        return etQQ;
    }

    /**
     * Returns true so the back key is consumed after dismiss has run.
     */
    @Override
    public boolean onBackPressed() {
        dismiss();
        return true;
    }
}
