/*
 * Plain serializable data holder for one game notice: an id, a title, a type, an image, a text
 * body, a QR code URL with position strings, an order, a display flag, a platform string and a
 * link URL. It has no logic beyond get/set pairs and a toString that prints every field, so any
 * meaning of the int codes comes from the code that fills or reads it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID, so Java derives one from the class
 * shape; adding, removing or renaming fields changes it, and previously serialized instances then
 * fail to read back.
 */
public class GameNotice implements Serializable{
    private String id;
    /**
     * Spelled tittle, and the accessors getTittle and setTittle carry the same spelling, so bean
     * property names derived from them use it too.
     */
    private String tittle;
    private int noticeType;
    private String imageUrl;
    private String textNoticeContent;
    private String qrCodeUrl;
    /**
     * noticeOrder and noticeDisplay are plain ints with no range checks here, and both read 0
     * until set.
     */
    private int noticeOrder;
    private int noticeDisplay;
    private String supportPlatform;
    /**
     * The QR code position is held as two Strings, not numbers, so a reader that needs numbers has
     * to parse them and deal with null or non-numeric text.
     */
    private String qrCodeX;
    private String qrCodeY;
    private String noticeLinkUrl;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupportPlatform() {
        return supportPlatform;
    }

    public void setSupportPlatform(String supportPlatform) {
        this.supportPlatform = supportPlatform;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTextNoticeContent() {
        return textNoticeContent;
    }

    public void setTextNoticeContent(String textNoticeContent) {
        this.textNoticeContent = textNoticeContent;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public int getNoticeOrder() {
        return noticeOrder;
    }

    public void setNoticeOrder(int noticeOrder) {
        this.noticeOrder = noticeOrder;
    }

    public int getNoticeDisplay() {
        return noticeDisplay;
    }

    public void setNoticeDisplay(int noticeDisplay) {
        this.noticeDisplay = noticeDisplay;
    }

    public String getQrCodeX() {
        return qrCodeX;
    }

    public void setQrCodeX(String qrCodeX) {
        this.qrCodeX = qrCodeX;
    }

    public String getQrCodeY() {
        return qrCodeY;
    }

    public void setQrCodeY(String qrCodeY) {
        this.qrCodeY = qrCodeY;
    }

    public String getNoticeLinkUrl() {
        return noticeLinkUrl;
    }

    public void setNoticeLinkUrl(String noticeLinkUrl) {
        this.noticeLinkUrl = noticeLinkUrl;
    }

    @Override
    public String toString() {
        return "GameNotice{" +
                "id='" + id + '\'' +
                "tittle='" + tittle + '\'' +
                "qrCodeX='" + qrCodeX + '\'' +
                "qrCodeY='" + qrCodeY + '\'' +
                "noticeLinkUrl='" + noticeLinkUrl + '\'' +
                ", noticeType=" + noticeType +
                ", imageUrl='" + imageUrl + '\'' +
                ", textNoticeContent='" + textNoticeContent + '\'' +
                ", qrCodeUrl='" + qrCodeUrl + '\'' +
                ", noticeOrder=" + noticeOrder +
                ", noticeDisplay=" + noticeDisplay +
                ", supportPlatform='" + supportPlatform + '\'' +
                '}';
    }
}
