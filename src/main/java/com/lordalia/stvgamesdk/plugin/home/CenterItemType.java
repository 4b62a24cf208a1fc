/*
 * Lists the four kinds of user-center entry a model can carry.
 */
package com.lordalia.stvgamesdk.plugin.home;

public enum CenterItemType {


    WALLET,
    MALL,
    COUNTERPART_HANGUP,
    H5_CLOUD


}
