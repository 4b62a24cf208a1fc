/*
 * Shows the detail page for one gift package in place of the gift list. The caller sets the
 * package id and list type first. onShow then sets the button and panels for that type and asks
 * GiftPackageModel for the detail, which comes back through live data to getPackageDetailSuccess;
 * that method fills the texts and picks the code or progress panel from the receiving status. The
 * button either copies the serial code and returns, or claims the package according to the
 * drainage flag; a successful claim reloads the detail, reports state 2 to the callback and
 * returns to GiftFragment. Back navigation always shows GiftFragment and hides this page.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter.GiftPackageModel;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Acts as the button's click listener and as the close listener that the constructor registers
 * through CopyBoardDialog's static setter.
 */
public class GiftDetailLayout extends YTSFragment implements View.OnClickListener, CopyBoardDialog.CloseListener {
    /**
     * Static, so one value is shared by every instance. It is cleared in onShow and set in
     * getPackageDetailSuccess, and onClick does nothing while it is null.
     */
    private static GiftPackageDetailBean response;
    private TextView tvGiftPackageDetailGameTitle, tvGiftPackageDetailTaskDes, tvGiftPackageContent,
            tvGiftPackageValidityDate, tvGiftPackageUserMethod, tvGiftPackageCode, tvGiftPackageTips;
    private GiftPackageCenterListHolder.OnButtonClick callBack;
    private String packageId;
    private GiftPackageCenterListHolder.LIST_TYPE listType;
    private GiftPackageModel giftPackageModel;
    private ScrollView sc_container;
    private Button btuGetGiftPackage;
    private PercentRelativeLayout rl_gift_package_code_layout, rl_gift_package_progress_layout;
    private ProgressBar pbGameGiftPackageProgressbar;
    private ImageView ivGetGiftPackageStateIcon;
    private TextView tv_gift_condition, tv_gift_condition_title;
    private ScoreTopBarLayout topBarLayout;

    /**
     * Must be called before the page is shown, because onShow reads listType to choose the layout
     * and sends packageId with the detail request.
     */
    public void setGiftDetailType(String packageId, GiftPackageCenterListHolder.LIST_TYPE listType) {
        this.packageId = packageId;
        this.listType = listType;
    }


    /**
     * The stored context is used later for strings, drawables, toasts and dialogs, so it must stay
     * valid for the page's whole life.
     */
    public GiftDetailLayout(Context mContext) {
        this.mContext = mContext;
        CopyBoardDialog.setOnCloseListener(this);
    }

    /**
     * callBack may stay null; getPackageSuccess then neither notifies anyone nor returns to the
     * list.
     */
    void setBtuClickCallBack(GiftPackageCenterListHolder.OnButtonClick callBack) {
        this.callBack = callBack;
    }


    /**
     * Runs each time the page appears. The views must already exist, so onCreateView has to run
     * first. The button label and panels are set from listType before any data arrives.
     */
    @Override
    public void onShow() {
        super.onShow();
        // Clearing the shared detail makes onClick ignore presses until fresh data for this
        // package has loaded.
        response = null;
        btuGetGiftPackage.setVisibility(View.VISIBLE);
        if (listType == GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST) {//显示礼包码
            rl_gift_package_code_layout.setVisibility(View.VISIBLE);
            rl_gift_package_progress_layout.setVisibility(View.GONE);
            tv_gift_condition.setVisibility(View.GONE);
            tv_gift_condition_title.setVisibility(View.GONE);
            btuGetGiftPackage.setText("复制礼包码");
        } else {
            rl_gift_package_code_layout.setVisibility(View.GONE);
            rl_gift_package_progress_layout.setVisibility(View.VISIBLE);
            tv_gift_condition.setVisibility(View.VISIBLE);
            tv_gift_condition_title.setVisibility(View.VISIBLE);
            btuGetGiftPackage.setText("领取");
        }

        // The false flag asks for the detail without copying the code. The result arrives later
        // through the observer set up in initModel.
        giftPackageModel.getGiftPackageDetail(packageId, false);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.layout_game_gift_package_detail_fragment, container, false);
        initView(mainView);
        return mainView;
    }

    /**
     * The views are looked up first and the model is created last. onShow calls giftPackageModel,
     * so this method must have run before the page is shown.
     */
    private void initView(View mainView) {

        topBarLayout = mainView.findViewById(R.id.tv_gift_detail_tips);
        topBarLayout.setTitleAndBack("", false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back2List();
            }
        });
        rl_gift_package_code_layout = (PercentRelativeLayout) mainView.findViewById(R.id.rl_gift_package_code_layout);
        rl_gift_package_progress_layout = (PercentRelativeLayout) mainView.findViewById(R.id.rl_gift_package_progress_layout);
        sc_container = (ScrollView) mainView.findViewById(R.id.sc_container);
        btuGetGiftPackage = (Button) mainView.findViewById(R.id.tv_get_game_gift_package);
        tvGiftPackageDetailGameTitle = (TextView) mainView.findViewById(R.id.tv_gift_package_detail_game_title);
        tvGiftPackageDetailTaskDes = (TextView) mainView.findViewById(R.id.tv_gift_package_task_des);
        tvGiftPackageContent = (TextView) mainView.findViewById(R.id.tv_gift_package_content);
        tvGiftPackageValidityDate = (TextView) mainView.findViewById(R.id.tv_validity_date);
        tvGiftPackageUserMethod = (TextView) mainView.findViewById(R.id.tv_user_method);
        tvGiftPackageCode = (TextView) mainView.findViewById(R.id.tv_gift_package_code);
        tvGiftPackageTips = (TextView) mainView.findViewById(R.id.tv_gift_package_tips);
        pbGameGiftPackageProgressbar = (ProgressBar) mainView.findViewById(R.id.pb_game_gift_package_progress);
        ivGetGiftPackageStateIcon = (ImageView) mainView.findViewById(R.id.iv_get_gift_package_state_icon);
        tv_gift_condition_title = (TextView) mainView.findViewById(R.id.tv_gift_condition_title);
        tv_gift_condition = (TextView) mainView.findViewById(R.id.tv_gift_condition);

        setCompoundDrawables(mainView);

        btuGetGiftPackage.setOnClickListener(this);
        CustomRelativeLayout root_view = mainView.findViewById(R.id.root_view);
        // Keeps focus cycling between the claim button and the scroll area. Up from the button
        // goes to the scroll area and down from the scroll area goes to the button. Other
        // directions stay on the same view. For any other view the listener returns null and
        // leaves the search to the default.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (focused == btuGetGiftPackage) {
                    if (direction == View.FOCUS_UP) {
                        return sc_container;
                    } else {
                        return focused;
                    }
                } else if (focused == sc_container) {
                    if (direction == View.FOCUS_DOWN) {
                        return btuGetGiftPackage;
                    } else {
                        return sc_container;
                    }
                }
                return null;
            }
        });
        initModel();
    }

    // 返回列表
    private void back2List() {
        // If no GiftFragment is registered, the method returns and this page stays visible.
        YTSFragment giftFragment = getFragmentLayoutManager().getYTSFragment(GiftFragment.class);
        if (giftFragment == null) {
            return;
        }
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.show(giftFragment, true);
        transaction.hide(this);
        transaction.commit();
    }

    private void initModel() {
        // The model is obtained through ViewModelProvider for this fragment, and both observers
        // below are tied to it.
        giftPackageModel = new ViewModelProvider(this).get(GiftPackageModel.class);
        //监听礼包详情
        giftPackageModel.getGiftPackageDetail().observe(this, new Observer<GiftPackageDetailBean>() {
            @Override
            public void onChanged(GiftPackageDetailBean giftPackageDetailBean) {
                // The bean's own isCopyPackageNum value decides whether the serial code is copied
                // when the detail arrives.
                getPackageDetailSuccess(giftPackageDetailBean, giftPackageDetailBean.isCopyPackageNum());
            }
        });
        //领取礼包
        giftPackageModel.getGiftPackage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // The delivered string is not used; any value emitted here counts as a successful
                // claim.
                getPackageSuccess();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A press before the detail has loaded does nothing.
        if (response == null) {
            return;
        }
        if (view.getId() == R.id.tv_get_game_gift_package) {
            if (listType == GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST) {//复制礼包码
                // The dialog type is set to 0 before copying, the same as the auto-copy path in
                // getPackageDetailSuccess.
                GameGiftPackageDialog.dialogType = 0;
                GameGiftPackageDialog.copeString(mContext, response.getSerialNum());
                back2List();
            } else {
                // A drainage value of "Y" does nothing. "N" and "4" claim at once. "3" claims only
                // on a phone and otherwise opens a QR code dialog. Any other value, including
                // null, does nothing.
                if ("Y".equals(response.getPackageDrainage())) {//不处理
                } else if ("N".equals(response.getPackageDrainage()) || "4".equals(response.getPackageDrainage())) {
                    giftPackageModel.getGiftPackage(packageId);
                } else if ("3".equals(response.getPackageDrainage())) {//非手机端显示二维码弹窗
                    if (DensityUtil.isPhone(mContext)) {
                        giftPackageModel.getGiftPackage(packageId);
                    } else {
                        H5CloudQrCodeDialog h5CloudQrCodeDialog = new H5CloudQrCodeDialog(mContext);
                        h5CloudQrCodeDialog.show();
                    }
                }
            }
        }
    }

    /**
     * The toast is shown with an empty message. The detail is then requested again with copying
     * on. Only when a callback is set does the list get state 2, which makes GiftFragment reload
     * both lists, and the page return to it.
     */
    public void getPackageSuccess() {
        ToastUtil.getInstance(mContext).showToast(true, "");
        giftPackageModel.getGiftPackageDetail(packageId, true);
        if (callBack != null) {
            callBack.onReceive(2);
            back2List();
        }
    }


    /**
     * Receiving status 1 shows the code, 0 shows progress and 2 marks the package as claimed. Any
     * other status leaves the panels as onShow set them, while the titles and texts below are
     * still filled in.
     */
    public void getPackageDetailSuccess(GiftPackageDetailBean response, boolean isCopy) {
        this.response = response;
        if (isCopy && this.response != null) {
            GameGiftPackageDialog.dialogType = 0;
            GameGiftPackageDialog.copeString(mContext, response.getSerialNum());
        }

        // An empty remark leaves the condition text as it was.
        if (!TextUtils.isEmpty(response.getReceiveRemarks())) {
            tv_gift_condition.setText(this.response.getReceiveRemarks());
        }
        int receivingStatus = this.response.getReceivingStatus();
        if (1 == receivingStatus) {//显示礼包码
            tvGiftPackageCode.setText(response.getSerialNum());
            rl_gift_package_code_layout.setVisibility(View.VISIBLE);
            rl_gift_package_progress_layout.setVisibility(View.GONE);
        } else if (receivingStatus == 0) {//显示进度条
            rl_gift_package_code_layout.setVisibility(View.GONE);
            rl_gift_package_progress_layout.setVisibility(View.VISIBLE);
            // The rate must be a numeric string, because parseDouble throws otherwise. It is a
            // percentage and is rounded up: "2.3" becomes 3, and "50" gives 50.
            double myExchangeRate = Math.ceil(Double.parseDouble(response.getExchangeRate()));
            // A small nonzero rate is raised to 33 so the bar is clearly visible. For example "5"
            // becomes 5 after ceil and then 33, "0" stays 0, and "40" stays 40. The text below
            // still shows the raw rate string.
            if (myExchangeRate > 0 && myExchangeRate < 33) {
                myExchangeRate = 33;
            }
            pbGameGiftPackageProgressbar.setProgress((int) myExchangeRate);
            // The raw rate string is put into gift_geted, and "%s%%" then adds a literal percent
            // sign after the result.
            tvGiftPackageDetailTaskDes.setText(String.format("%s%%", mContext.getString(R.string.gift_geted, response.getExchangeRate())));
        } else if (2 == receivingStatus) {//显示已领取
            pbGameGiftPackageProgressbar.setProgress(100);
            tvGiftPackageDetailTaskDes.setText(String.format("%s%%", mContext.getString(R.string.gift_geted, "100")));
            // In the my-list view a claimed package shows its code and keeps the copy button. In
            // the centre view the button is hidden and the callback gets state 2, so the lists
            // reload, but the page stays open.
            if (listType == GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST) {
                rl_gift_package_code_layout.setVisibility(View.VISIBLE);
                rl_gift_package_progress_layout.setVisibility(View.GONE);
                btuGetGiftPackage.setVisibility(View.VISIBLE);
                tvGiftPackageCode.setText(response.getSerialNum());
            } else {
                btuGetGiftPackage.setVisibility(View.GONE);
                rl_gift_package_code_layout.setVisibility(View.GONE);
                rl_gift_package_progress_layout.setVisibility(View.VISIBLE);
                if (callBack != null) {
                    callBack.onReceive(2);
                }
            }
        }

        tvGiftPackageDetailGameTitle.setText(response.getPackageTitle());
        tvGiftPackageContent.setText(response.getPackageContent());
        tvGiftPackageValidityDate.setText(mContext.getString(R.string.validity_date, response.getBeginTimeStr(), response.getEndTimeStr()));
        tvGiftPackageUserMethod.setText(mContext.getString(R.string.use_method, response.getRemarks()));
        // A null or empty tip becomes "", so the git_tips format never gets a null argument.
        String strTips = TextUtils.isEmpty(response.getTips()) ? "" : response.getTips();
        tvGiftPackageTips.setText(mContext.getString(R.string.git_tips, strTips));
    }


    @Override
    public View getFirstFocusView() {
        return btuGetGiftPackage;//创建时就赋值
    }

    @Override
    public boolean requestTargetFocus() {
        // This is always reported as handled. It assumes the view has been created, because
        // getFirstFocusView returns the button field.
        View firstFocusView = getFirstFocusView();
        firstFocusView.requestFocus();
        return true;
    }

    @Override
    public void close() {
        isShowing();
    }

    private void setCompoundDrawables(View mainView) {
        // The five header labels all get the same left ring icon.
        TextView tvGiftPackageCodeItem = (TextView) mainView.findViewById(R.id.tv_gift_package_code_item);
        TextView tvGameGiftPackageProgress = (TextView) mainView.findViewById(R.id.tv_game_gift_package_progress);
        TextView tvGiftContentTitle = (TextView) mainView.findViewById(R.id.tv_gift_content_title);
        TextView tvGiftMethodTitle = (TextView) mainView.findViewById(R.id.tv_gift_method_title);
        TextView tvGiftConditionTitle = (TextView) mainView.findViewById(R.id.tv_gift_condition_title);
        setDrawableLeft(tvGiftPackageCodeItem);
        setDrawableLeft(tvGameGiftPackageProgress);
        setDrawableLeft(tvGiftContentTitle);
        setDrawableLeft(tvGiftMethodTitle);
        setDrawableLeft(tvGiftConditionTitle);
    }

    private void setDrawableLeft(TextView textView) {
        // Each label gets its own freshly loaded drawable. setCompoundDrawablePadding takes
        // pixels, so 12 is not scaled by screen density.
        Drawable left = mContext.getResources().getDrawable(R.drawable.gift_left_yellow_ring);
        textView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        textView.setCompoundDrawablePadding(12);
    }

    @Override
    public boolean onBackPressed() {
        back2List();
        return true;
    }
}
