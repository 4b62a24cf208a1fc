/*
 * Presenter created with a dialog. On logout it asks the launcher's current UserLogin to log out
 * from the server and then calls clear on the DialogManager singleton.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.presenter;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.addication.contract.AddictionContract;
import com.lordalia.stvgamesdk.plugin.utils.DialogManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class AddictionPresenter extends BasePresenter<AddictionContract.View> implements AddictionContract.Presenter {

    /**
     * The dialog is passed straight to BasePresenter.
     */
    public AddictionPresenter(BaseMvpDialog dialog) {
        super(dialog);
    }

    @Override
    public void logout() {
        // The launcher may hold no UserLogin; in that case logout does nothing, not even writing
        // the log line.
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            LOG.i("devlog", "AddictionPresenter logout");
            userLogin.userLogoutFromServer();
            DialogManager.getInstance().clear();
        }
    }

}
