/*
 * A process-wide singleton that keeps the landscape and portrait coupon mall dialogs, each
 * injected by its owner. It passes an order-status check to whichever dialog matches the current
 * screen orientation of Launcher.activity.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule;

import android.content.res.Configuration;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;

public class CouponProxy {
    private volatile static CouponProxy mInstance;

    private UserCouponMall couponMall;
    private UserCouponMallPortrait mallPortrait;

    private CouponProxy() {
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock makes sure only one instance is created.
     */
    public static CouponProxy getInstance() {
        if (mInstance == null) {
            synchronized (CouponProxy.class) {
                if (mInstance == null)
                    mInstance = new CouponProxy();
            }
        }
        return mInstance;
    }

    public void injectCouponMall(UserCouponMall mall) {
        this.couponMall = mall;
    }

    public void injectCouponMallPortrait(UserCouponMallPortrait mall) {
        this.mallPortrait = mall;
    }

    public void checkOrderStatus(String trade_status_param) {
        // Precondition: the dialog for the current orientation must already have been injected.
        // The portrait branch calls mallPortrait and any other orientation calls couponMall, so a
        // field that was never set is still null when it is called.
        if (DeviceState.getOrientation(Launcher.activity) == Configuration.ORIENTATION_PORTRAIT) {
            mallPortrait.checkOrderStatus(trade_status_param);
        } else {
            couponMall.checkOrderStatus(trade_status_param);
        }
    }


}
