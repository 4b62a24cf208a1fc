/*
 * Pairs a cancel-order text with an int result code.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class CancelOrder {
    private String cancelOreder;
    private int code;

    public int getCode() {
        return code;
    }

    public CancelOrder(String cancelOreder, int code) {
        this.cancelOreder = cancelOreder;
        this.code = code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * This constructor leaves code at 0; use the two-argument one or setCode when a result code
     * matters.
     */
    public CancelOrder(String cancelOreder) {
        this.cancelOreder = cancelOreder;
    }

    public String getCancelOreder() {
        return cancelOreder;
    }

    public void setCancelOreder(String cancelOreder) {
        this.cancelOreder = cancelOreder;
    }

    @Override
    public String toString() {
        return "CancelOrder{" +
                "cancelOreder='" + cancelOreder + '\'' +
                ", code=" + code +
                '}';
    }
}
