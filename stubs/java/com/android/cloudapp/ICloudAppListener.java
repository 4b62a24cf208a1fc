// Stand-in for the cloud phone system's AIDL receive callback (com.android.cloudapp.ICloudAppListener).
package com.android.cloudapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICloudAppListener extends IInterface {
    void onCloudAppRecvData(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements ICloudAppListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
