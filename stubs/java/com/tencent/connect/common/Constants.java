// Stand-in for the QQ SDK's com.tencent.connect.common.Constants: present so that RecordStatusUtil.isExistQQSdk
// finds the QQ SDK; no constant of it is read.
package com.tencent.connect.common;

public final class Constants {

    private Constants() {
    }
}
