/*
 * Defines the coupon mall screen's three roles as nested interfaces: a View that receives coupon
 * lists, a tip, error messages and free-pay success and supplies item views, an empty Model, and a
 * Presenter that requests pages, payments, orders, checks and the tip.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule.contract;

import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;

import java.util.List;

public interface CouponMallContract {

    interface View {
        void getCouponCenterResponse(List<CouponBean> couponList);

        void getMineCouponResponse(List<MineCoupon> couponBeanList);

        void getCouponMallTipResponse(CouponMallTip couponMallTip);

        void onErrorResponse(String msg);

        void freePaySuccess();

        void setCouponBean(CouponBean couponBean);

        android.view.View getCouponCenterItemView();

        android.view.View getMineCouponItemView();
    }

    interface Model {
    }

    interface Presenter {
        void getFirstPage();

        void getNextPage(int type);

        void freePay(String coupon_code);

        void order(CouponBean couponBean);

        void startCheck(String subject_num);

        void getCouponMallTip();

        CharSequence getSuccessText();
    }

}
