package com.lordalia.paylib;

/**
 * The ways to pay offered in the pay choice. The code is what is sent to the server as the order's
 * pay type: the QR ones (tenpay, alipay, qqpay, jd2dcodepay, yinlian) are scanned from the screen,
 * the "ph" ones are the same wallets paid on the phone itself, hbfqpay and huabeipay are Huabei
 * (with and without instalments) and ypay pays with Y coins.
 */
public enum PayType {
    tenpay, alipay, qqpay, jd2dcodepay, yinlian, aliphpay, qqphpay, tenphpay, hbfqpay, huabeipay, ypay;

    public String getCode() {
        return name();
    }
}
