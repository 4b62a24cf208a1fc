/*
 * Declares the MVP contract for the gift-package screen. The Presenter fetches score tasks,
 * download URLs and gift lists, and handles the APK download, the app check and the app launch.
 * Results come back through View callbacks such as getScoreTaskSuccess, showDownloadQrCode,
 * downloadFileProgress and the two list methods. Model declares no methods.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;

import java.util.List;

public interface GameGiftPackageContract {

    interface Model {
    }

    interface View {

        void onError(String msg);

        void getScoreTaskSuccess(ScoreTaskBean bean);

        void getMyScoreSuccess(String score);

        void showDownloadLayout();

        /**
         * indexType is the value passed to requestDownloadUrl.
         */
        void showQrCodeLayout(int indexType);

        void showDownloadQrCode(int indexType, Bitmap downLoadBitmap);

        void downloadFileProgress(int downProgress);

        void fileDownloadSuccess(String path);

        void fileDownloadFailed();

        void showGiftPackageListData(List<GiftPackageBean> list);

        /**
         * Elements are the nested IntegGiftListBean entries, not whole MyGiftPackageBean objects.
         */
        void showMyGiftPackageListData(List<MyGiftPackageBean.IntegGiftListBean> list);
    }

    interface Presenter {

        void setFunctionItemSelect(TextView tv);

        void setFunctionItemNormal(TextView tv);

        void getScoreTask();

        void requestDownloadUrl(int indexType);

        void initGiftPackageCenterListData();

        void initMyGiftPackageListData();

        void openApk();

        void downloadApk();

        void setTextColor(TextView tv,int begin,int end);

        void initDownloadQeCode(String url);

        boolean isInstallXiaoY();

    }
}
