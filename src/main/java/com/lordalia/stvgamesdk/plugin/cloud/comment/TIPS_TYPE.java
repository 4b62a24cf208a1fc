/*
 * Eight tip type constants, with no fields or behaviour of their own.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

public enum TIPS_TYPE {
    USABLE_TIME_TIPS, USABLE_TIME_NONE, NO_OPERATION_HINT,
    NO_OPERATION_EXIT, INSTALL_NEW_VERSION, SERVER_ERR,
    QUIT_QUEUQ,CHANGE_FULL_TYPE
}
