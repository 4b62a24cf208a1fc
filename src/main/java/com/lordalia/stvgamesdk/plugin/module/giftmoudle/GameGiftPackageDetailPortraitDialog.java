package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListHolder;

/**
 * A gift's detail from the portrait gift window's gift list; the same page as
 * GameGiftPackageDetailDialog.
 */
public class GameGiftPackageDetailPortraitDialog extends GameGiftPackageDetailDialog {

    public GameGiftPackageDetailPortraitDialog(@NonNull Context context, String packageId, GiftPackageCenterListHolder.LIST_TYPE listType) {
        super(context, packageId, listType);
    }
}
