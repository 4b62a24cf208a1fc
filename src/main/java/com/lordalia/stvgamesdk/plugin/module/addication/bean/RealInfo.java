/*
 * Data holder for real-name data: the submitted name and ID number, an update flag, a verification
 * status, and the name and ID number returned after verification. Each field has a plain getter
 * and setter.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

public class RealInfo {

    /**
     * 姓名
     */
    private String name;

    /**
     * 身份证号
     */
    private String idcard;

    /**
     * 是否需要修改身份证（1：需要）
     */
    private int isUpd;

    /**
     * 真实信息核验状态 （1：通过，0：失败，-1：不发送该字段表示未验证）
     */
    private int checkStatus=-1;

    /**
     * 身份证验证后的名字
     */
    private String checkUserName;

    /**
     * 身份证验证后的身份证号
     */
    private String checkIdCard;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getIsUpd() {
        return isUpd;
    }

    public void setIsUpd(int isUpd) {
        this.isUpd = isUpd;
    }

    /**
     * This returns -1 until setCheckStatus is called, because the field starts at -1 rather than
     * the int default 0. An object built without a status therefore reads as not verified rather
     * than as failed.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public String getCheckIdCard() {
        return checkIdCard;
    }

    public void setCheckIdCard(String checkIdCard) {
        this.checkIdCard = checkIdCard;
    }

    @Override
    public String toString() {
        // Unlike name and idcard, the two checked values are printed without quotes, so a null
        // shows as checkUserName=null.
        return "RealInfo{" +
                "name='" + name + '\'' +
                ", idcard='" + idcard + '\'' +
                ", isUpd=" + isUpd +
                ", checkStatus=" + checkStatus +
                ", checkUserName=" + checkUserName +
                ", checkIdCard=" + checkIdCard +
                '}';
    }
}
