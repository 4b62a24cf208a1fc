// Stand-in for the cloud phone system's AIDL service interface (com.android.cloudapp.ICloudAppCommunication):
// asInterface hands back a local implementation when the binder is one, else null (no such service here).
package com.android.cloudapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICloudAppCommunication extends IInterface {
    void setOnCloudAppRecvDataListener(ICloudAppListener listener) throws RemoteException;

    void sendCloudAppData(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements ICloudAppCommunication {
        public static ICloudAppCommunication asInterface(IBinder binder) {
            if (binder instanceof ICloudAppCommunication) {
                return (ICloudAppCommunication) binder;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
