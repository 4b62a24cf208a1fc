// Part of the host programs' stand-ins (StreamPlayerHost, CloudAppHost): what such a host does with the plug-in's
// calls to its SDKInterface, which is to print each and keep it in the host's list of what it heard. It also hands
// the plug-in the host's Observable, as ObservableUtils asks for it.
package com.lordalia.host;

import com.lordalia.ysdk.bridge.SDKInterface;

import java.util.List;
import java.util.Map;
import java.util.Observable;

class HostCalls implements SDKInterface {
    private final Observable observable;
    private final String host;
    private final List<String> heard;

    HostCalls(Observable observable, String host, List<String> heard) {
        this.observable = observable;
        this.host = host;
        this.heard = heard;
    }

    public Observable getEventObservable() {
        return observable;
    }

    @Override
    public void loginCompleted(int loginState, String stvAccount, String stvToken, int msgType, int fastLogin) {
        print("loginCompleted " + loginState + " " + stvAccount);
    }

    @Override
    public void payCallBack(int point, int resultCode, String cardMsg) {
        print("payCallBack " + point + " " + resultCode + " " + cardMsg);
    }

    @Override
    public void onExit() {
        print("onExit");
    }

    @Override
    public void onEventValue(String eventId, String label, Map<String, String> map, int value) {
        print("onEventValue " + eventId + " " + label);
    }

    @Override
    public void thirdLoginComplete(boolean success) {
        print("thirdLoginComplete " + success);
    }

    @Override
    public void onPluginMessage(String msg) {
        print("onPluginMessage " + msg);
    }

    @Override
    public void thirdLogin(int fastLogin, String stvAccount, int runType, int resultType, int payChannelId,
                           String unionId, String session) {
        print("thirdLogin " + stvAccount);
    }

    @Override
    public void logoutSuccess() {
        print("logoutSuccess");
    }

    @Override
    public void logoutFailed() {
        print("logoutFailed");
    }

    private void print(String text) {
        heard.add(text);
        System.out.println(host + ": " + text);
    }
}
