// Stand-in for Baidu cloud phone operation SDK callback (com.baidu.operationsdk.BDGameActionListener).
package com.baidu.operationsdk;

import com.baidu.operationsdk.commonlib.OperationAction;

import java.util.Map;

public interface BDGameActionListener {
    void processAction(OperationAction action, Map<String, String> data);
}
