/*
 * Customer-service step of password recovery. It reads the service phone and QQ numbers from
 * DatConfigManager and shows each one, using a fixed fallback when a value is null or empty. A
 * top-bar action goes back to step 2 through the FragmentCallback.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordStep3Layout extends YTSFragment {
    private Context mContext;
    FragmentCallback fragmentCallback ;
    public RetrievePasswordStep3Layout(Context context){
        this.mContext = context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_retrieve_password_step_3_fragment,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ScoreTopBarLayout scoreTopBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_step3_tips);
        // Returns to the step-2 instance held by the fragment layout manager, so that step keeps
        // its state; does nothing while no callback is set.
        scoreTopBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentCallback != null) {
                    fragmentCallback.preStep(getFragmentLayoutManager().getYTSFragment(RetrievePasswordStep2Layout.class));
                }
            }
        });
        PercentRelativeLayout personLayout = (PercentRelativeLayout)view.findViewById(R.id.rl_retrieve_password_by_number_con_layout);
        PercentRelativeLayout callLayout = (PercentRelativeLayout)view.findViewById(R.id.rl_retrieve_password_by_person_con_layout);
        TextView tv_server_phone = (TextView) view.findViewById(R.id.tv_retrieve_server_phone);
        String number = DatConfigManager.getInstance().getServicePhoneNumber();
        LOG.CC("XYZ 客服电话 ： " + number);
        // Only a null or empty value is replaced; the fetched value is logged before the check.
        number = TextUtils.isEmpty(number) ? "400-000-0000" : number;
        tv_server_phone.setText(number);
        TextView tv_server_qq = (TextView) view.findViewById(R.id.tv_retrieve_server_qq);
        String qq = DatConfigManager.getInstance().getGameCustomerQQ();
        LOG.CC("XYZ 客服QQ ： " + qq);
        qq = TextUtils.isEmpty(qq) ? "10000000" : qq;
        tv_server_qq.setText(qq);
        // When the app id equals 117025, both texts are overwritten with string resources,
        // replacing the config values set above.
        if(Launcher.mAppId ==117025){
            tv_server_phone.setText( mContext.getResources().getString(R.string.find_password_server_ph));
            tv_server_qq.setText( mContext.getResources().getString(R.string.find_password_server_qq));
        }
        // Making both contact rows focusable in touch mode lets them hold focus while the screen
        // is being touched.
        personLayout.setFocusableInTouchMode(true);
        callLayout.setFocusableInTouchMode(true);
    }

    public void setForgetPasswordCallback(FragmentCallback callback) {
        this.fragmentCallback = callback;
    }

}
