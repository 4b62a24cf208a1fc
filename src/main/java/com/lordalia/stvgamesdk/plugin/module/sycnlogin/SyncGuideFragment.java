/*
 * Shows a full-screen sync tutorial as an auto-rolling image carousel with one indicator dot per
 * image. The carousel is filled and started while the view is built, resumed in onShow and stopped
 * in onHide. The title bar action and the back key both call close, which shows the existing
 * SyncLoginFragment again and removes this fragment in one transaction. While building the view it
 * also reads the "supportPlatform" online config and checks its Android and iOS switch values
 * against the launcher channel.
 */
package com.lordalia.stvgamesdk.plugin.module.sycnlogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.RollViewPager;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SyncGuideFragment extends BaseFragment {

    private ScoreTopBarLayout stb_back;
    private RollViewPager rollViewPager;
    private LinearLayout llDots;
    private List<ImageView> topAdPointList;
    private CustomRelativeLayout root_focus_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync_guide, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        stb_back = (ScoreTopBarLayout) view.findViewById(R.id.stb_back);
        stb_back.setTitleAndAction("账号同步登录教程", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root_focus_view = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            public View focusSearch(View focused, int direction) {
                return null;
            }
        });
        // initSync must run before startPoll or stopRoll can reach the pager; both null-check it
        // in case they run before the view exists.
        initSync(view);
        setSupprotPlatform();
    }


    @Override
    public void onShow() {
        super.onShow();
        // Restarts the carousel each time the guide is shown again, since onHide stops it.
        startPoll();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Stops the roll so the carousel does not keep cycling while the guide is hidden.
        stopRoll();
    }

    private void setSupprotPlatform() {
        String supportPlatformString = OnlineConfigHelper.getInstance().getOnlineConfigParams("supportPlatform");
        try {
            // A missing or empty config skips parsing; a missing key makes getString throw
            // JSONException, which the catch below absorbs so the view still builds.
            if (!TextUtils.isEmpty(supportPlatformString)) {
                JSONObject supportPlatformJSON = new JSONObject(supportPlatformString);
                String androidSwitch = supportPlatformJSON.getString("androidSwitch");
                String iosSwitch = supportPlatformJSON.getString("iosSwitch");
                SyncSwitch sSwitch = SyncSwitch.getSwichByJson(androidSwitch);
                sSwitch.isOpen(Launcher.mChannel);
                SyncSwitch iosSync = SyncSwitch.getSwichByJson(iosSwitch);
                iosSync.isOpen(Launcher.mChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initSync(View view) {
        rollViewPager = (RollViewPager) view.findViewById(R.id.vp_guide);
        // 5 * 1000 gives a roll duration of 5000.
        rollViewPager.setDuration(5 * 1000);
        llDots = (LinearLayout) view.findViewById(R.id.llDots);
        rollViewPager.setFocusable(true);
        initCarousel();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the back press counts as handled once close has swapped the screens.
        super.onBackPressed();
        close();
        return true;
    }

    private void initCarousel() {
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.sync_help1);

        // Only the second image depends on the subject check, so the list always holds three
        // entries and three dots are made.
        if (SubjectManager.getInstance().isYouHao()) {
            data.add(R.drawable.jw_sync_help2);
        } else {
            data.add(R.drawable.sync_help2);
        }

        data.add(R.drawable.sync_help3);
        rollViewPager.setImageUrls(data);
        // Dots are built from the same list as the images, so dot count always matches page count.
        initPoint(data);
        rollViewPager.setDefaultResourceId(0xff888888);
        rollViewPager.startRoll();
    }

    /**
     * 开始轮播
     */
    private void startPoll() {
        if (rollViewPager != null) {
            rollViewPager.startRoll();
        }
    }

    private void stopRoll() {
        if (rollViewPager != null) {
            rollViewPager.stopRoll();
        }
    }

    private void initPoint(List<Integer> data) {
        topAdPointList = new ArrayList<>();
        llDots.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            ImageView point = new ImageView(mContext);
            // With three images, dot 0 starts in the focus style and dots 1 and 2 in the normal
            // style.
            if (i == 0) {
                point.setBackgroundResource(R.drawable.sync_dot_focus);
            } else {
                point.setBackgroundResource(R.drawable.sync_dot_normal);
            }
            topAdPointList.add(point);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins in LayoutParams are in pixels, so each dot sits 20 px right of the one
            // before.
            layoutParams.leftMargin = 20;
            llDots.addView(point, layoutParams);
        }
        rollViewPager.setTopNewsPoints(topAdPointList);
    }

    /**
     * Looks up the SyncLoginFragment instance already held by the layout manager rather than
     * making a new one, shows it, and removes this guide; after removal isAdded turns false, so
     * the login screen's guide button adds it again next time.
     */
    private void close() {
        YTSFragment fragment = getFragmentLayoutManager().getYTSFragment(
                SyncLoginFragment.class);
        YTSFragmentTransaction fmTransaction = getFragmentLayoutManager()
                .beginTransaction();
        fmTransaction.show(fragment, true);
        fmTransaction.remove(this);
        fmTransaction.commit();
    }
}
