/*
 * A login dialog that offers one-tap sign-in with the phone account last used on this device, plus
 * a way to enter a new phone number. initView binds the views and then fills the last-account row
 * from three stored preferences (number, auto-login name and cached user JSON). Clicking that row
 * while the agreement box is checked sends the stored phone token through Api.autoLogin. The
 * stored account can be removed in two ways: the menu key reveals a delete button, and a long
 * press opens a popup. Both confirm through DeletePhoneHintDialog, which hides the row, sets the
 * delete-cache flag and empties the stored token. Back first undoes the delete button, then the
 * popup, and only then closes the dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginPhoneItemView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneFastDialog extends BaseDialog implements View.OnClickListener, View.OnLongClickListener {


    /**
     * Completion listener. It is handed on to the phone-entry dialogs opened from here, and it is
     * called after a successful auto login only if it is not null.
     */
    private LoginTvDialog.LoginCompleteListener listener;
    private LoginPhoneItemView login_phone_last_account;
    private LoginPhoneItemView login_phone_number;
    private TextView tv_user_agreement;
    private TextView btn_phone_delete;
    private TextView tv_company_name;
    private DeletePhoneHintDialog deletePhoneHintDialog;
    private LoadingView loadingView;
    private CheckBox cb_agree_agreement;
    private TextView tv_account_desc;
    private TextView tv_privacy;
    private ScoreTopBarLayout tv_login_by_phone_tips;
    private ImageView xy_logo;

    public LoginPhoneFastDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Chooses the portrait layout when the device is in portrait and the landscape layout
     * otherwise. initView follows the same check, because xy_logo is looked up only in the
     * portrait layout.
     */
    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_login_phone_fast_poetrait_dialog;
        }
        return R.layout.layout_login_phone_fast_dialog;
    }

    @Override
    public void initView(View rootView) {
        tv_login_by_phone_tips = (ScoreTopBarLayout) rootView.findViewById(R.id.tv_login_by_phone_tips);
        login_phone_last_account = (LoginPhoneItemView) rootView.findViewById(R.id.login_phone_last_account);
        login_phone_number = (LoginPhoneItemView) rootView.findViewById(R.id.login_phone_number);
        btn_phone_delete = (TextView) rootView.findViewById(R.id.btn_phone_delete);
        tv_user_agreement = (TextView) rootView.findViewById(R.id.tv_user_agreement);
        tv_account_desc = (TextView) rootView.findViewById(R.id.tv_account_desc);
        tv_account_desc.setText(SubjectManager.getInstance().getLoginTips());

        tv_privacy = (TextView) rootView.findViewById(R.id.tv_privacy);
        // xy_logo is fetched and set only in portrait, so in landscape the field stays null.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            xy_logo = (ImageView) rootView.findViewById(R.id.xy_logo);
            xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        }
        tv_company_name = (TextView) rootView.findViewById(R.id.tv_company_name);
        // The user_privacy string is a format string, and the subject name fills its placeholder.
        tv_company_name.setText(String.format(rootView.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = (CheckBox) rootView.findViewById(R.id.cb_agree_agreement);
        // This value does not last: checkUserSelectedPrivacy runs at the end of initView and
        // replaces it with the stored preference.
        cb_agree_agreement.setChecked(true);
        ScoreTopBarLayout topView = (ScoreTopBarLayout) rootView.findViewById(R.id.tv_login_by_phone_tips);
        // The title is empty, and the top bar's action closes this dialog.
        topView.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_phone_delete.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        // The last-account row reacts to both a click (auto login) and a long click (delete
        // popup).
        login_phone_last_account.setOnClickListener(this);
        login_phone_last_account.setOnLongClickListener(this);
        login_phone_number.setOnClickListener(this);
        login_phone_number.setTitle("登录新手机号");
        login_phone_number.setIcon(R.mipmap.icon_hint);
        login_phone_number.hideID();
        // Fills the last-account row before the stored privacy choice is applied.
        lastPhoneAcctuont();
        checkUserSelectedPrivacy(rootView.getContext());
    }

    /**
     * Reads has_checked_privacy, which defaults to false. A user who never stored a choice
     * therefore sees the box unchecked, even though initView set it to true earlier.
     */
    private void checkUserSelectedPrivacy(Context context) {
        boolean hasChecked = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(hasChecked);
    }

    /**
     * Reads three preferences. The cached user JSON is parsed only for headPortrait; bad JSON or a
     * missing key throws JSONException, which is caught and leaves headPortrait null.
     */
    private void lastPhoneAcctuont() {
        String windowNamber = PreferenceUitl.getInstance(getContext()).getString("LoginSmsWindowNumber", null);
        String autoLoginName = PreferenceUitl.getInstance(getContext()).getString("aotuLoginNameByPhone", null);
        String uc_cache_user_info = PreferenceUitl.getInstance(getContext()).getString("uc_phone_cache_user_info", null);
        LOG.i("gxl", "lastPhoneAcctuont: " + uc_cache_user_info + "   loginSmsWindowNumber = " + windowNamber);
        String headPortrait = null;
        if (uc_cache_user_info != null) {
            try {
                JSONObject mJsonObject = new JSONObject(uc_cache_user_info);
                headPortrait = (String) mJsonObject.get("headPortrait");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The row is hidden only when no number is stored and the delete-cache flag is set. With
        // no number and the flag unset, the row is still shown with a null title. With a number
        // stored, the row is shown whatever the flag says.
        if (windowNamber == null) {
            if (RecordStatusUtil.getInstance().isDeleteCache()) {
                login_phone_last_account.setVisibility(View.GONE);
            } else {
                login_phone_last_account.setTitle(windowNamber);
                login_phone_last_account.setGameID("ID:" + autoLoginName);
                login_phone_last_account.setIcon(headPortrait);
            }
        } else {
            login_phone_last_account.setTitle(windowNamber);
            login_phone_last_account.setGameID("ID:" + autoLoginName);
            login_phone_last_account.setIcon(headPortrait);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. A view without a matching id does nothing.
        int vid = v.getId();
        if (vid == R.id.login_phone_last_account) {
            // Auto login needs the agreement box to be checked. Otherwise only a toast asks the
            // user to agree first.
            if (cb_agree_agreement.isChecked()) {
                showLoadingView();
                autoPhoneLogin();
            } else {
                ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
            }

        } else if (vid == R.id.login_phone_number) {
            // Opens the portrait or landscape phone-entry dialog with the same listener and clears
            // its phone field. This dialog is dismissed only after the new one is shown.
            if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                LoginByPhonePortraitDialog ph = new LoginByPhonePortraitDialog(getContext(), listener);
                ph.clearPhone();
                ph.show();
            } else {
                LoginByPhoneDialog ph = new LoginByPhoneDialog(getContext(), listener);
                ph.clearPhone();
                ph.show();
            }
            dismiss();
        } else if (vid == R.id.btn_phone_delete) {
            // This is the delete path the menu key opens. The button hides as soon as the hint
            // dialog appears. On confirmation, the row is hidden, focus moves to the new-number
            // row, the delete-cache flag is set and an empty token is stored. On the next open,
            // lastPhoneAcctuont keeps the row hidden only if no number is stored.
            deletePhoneHintDialog = new DeletePhoneHintDialog(getContext());
            deletePhoneHintDialog.show();
            btn_phone_delete.setVisibility(View.GONE);
            deletePhoneHintDialog.setDeleteOnClickListener(new DeletePhoneHintDialog.DeleteOnClickListener() {
                @Override
                public void onCliclk() {
                    login_phone_last_account.setVisibility(View.GONE);
                    login_phone_number.setFocusable(true);
                    login_phone_number.requestFocus();
                    RecordStatusUtil.getInstance().setDeleteCache(true);
                    InitInfo.savePhoneUserTk(getContext(),"");
                }
            });

        } else if (vid == R.id.tv_privacy) {
            UserPrivacyDialog userPrivacyDialog = new UserPrivacyDialog(getContext());
            userPrivacyDialog.show();
        } else if (vid == R.id.tv_user_agreement) {
            UserAgreementDialog userAgreementDialog = new UserAgreementDialog(getContext());
            userAgreementDialog.show();
        }
    }

    /**
     * Creates the LoadingView lazily, once, and reuses it. It is shown only when not already
     * showing, so repeated clicks do not call show again.
     */
    @Override
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * Does nothing when the loading view was never created or is not showing.
     */
    @Override
    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    private void autoPhoneLogin() {
        // The token is read when the row is clicked, so a delete made earlier in the same dialog
        // already affects this call.
        String userTk = InitInfo.getPhoneUserTk(mContext);
        LOG.i("gxl", "autoPhoneLogin");
        // Uses the token the last phone login stored, which is emptied after a confirmed delete.
        Api.autoLogin(
                userTk,
                new JsonCallback<LoginResult>() {
                    @Override
                    public void onError(Exception e) {
                        // Errors are logged and the loading view hidden; the dialog stays.
                        LOG.i("JsonCallback", "onError: " + e.getMessage());
                        hideLoadingView();
                    }

                    @Override
                    public void onResponse(LoginResult result) {
                        // A null result only hides the loading view. Otherwise the order is: native login,
                        // global status callback, listener, then hide loading, set the visitor
                        // flag and close.
                        if (result != null) {
                            Launcher.getInstance().callNativeLogin(result);
                            if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                                LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
                            }
                            if (listener != null) {
                                listener.onComplete();
                            }
                            hideLoadingView();
                            RecordStatusUtil.getInstance().setVisitor(true);
                            dismiss();
                        } else {
                            hideLoadingView();
                        }

                    }
                });
    }

    /**
     * The menu key reveals the delete button and gives it focus. It also makes both account rows
     * unfocusable so that D-pad focus stays on the button. Every key, the menu key included, still
     * reaches super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            login_phone_last_account.setFocusable(false);
            btn_phone_delete.setVisibility(View.VISIBLE);
            btn_phone_delete.requestFocus();
            btn_phone_delete.setFocusable(true);
            btn_phone_delete.setEnabled(true);
            btn_phone_delete.setClickable(true);
            btn_phone_delete.setTextColor(getContext().getResources().getColor(R.color.Black));
            login_phone_number.setFocusable(false);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Created again on each long press of the last-account row and null until the first one.
     * onBackPressed closes it before the dialog itself closes.
     */
    private PopupWindow popupWindow;

    /**
     * Each time the window gains focus, both rows become focusable again and focus goes to the
     * last-account row. This undoes the state the menu key sets.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            login_phone_last_account.setFocusable(true);
            login_phone_last_account.requestFocus();
            login_phone_number.setFocusable(true);
        }
    }


    /**
     * Back works in steps. It first hides a visible delete button and restores row focus, then
     * closes a showing popup, and only when neither is present does it close the dialog.
     */
    @Override
    public void onBackPressed() {
        if (btn_phone_delete != null && btn_phone_delete.getVisibility() == View.VISIBLE) {
            btn_phone_delete.setVisibility(View.GONE);
            login_phone_last_account.setFocusable(true);
            login_phone_last_account.requestFocus();
            login_phone_number.setFocusable(true);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
            dismiss();
        }
    }

    /**
     * Returns true for every view. The long press is consumed, so a long press on the last-account
     * row does not also start auto login.
     */
    @Override
    public boolean onLongClick(View v) {
        int vid = v.getId();
        if (vid == R.id.login_phone_last_account) {
            deleteCacheNamber();
        }
        return true;
    }

    /**
     * Builds a popup sized to its content with a single delete button; a touch outside the popup
     * dismisses it. The button opens DeletePhoneHintDialog and closes the popup at once. On
     * confirmation, the row is hidden, the delete-cache flag is set, getInitInfo is called and an
     * empty token is stored. Unlike the menu path, this path does not move focus.
     */
    private void deleteCacheNamber() {
        View popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.delete_popup_layout, null);
        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(popupWindowView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView btn_delete = (TextView) popupWindowView.findViewById(R.id.btn_delete);
        popupWindow.setOutsideTouchable(true);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhoneHintDialog = new DeletePhoneHintDialog(getContext());
                deletePhoneHintDialog.show();
                deletePhoneHintDialog.setDeleteOnClickListener(new DeletePhoneHintDialog.DeleteOnClickListener() {
                    @Override
                    public void onCliclk() {
                        login_phone_last_account.setVisibility(View.GONE);
                        login_phone_last_account.setFocusable(true);
                        RecordStatusUtil.getInstance().setDeleteCache(true);
                        Launcher.getInstance().getUserLogin().getInitInfo();
                        InitInfo.savePhoneUserTk(getContext(),"");
                    }
                });
                popupWindow.dismiss();
            }
        });

        // Anchors the popup below the last-account row, shifted 10 pixels right and 132 pixels up
        // from the row's bottom-left corner.
        popupWindow.showAsDropDown(login_phone_last_account, 10, -132);
    }

}
