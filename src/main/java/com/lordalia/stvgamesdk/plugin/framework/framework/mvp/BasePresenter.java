/*
 * A presenter base that holds its view only through a weak reference, so getView returns null
 * after detachView or once the view has been garbage collected.
 */
package com.lordalia.stvgamesdk.plugin.framework.framework.mvp;

import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;

import java.lang.ref.WeakReference;

public class BasePresenter<T> extends BaseViewModel {
    private WeakReference<T> mViewRef;
    protected BaseMvpDialog mvpDialog;

    /**
     * @param view 要绑定的View
     */
    public void attachView(T view) {
        mViewRef = new WeakReference<T>(view);
    }

    /**
     * @return 返回带泛型的View引用
     */
    protected T getView() {
        if (mViewRef != null) {
            return mViewRef.get();
        }
        return null;
    }

    /**
     * @return 是否已经attachView
     */
    public boolean isViewAttach() {
        // This is also false after the view has been collected, not only before attachView is
        // called.
        return getView() != null;
    }

    /**
     * 释放View
     */
    protected void detachView() {

        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }


    }


    public BasePresenter() {
    }

    /**
     * Only this constructor sets mvpDialog; attachView leaves it unchanged.
     */
    public BasePresenter(BaseMvpDialog baseMvpActivity) {
        this.mvpDialog = baseMvpActivity;

    }


}
