// Stand-in for Alibaba cloud phone data channel (com.alibaba.cloudgame.RemoteData): outside the Ali
// cloud environment, so isJalriVioEnv() is false and sent data goes nowhere.
package com.alibaba.cloudgame;

import android.content.Context;

public class RemoteData {
    private RemoteDataListener listener;

    public RemoteData(Context context) {
    }

    public void setRemoteDataListener(RemoteDataListener listener) {
        this.listener = listener;
    }

    public void sendRemoteData(byte[] data) {
    }

    public boolean isJalriVioEnv() {
        return false;
    }

    public interface RemoteDataListener {
        void onRemoteData(byte[] data);
    }
}
