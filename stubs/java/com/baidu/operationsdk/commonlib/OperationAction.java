// Stand-in for Baidu cloud phone operation SDK message kinds (com.baidu.operationsdk.commonlib.OperationAction).
package com.baidu.operationsdk.commonlib;

public enum OperationAction {
    CUSTOM_DATA, CLIENT_AUTH, CLOUD_LOGIN
}
