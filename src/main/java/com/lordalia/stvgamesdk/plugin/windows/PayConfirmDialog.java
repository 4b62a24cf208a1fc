package com.lordalia.stvgamesdk.plugin.windows;

/**
 * The pay confirmation. Only its callback type is referred to (PhoneQRDialog keeps one, never set);
 * no code in the tree asks for a confirmation, so nothing more is here.
 */
public class PayConfirmDialog {

    public interface PayConfirmCallback {
    }
}
