/*
 * Holds bind-state data: two benefit image addresses, a need-bind flag, a code and a portrait
 * address. Apart from portraitUrl, the object is filled once through its constructor.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class BindInfo {
    /**
     * The only way to set the two image addresses, isNeedBind and code, since those fields have
     * getters but no setters.
     */
    public BindInfo(String benefitsImgUnopen, String benefitsImgOpend, int isNeedBind, int code) {
        this.benefitsImgUnopen = benefitsImgUnopen;
        this.benefitsImgOpend = benefitsImgOpend;
        this.flag = flag;
        this.isNeedBind = isNeedBind;
        this.code = code;
    }

    private String benefitsImgUnopen;
    private String benefitsImgOpend;
    private String flag;
    private int isNeedBind;
    private int code;
    private String portraitUrl;

    /**
     * portraitUrl is not taken by the constructor and stays null until this setter runs.
     */
    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getBenefitsImgUnopen() {
        return benefitsImgUnopen;
    }

    public String getBenefitsImgOpend() {
        return benefitsImgOpend;
    }

    public String getFlag() {
        return flag;
    }

    public int getIsNeedBind() {
        return isNeedBind;
    }

    public int getCode() {
        return code;
    }

    /**
     * Prints all six fields, portraitUrl included.
     */
    @Override
    public String toString() {
        return "BindInfo{" +
                "benefitsImgUnopen='" + benefitsImgUnopen + '\'' +
                ", benefitsImgOpend='" + benefitsImgOpend + '\'' +
                ", flag='" + flag + '\'' +
                ", isNeedBind=" + isNeedBind +
                ", code=" + code +
                ", portraitUrl='" + portraitUrl + '\'' +
                '}';
    }
}
