// Stand-in for the host's callback interface of com.lordalia.ysdk.bridge: the host (MainActivity) implements it and
// the SDK reports login, pay, exit, events and messages back to the host through it.
package com.lordalia.ysdk.bridge;

import java.util.Map;

/**
 * getEventObservable() is not part of this contract: ObservableUtils looks it up on the host's object by reflection,
 * so the host needs no shared type for it.
 */
public interface SDKInterface {

    void loginCompleted(int loginState, String stvAccount, String stvToken, int msgType, int fastLogin);

    void payCallBack(int point, int resultCode, String cardMsg);

    void onExit();

    void onEventValue(String eventId, String label, Map<String, String> map, int value);

    void thirdLoginComplete(boolean success);

    void onPluginMessage(String msg);

    void thirdLogin(int fastLogin, String stvAccount, int runType, int resultType, int payChannelId, String unionId,
                    String session);

    void logoutSuccess();

    void logoutFailed();
}
