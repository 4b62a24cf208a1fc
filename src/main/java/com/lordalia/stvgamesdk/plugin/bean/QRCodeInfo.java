/*
 * Result bean that adds a QR code URL to the fields BaseResult supplies.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class QRCodeInfo extends BaseResult {


    public String qrCodeUrl;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
