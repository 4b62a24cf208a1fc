// Stand-in for the cloud app data channel of the cloud phone system (com.eldero.cas.manager.CloudAppManager):
// no cloud app is connected here, so nothing is sent and the send reports false.
package com.eldero.cas.manager;

public class CloudAppManager {
    private static final CloudAppManager INSTANCE = new CloudAppManager();

    public static CloudAppManager getInstance() {
        return INSTANCE;
    }

    public boolean sendDataToCloudApp(byte[] data) {
        return false;
    }
}
