/*
 * Builds the mine page's rows and fills them from the cached UCUserInfo. The rows are filled each
 * time the page is shown and whenever UserInfoChangeObservable reports a change. A click on a row
 * leads to a sub-page or to a dialog, chosen from that same info. A sub-page is added to the
 * fragment layout manager's root and this page is hidden, so the sub-page can show it again; the
 * sub-page also gets this page's left-focus listener. The page is registered as an observer only
 * while shown: onShow registers it and onHide unregisters it, and both check membership first.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.bind.BindEmailFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.bind.BindPhoneFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.certification.CertificationFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.cloudvip.MineCloudVipFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailBindDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.info.PersonalFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.qq.MineQQFragment;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreCenterDialog;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.HasSecretQuestionFragment;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserMineItem;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;

/**
 * The mine page of the user center (inside MineBoxFragment): a row for each of the user's own
 * settings, showing its state from the user's info (UCUserInfo) and opening its page in the same
 * place (the page comes back here when closed) or, for what is not set yet, the dialog that sets
 * it: personal info, the phone and the e-mail (bound: change or unbind; not bound: bind), the
 * secret question, the real-name certification, QQ, the cloud VIP, the score center and the questionnaire.
 */
public class MineFragment extends BaseFragment implements InfoChange, View.OnClickListener {
    /**
     * Header text; it is filled from InitInfo's user name, not from UCUserInfo.
     */
    private TextView tv_mine_user;
    /**
     * onClick tells these rows apart by identity, so each must hold the very view found in
     * initView. Adding a row needs a field here, an entry in the array below and a branch in
     * onClick.
     */
    private UserMineItem item_personal, item_phone, item_email, item_secret_question, item_certification,
            item_qq, item_cloud_vip, item_score, item_question;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated against the container for its layout params but not attached; the
        // caller attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Fields are set before the view is returned, so a later init() finds them ready.
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_mine_user = (TextView) view.findViewById(R.id.tv_mine_user);
        item_personal = (UserMineItem) view.findViewById(R.id.item_personal);
        item_phone = (UserMineItem) view.findViewById(R.id.item_phone);
        item_email = (UserMineItem) view.findViewById(R.id.item_email);
        item_secret_question = (UserMineItem) view.findViewById(R.id.item_secret_question);
        item_certification = (UserMineItem) view.findViewById(R.id.item_certification);
        item_qq = (UserMineItem) view.findViewById(R.id.item_qq);
        item_cloud_vip = (UserMineItem) view.findViewById(R.id.item_cloud_vip);
        item_score = (UserMineItem) view.findViewById(R.id.item_score);
        item_question = (UserMineItem) view.findViewById(R.id.item_question);
        // This array is used only to give every row the same click listener.
        UserMineItem[] items = {item_personal, item_phone, item_email, item_secret_question, item_certification,
                item_qq, item_cloud_vip, item_score, item_question};
        for (UserMineItem item : items) {
            item.setOnClickListener(this);
        }
        CustomRelativeLayout root_view = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        // Left from any row goes back to the center's menu.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Only a left move is redirected, and only when a listener was handed in. Other
                // directions, or no listener, return null.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
    }

    /**
     * Shows the state of each row from the cached user info; before the view exists it does
     * nothing.
     */
    public void init() {
        // init() is also reached from onChanged and onShow, which may run before onCreateView has
        // set the fields.
        if (getView() == null) {
            return;
        }
        // The ID is written before the info check, so the header is filled even when no user info
        // is cached.
        tv_mine_user.setText(String.format("ID:  %s", InitInfo.getXyCloudUsername(mContext)));
        UCUserInfo info = UCUserInfo.getUcUserInfo(mContext);
        // With no cached info the rows keep whatever text they already had.
        if (info == null) {
            return;
        }
        item_personal.setRightText(info.getNickName());
        // An empty phone (null or "") shows "未绑定". Any other value is passed through
        // StringUtils.getStarString3 with 3 and 4 before it is shown.
        item_phone.setRightText(TextUtils.isEmpty(info.getPhone()) ? "未绑定" : StringUtils.getStarString3(info.getPhone(), 3, 4));
        item_email.setRightText(TextUtils.isEmpty(info.getEmail()) ? "未绑定" : info.getEmail());
        item_secret_question.setRightText(info.isProtectSet() ? "已设置" : "未设置");
        // Only getIsReal() == 1 counts as certified. Zero or any other value shows "未认证".
        item_certification.setRightText(info.getIsReal() == 1 ? "已认证" : "未认证");
        // An empty QQ leaves the row's right text blank instead of showing a not-bound label.
        item_qq.setRightText(TextUtils.isEmpty(info.getQq()) ? "" : info.getQq());
    }

    @Override
    public void onClick(View v) {
        // The info is read again on every click, so each branch follows the latest cached state
        // rather than what init() last drew.
        UCUserInfo info = UCUserInfo.getUcUserInfo(mContext);
        if (info == null) {
            // A new UCUserInfo is used instead of null, so the checks below need no null checks of
            // their own.
            info = new UCUserInfo();
        }
        if (v == item_personal) {
            showPage(new PersonalFragment());
        } else if (v == item_phone) {
            // Not bound opens UserReBindDialog. Bound opens BindPhoneFragment with the current
            // number.
            if (TextUtils.isEmpty(info.getPhone())) {
                UserReBindDialog dialog = new UserReBindDialog(mContext);
                dialog.setCurrentType(0);
                dialog.show();
            } else {
                BindPhoneFragment fragment = new BindPhoneFragment();
                // The number is handed over before the page is added, so the page has it when
                // first shown.
                fragment.setLastPhone(info.getPhone());
                showPage(fragment);
            }
        } else if (v == item_email) {
            // The same split as the phone row: the dialog when no e-mail is set, the page with the
            // current address otherwise.
            if (TextUtils.isEmpty(info.getEmail())) {
                EmailBindDialog dialog = new EmailBindDialog(mContext);
                dialog.setCurrentType(0);
                dialog.show();
            } else {
                BindEmailFragment fragment = new BindEmailFragment();
                fragment.setLastEmail(info.getEmail());
                showPage(fragment);
            }
        } else if (v == item_secret_question) {
            // A question already set opens HasSecretQuestionFragment; otherwise the setting dialog
            // opens.
            if (info.isProtectSet()) {
                showPage(new HasSecretQuestionFragment());
            } else {
                // Set as a bind of the account, so that the set is told (EventAccountBind) and the
                // center shows it.
                UserSecretQuestionDialog dialog = new UserSecretQuestionDialog(mContext);
                dialog.isAccountBind(true);
                dialog.show();
            }
        } else if (v == item_certification) {
            // Certified opens CertificationFragment; otherwise CertificationDialog opens.
            if (info.getIsReal() == 1) {
                showPage(new CertificationFragment());
            } else {
                new CertificationDialog(mContext, new CertificationDialog.CertificationDialogCallback() {
                    @Override
                    public void ok() {
                        // The server info is refreshed only when UserCenterDialog.userCenterDialog
                        // is set. A null reference skips the refresh.
                        if (UserCenterDialog.userCenterDialog != null) {
                            UserCenterDialog.userCenterDialog.getServerInfo();
                        }
                    }

                    // Cancel does nothing, so the row keeps its state.
                    @Override
                    public void cancel() {
                    }
                }).show();
            }
        } else if (v == item_qq) {
            showPage(new MineQQFragment());
        } else if (v == item_cloud_vip) {
            // Unlike the other pages, this one takes the context in its constructor.
            showPage(new MineCloudVipFragment(mContext));
        } else if (v == item_score) {
            // The score center and the questionnaire open as windows, so this page is not hidden
            // for them.
            new ScoreCenterDialog(mContext).show();
        } else if (v == item_question) {
            showQuestion();
        }
    }

    /**
     * The questionnaire: flag "1" (none to answer now) shows only the server's message.
     */
    private void showQuestion() {
        // The request carries the user token from InitInfo. The answer arrives in the callback
        // below.
        Api.getQuestionInfo(InitInfo.getUserTk(mContext), new JsonCallback<Questionnaire>() {
            @Override
            public void onResponse(Questionnaire bean) {
                // Comparing from the literal also covers a null flag. Any flag other than "1",
                // null included, opens the questionnaire window.
                if ("1".equals(bean.getFlag())) {
                    ToastUtil.getInstance(mContext).makeText(bean.getMessage());
                } else {
                    QuestionnaireWindow window = new QuestionnaireWindow(mContext, bean);
                    // The Y coin count is set on the window separately from the bean it was built
                    // with.
                    window.setYCoin(bean.getYCount());
                    window.show();
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request only shows the exception's message; no window opens.
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }

    /**
     * A page opened from a row takes this page's place; a new one each time, since a page removes
     * itself when it comes back here.
     */
    private void showPage(YTSFragment page) {
        // The sub-page gets the same focus listener, so left from the sub-page also reaches the
        // menu.
        page.setOnNextFocusViewListener(getOnNextFocusViewListener());
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.add(getFragmentLayoutManager().getRoot(), page, true);
        // This page is hidden, not removed. PersonalFragment finds it again by class and shows it.
        transaction.hide(this);
        transaction.commit();
    }

    @Override
    public void onShow() {
        super.onShow();
        // The rows are redrawn on every show, which also picks up changes made while the page was
        // hidden and unregistered.
        init();
        // The membership check keeps repeated shows from registering this page twice.
        if (!UserInfoChangeObservable.getInstance().hasContains(this)) {
            UserInfoChangeObservable.getInstance().registerObserver(this);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Changes made while hidden are not pushed here; the next onShow reads them instead.
        if (UserInfoChangeObservable.getInstance().hasContains(this)) {
            UserInfoChangeObservable.getInstance().unregisterObserver(this);
        }
    }

    @Override
    public void onChanged(UCUserInfo info) {
        // The passed info is not used; init() reads the cached info again.
        init();
    }

    @Override
    public View getFirstFocusView() {
        // Focus enters the page on its first row.
        return item_personal;
    }
}
