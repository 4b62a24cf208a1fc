// Part of the host programs' stand-ins (StreamPlayerHost, CloudAppHost): what such a host does with the plug-in's
// calls to its SDKInterface, which is to print each and keep it in the host's list of what it heard. It also hands
// the plug-in the host's Observable, as ObservableUtils asks for it, and launches the plug-in as MainActivity does.
package com.lordalia.host;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.ysdk.bridge.LaunchParameter;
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

    /**
     * Launches the plug-in for the host, with the app id and channel saved on the device, as MainActivity does.
     */
    void launch(Activity host) {
        int appId = PreferenceUitl.getInstance(host).getInt("initAppid", 0);
        String channel = PreferenceUitl.getInstance(host).getString("initChannel", "test");
        LaunchParameter parameter = new LaunchParameter(host, appId, channel, CloudUtil.getAppNameByAppId(String.valueOf(appId)),
                DensityUtil.isTvOption(host), new Object[]{observable, this});
        parameter.setClassLoader(host.getClassLoader());
        Launcher.launch(parameter);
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
