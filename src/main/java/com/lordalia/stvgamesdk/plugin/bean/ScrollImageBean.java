/*
 * Plain mutable holder for one image entry, whose image is given either as a URL string or as the
 * int drawableId, with an optional guideDrawableId, description, link URL, imageType and Sort
 * value. Each constructor fills only the fields it takes. Every other field keeps its Java default
 * of null or 0 until a setter runs.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class ScrollImageBean {
    private String imageURL;
    private int drawableId;
    private int guideDrawableId;
    private String desc;

    private int imageType;
    private String linkURL;
    private int Sort;

    public ScrollImageBean() {
    }

    public ScrollImageBean(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * Sets only drawableId, so imageURL stays null and guideDrawableId stays 0.
     */
    public ScrollImageBean(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * The arguments come in the order drawableId, guideDrawableId, desc, which differs from the
     * order the body assigns them; only the argument position matters.
     */
    public ScrollImageBean(int drawableId, int guideDrawableId, String desc) {
        this.drawableId = drawableId;
        this.desc = desc;
        this.guideDrawableId = guideDrawableId;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getGuideDrawableId() {
        return guideDrawableId;
    }

    public void setGuideDrawableId(int guideDrawableId) {
        this.guideDrawableId = guideDrawableId;
    }

}
