/*
 * Plain data holder for anti-addiction settings: two note strings and four int switches, each read
 * and written through a getter and setter with no checks. A switch that is never set stays 0,
 * which its own comment treats as the off value. A note that is never set stays null.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

/**
 * 防沉迷信息
 */
public class CardResult {

    private String notMustCertificationNote;
    private String mustCertificationNote;
    private int certificationSwitch;  //1:需要认证，0:不需要认证
    private int paySwitch;  //1:支付提醒，0:不需要提醒
    /**
     * The setters accept any int, so a value other than 1 or 0 is stored exactly as given.
     */
    private int limitLoginTimeSwitch;   //1：限制登录，0:不限制
    private int reportSwitch;   //1：上报服务器，0:不上报服务器

    public String getNotMustCertificationNote() {
        return notMustCertificationNote;
    }

    public void setNotMustCertificationNote(String notMustCertificationNote) {
        this.notMustCertificationNote = notMustCertificationNote;
    }

    public String getMustCertificationNote() {
        return mustCertificationNote;
    }

    public void setMustCertificationNote(String mustCertificationNote) {
        this.mustCertificationNote = mustCertificationNote;
    }

    public int getCertificationSwitch() {
        return certificationSwitch;
    }

    public void setCertificationSwitch(int certificationSwitch) {
        this.certificationSwitch = certificationSwitch;
    }

    public int getPaySwitch() {
        return paySwitch;
    }

    public void setPaySwitch(int paySwitch) {
        this.paySwitch = paySwitch;
    }

    public int getLimitLoginTimeSwitch() {
        return limitLoginTimeSwitch;
    }

    public void setLimitLoginTimeSwitch(int limitLoginTimeSwitch) {
        this.limitLoginTimeSwitch = limitLoginTimeSwitch;
    }

    public int getReportSwitch() {
        return reportSwitch;
    }

    public void setReportSwitch(int reportSwitch) {
        this.reportSwitch = reportSwitch;
    }

    @Override
    public String toString() {
        // Notes that are never set print as the text null, for example
        // mustCertificationNote='null', because string concatenation renders a null reference that
        // way.
        return "CardResult{" +
                "certificationSwitch=" + certificationSwitch +
                ", paySwitch=" + paySwitch +
                ", limitLoginTimeSwitch=" + limitLoginTimeSwitch +
                ", reportSwitch=" + reportSwitch +
                ", mustCertificationNote='" + mustCertificationNote + '\'' +
                ", notMustCertificationNote='" + notMustCertificationNote + '\'' +
                '}';
    }
}
