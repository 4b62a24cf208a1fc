package com.lordalia.stvgamesdk.plugin.module.ad;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.Launcher;

import java.util.HashMap;
import java.util.Map;

/**
 * The guides to the phone version (Guide2PhoneDialog) by the "xy_notice" rules of
 * Guide2PhoneRuleBean. showPayGuide shows the guide of a payment on TV: its background, and the
 * QR of the rule's address (with the app id and channel) when the rule shows one.
 */
public class AdControl {
    private static final String TYPE_PAY = "pay";
    private final Activity activity;

    public AdControl(Activity activity) {
        this.activity = activity;
    }

    public void showPayGuide() {
        final Guide2PhoneRuleBean rule = new Guide2PhoneRuleBean();
        final Guide2PhoneDialog dialog = new Guide2PhoneDialog(activity, TYPE_PAY);
        dialog.setAdControl(this);
        dialog.show();
        dialog.setShowQr(rule.isShowQr());
        dialog.setContainerBackground(rule.getBackgroundUrl(), new Runnable() {
            @Override
            public void run() {
                if (rule.isShowQr()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("appId", String.valueOf(Launcher.mAppId));
                    params.put("channel", Launcher.mChannel);
                    dialog.setUrl(rule.getQrUrl(), params);
                }
            }
        });
    }
}
