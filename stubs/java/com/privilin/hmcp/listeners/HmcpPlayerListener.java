// Stand-in for Haima (PriviLin) cloud game player callbacks (com.privilin.hmcp.listeners.HmcpPlayerListener).
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;

public interface HmcpPlayerListener {
    void onError(ErrorType errorType, String errorMessage);

    void onSuccess();

    void onExitQueue();

    void onMessage(Message message);

    void onPermissionNotGranted(String permission);

    void onSceneChanged(String scene);

    void onNetworkChanged(NetWorkState netWorkState);

    void onPlayStatus(int playCode, long currentLen, String message);

    void HmcpPlayerStatusCallback(String status);

    void onPlayerError(String error, String message);

    void onInputMessage(String input);

    void onInputDevice(int type, int status);
}
