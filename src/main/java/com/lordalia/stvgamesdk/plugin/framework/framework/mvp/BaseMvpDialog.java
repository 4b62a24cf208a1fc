/*
 * A dialog base that gets its presenter from createPresenter during construction and, if one is
 * returned, attaches this dialog as the presenter's view.
 */
package com.lordalia.stvgamesdk.plugin.framework.framework.mvp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public abstract class BaseMvpDialog<V, T extends BasePresenter<V>> extends BaseDialog {
    // View持有Presenter的核心引用
    protected T presenter;


    public BaseMvpDialog(@NonNull Context context) {
        super(context);
        // This runs before subclass fields are initialized.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }


    }

    protected abstract T createPresenter();
}
