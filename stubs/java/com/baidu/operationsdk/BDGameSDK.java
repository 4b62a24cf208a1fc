// Stand-in for Baidu cloud phone operation SDK (com.baidu.operationsdk.BDGameSDK): this device is not a
// Baidu cloud phone, so isCloudPhoneEnvironment() is false; the listener is kept and custom data goes nowhere.
package com.baidu.operationsdk;

import android.content.Context;

import java.util.HashMap;

public class BDGameSDK {
    private static BDGameSDK instance;
    private BDGameActionListener listener;

    public static synchronized BDGameSDK getInstance(Context context) {
        if (instance == null) {
            instance = new BDGameSDK();
        }
        return instance;
    }

    public boolean isCloudPhoneEnvironment() {
        return false;
    }

    public void listenerClient(BDGameActionListener listener) {
        this.listener = listener;
    }

    public void sendCustomDataToClient(HashMap<String, String> data) {
    }
}
