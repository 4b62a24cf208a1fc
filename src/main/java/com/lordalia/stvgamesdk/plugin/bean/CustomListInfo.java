/*
 * Carries a list of contact entries, each describing one app, on top of whatever BaseResult
 * supplies. The list is created lazily, so getList returns null until the first setList call. Each
 * setList call appends one Entity rather than replacing the list. Entity is a plain holder of
 * contact strings such as QQ number, phone and QR-code path, plus a status int and a hidden flag.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describe:多渠道客服信息
 */
public class CustomListInfo extends BaseResult {
    /**
     * Stays null until setList is first called, so callers that iterate getList must handle null.
     */
    private ArrayList<Entity> customList;

    /**
     * Returns the live list, not a copy. Changes the caller makes to it are seen by this object.
     */
    public ArrayList<Entity> getList() {
        return customList;
    }

    /**
     * Despite its name this appends. Two calls with entities A and B leave [A, B], and adding the
     * same entity twice stores it twice.
     */
    public void setList(Entity entity) {
        if (this.customList == null) {
            this.customList = new ArrayList<Entity>();
        }
        this.customList.add(entity);
    }

    /**
     * A non-static inner class, so constructing one with new requires an enclosing CustomListInfo
     * instance, as in outer.new Entity().
     */
    public class Entity implements Serializable {

        private String appName;
        private String customerQQ;
        private String qqNum;
        private String imgPath;
        private String appId;
        private String mobileKey;
        /**
         * Defaults to 0 when not set. The class gives no meaning to particular values.
         */
        private int status;
        private String customerTel;
        private String phoneNumber;
        /**
         * Defaults to false. Its accessor is isHiden, spelled like the field.
         */
        private boolean hiden;
        private String customerQQqrcode;

        public String getCustomerQQqrcode() {
            return customerQQqrcode;
        }

        public void setCustomerQQqrcode(String customerQQqrcode) {
            this.customerQQqrcode = customerQQqrcode;
        }

        public String getCustomerTel() {
            return customerTel;
        }

        public void setCustomerTel(String customerTel) {
            this.customerTel = customerTel;
        }

        public String getCustomerQQ() {
            return customerQQ;
        }

        public void setCustomerQQ(String customerQQ) {
            this.customerQQ = customerQQ;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getQqNum() {
            return qqNum;
        }

        public void setQqNum(String qqNum) {
            this.qqNum = qqNum;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getMobileKey() {
            return mobileKey;
        }

        public void setMobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public boolean isHiden() {
            return hiden;
        }

        public void setHiden(boolean hiden) {
            this.hiden = hiden;
        }
    }


}
