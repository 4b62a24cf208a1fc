/*
 * Declares the MVP contract for one gift package's detail. The Presenter fetches the detail or
 * claims a package by id, and the View gets the detail bean with a hasGift flag, a claim success
 * or an error message.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract;

import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;

public interface PackageDetailContract {

    interface Model {

    }

    interface View {

        void getPackageDetailSuccess(GiftPackageDetailBean bean,boolean hasGift);

        void getPackageSuccess();

        void onError(String msg);

    }

    interface Presenter {

        void getGiftPackage(String packageId);

        void getGiftPackageDetail(String reserveId,boolean packageDetail);

        void setViewState(int indexType,android.view.View... views);
    }
}
