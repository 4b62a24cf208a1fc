/*
 * Shows one gift's detail and sends claim and copy actions through PackageDetailPresenter. When
 * the dialog is shown, it lays itself out for the list type and asks for the detail without
 * copying. The answer, getPackageDetailSuccess, stores the bean in response, and onClick needs
 * that bean before it acts. A successful claim asks for the detail again with copy set, and tells
 * the optional callback to reload the list. Before copying a code, the static
 * GameGiftPackageDialog.dialogType is set to 0; CopyBoardDialog closes the gift window on dismiss
 * only when that flag is 1.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.PackageDetailContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter.PackageDetailPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * A gift's detail over the gift window (the dialog form of GiftDetailLayout): from the gift list
 * the claim progress and "领取", from my gifts the code and "复制礼包码". A claim goes by the
 * gift's drainage: "N" and "4" claim here, "3" claims on a phone and shows the QR of the phone
 * app on TV, "Y" does nothing. After a claim the detail is asked again and its code copied, and
 * the gift window is told to reload (onReceive(2)).
 */
public class GameGiftPackageDetailDialog extends BaseMvpDialog<PackageDetailContract.View, PackageDetailPresenter>
        implements PackageDetailContract.View, View.OnClickListener {

    private String packageId;
    /**
     * Decides between the my-gifts layout, which shows the code and the copy button, and the
     * gift-list layout, which shows progress and the claim button.
     */
    private GiftPackageCenterListHolder.LIST_TYPE listType;
    /**
     * Optional; when set, it is told with onReceive(2) after a successful claim.
     */
    private GiftPackageCenterListHolder.OnButtonClick callBack;
    /**
     * Latest detail from the presenter; null until the first answer arrives.
     */
    private GiftPackageDetailBean response;

    private TextView tvGiftPackageDetailGameTitle, tvGiftPackageDetailTaskDes, tvGiftPackageContent,
            tvGiftPackageValidityDate, tvGiftPackageUserMethod, tvGiftPackageCode, tvGiftPackageTips;
    private TextView tv_gift_condition, tv_gift_condition_title;
    private Button btuGetGiftPackage;
    private PercentRelativeLayout rl_gift_package_code_layout, rl_gift_package_progress_layout;
    private ProgressBar pbGameGiftPackageProgressbar;

    public GameGiftPackageDetailDialog(@NonNull Context context, String packageId, GiftPackageCenterListHolder.LIST_TYPE listType) {
        super(context);
        this.packageId = packageId;
        this.listType = listType;
        // The layout and the first request wait until the dialog is shown.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showByListType();
                // False, so opening the dialog copies nothing.
                presenter.getGiftPackageDetail(GameGiftPackageDetailDialog.this.packageId, false);
            }
        });
    }

    @Override
    protected PackageDetailPresenter createPresenter() {
        return new PackageDetailPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package_detail_fragment;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.tv_gift_detail_tips);
        topBarLayout.setTitleAndBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_gift_package_code_layout = (PercentRelativeLayout) view.findViewById(R.id.rl_gift_package_code_layout);
        rl_gift_package_progress_layout = (PercentRelativeLayout) view.findViewById(R.id.rl_gift_package_progress_layout);
        btuGetGiftPackage = (Button) view.findViewById(R.id.tv_get_game_gift_package);
        tvGiftPackageDetailGameTitle = (TextView) view.findViewById(R.id.tv_gift_package_detail_game_title);
        tvGiftPackageDetailTaskDes = (TextView) view.findViewById(R.id.tv_gift_package_task_des);
        tvGiftPackageContent = (TextView) view.findViewById(R.id.tv_gift_package_content);
        tvGiftPackageValidityDate = (TextView) view.findViewById(R.id.tv_validity_date);
        tvGiftPackageUserMethod = (TextView) view.findViewById(R.id.tv_user_method);
        tvGiftPackageCode = (TextView) view.findViewById(R.id.tv_gift_package_code);
        tvGiftPackageTips = (TextView) view.findViewById(R.id.tv_gift_package_tips);
        pbGameGiftPackageProgressbar = (ProgressBar) view.findViewById(R.id.pb_game_gift_package_progress);
        tv_gift_condition_title = (TextView) view.findViewById(R.id.tv_gift_condition_title);
        tv_gift_condition = (TextView) view.findViewById(R.id.tv_gift_condition);
        btuGetGiftPackage.setOnClickListener(this);
    }

    public void setBtuClickCallBack(GiftPackageCenterListHolder.OnButtonClick callBack) {
        this.callBack = callBack;
    }

    private void showByListType() {
        boolean myGift = listType == GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST;
        rl_gift_package_code_layout.setVisibility(myGift ? View.VISIBLE : View.GONE);
        rl_gift_package_progress_layout.setVisibility(myGift ? View.GONE : View.VISIBLE);
        tv_gift_condition.setVisibility(myGift ? View.GONE : View.VISIBLE);
        tv_gift_condition_title.setVisibility(myGift ? View.GONE : View.VISIBLE);
        btuGetGiftPackage.setText(myGift ? "复制礼包码" : "领取");
        // The button takes focus when the dialog opens.
        btuGetGiftPackage.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Clicks before the detail has arrived do nothing.
        if (response == null) {
            return;
        }
        if (listType == GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST) {
            // 0 keeps the gift window open after the copy dialog closes.
            GameGiftPackageDialog.dialogType = 0;
            GameGiftPackageDialog.copeString(mContext, response.getSerialNum());
            dismiss();
        } else if ("N".equals(response.getPackageDrainage()) || "4".equals(response.getPackageDrainage())) {
            presenter.getGiftPackage(packageId);
        } else if ("3".equals(response.getPackageDrainage())) {
            if (DensityUtil.isPhone(mContext)) {
                presenter.getGiftPackage(packageId);
            } else {
                // On TV, the "3" drainage shows the QR dialog and sends no claim.
                new H5CloudQrCodeDialog(mContext).show();
            }
        }
    }

    @Override
    public void getPackageSuccess() {
        ToastUtil.getInstance(mContext).showToast(true, "");
        // True, so the newly claimed gift's code is copied once the detail comes back.
        presenter.getGiftPackageDetail(packageId, true);
        if (callBack != null) {
            callBack.onReceive(2);
        }
    }

    /**
     * Receiving status 1 shows the code, 0 the progress (the rate rounded up, at least
     * 33 when not 0), 2 a claimed gift: its code in my gifts, a full bar without the button in
     * the gift list.
     */
    @Override
    public void getPackageDetailSuccess(GiftPackageDetailBean bean, boolean copy) {
        response = bean;
        if (copy) {
            GameGiftPackageDialog.dialogType = 0;
            GameGiftPackageDialog.copeString(mContext, bean.getSerialNum());
        }
        // Empty remarks leave the condition text as it was.
        if (!TextUtils.isEmpty(bean.getReceiveRemarks())) {
            tv_gift_condition.setText(bean.getReceiveRemarks());
        }
        int receivingStatus = bean.getReceivingStatus();
        if (receivingStatus == 1) {
            tvGiftPackageCode.setText(bean.getSerialNum());
            rl_gift_package_code_layout.setVisibility(View.VISIBLE);
            rl_gift_package_progress_layout.setVisibility(View.GONE);
        } else if (receivingStatus == 0) {
            rl_gift_package_code_layout.setVisibility(View.GONE);
            rl_gift_package_progress_layout.setVisibility(View.VISIBLE);
            // Rounded up, then lifted to 33 when it is between 0 and 33. Example: "12.3" becomes
            // 13 and then 33, "50.2" becomes 51, and "0" stays 0. The text below shows the raw
            // rate.
            double rate = Math.ceil(Double.parseDouble(bean.getExchangeRate()));
            if (rate > 0 && rate < 33) {
                rate = 33;
            }
            pbGameGiftPackageProgressbar.setProgress((int) rate);
            tvGiftPackageDetailTaskDes.setText(String.format("%s%%", mContext.getString(R.string.gift_geted, bean.getExchangeRate())));
        } else if (receivingStatus == 2) {
            pbGameGiftPackageProgressbar.setProgress(100);
            tvGiftPackageDetailTaskDes.setText(String.format("%s%%", mContext.getString(R.string.gift_geted, "100")));
            // Only the my-gifts list shows the code of a claimed gift; the gift list hides the
            // claim button instead.
            if (listType == GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST) {
                rl_gift_package_code_layout.setVisibility(View.VISIBLE);
                rl_gift_package_progress_layout.setVisibility(View.GONE);
                tvGiftPackageCode.setText(bean.getSerialNum());
            } else {
                btuGetGiftPackage.setVisibility(View.GONE);
            }
        }
        // These fields are filled for every status, including values other than 0, 1 and 2.
        tvGiftPackageDetailGameTitle.setText(bean.getPackageTitle());
        tvGiftPackageContent.setText(bean.getPackageContent());
        tvGiftPackageValidityDate.setText(mContext.getString(R.string.validity_date, bean.getBeginTimeStr(), bean.getEndTimeStr()));
        tvGiftPackageUserMethod.setText(mContext.getString(R.string.use_method, bean.getRemarks()));
        // Empty tips become an empty string in the formatted text.
        tvGiftPackageTips.setText(mContext.getString(R.string.git_tips, TextUtils.isEmpty(bean.getTips()) ? "" : bean.getTips()));
    }

    @Override
    public void onError(String msg) {
        ToastUtil.getInstance(mContext).makeText(msg);
    }
}
