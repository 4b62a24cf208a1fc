/*
 * Wraps a flag and a list of IntegGiftListBean entries, each holding the image, serial number, id,
 * title and content of one gift package. The presenter's my-gift request yields a List of
 * IntegGiftListBean directly, and that list goes to View.showMyGiftPackageListData.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

import java.util.List;

public class MyGiftPackageBean {

    /**
     * This class defines no meaning for flag values.
     */
    private int flag;
    /**
     * Null until set; the getter returns the same list object the setter received, so changes made
     * to that list show through here.
     */
    private List<IntegGiftListBean> integGiftList;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<IntegGiftListBean> getIntegGiftList() {
        return integGiftList;
    }

    public void setIntegGiftList(List<IntegGiftListBean> integGiftList) {
        this.integGiftList = integGiftList;
    }

    public static class IntegGiftListBean {

        private String packageImg;
        private String serialNum;
        private String packageId;
        private String packageTitle;
        private String packageContent;

        public String getPackageImg() {
            return packageImg;
        }

        public void setPackageImg(String packageImg) {
            this.packageImg = packageImg;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageTitle() {
            return packageTitle;
        }

        public void setPackageTitle(String packageTitle) {
            this.packageTitle = packageTitle;
        }

        public String getPackageContent() {
            return packageContent;
        }

        public void setPackageContent(String packageContent) {
            this.packageContent = packageContent;
        }
    }
}
