/*
 * Holds the data and handlers for one entry in the user-center list: an int icon, title and
 * description texts, a right-hand description, a CenterItemType, a hot icon, a red-point flag,
 * recommendation text and image strings, and a tag. It also keeps the click and focus listeners, a
 * YTSFragment and the UserCenterItemView that shows it. UserMoreListPortraitDialog passes each
 * model to UserCenterItemView.setCenterItemModel and sets the model's click listener on that view.
 * Fields that no constructor sets stay null, 0 or false until their setters run.
 */
package com.lordalia.stvgamesdk.plugin.home;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;

public class CenterItemModel {

    private int icon;
    private String title;
    private String desc;
    private String rightDesc;

    /**
     * Neither constructor sets this, so it is null until setItemType is called.
     */
    private CenterItemType itemType;

    private int hotIcon;

    /**
     * Defaults to false, so no red point shows unless setShowRedPoint(true) is called.
     */
    private boolean isShowRedPoint;

    public int getHotIcon() {
        return hotIcon;
    }

    public void setHotIcon(int hotIcon) {
        this.hotIcon = hotIcon;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public String getRecomm() {
        return recomm;
    }

    public void setRecomm(String recomm) {
        this.recomm = recomm;
    }

    public String getRecommImg() {
        return recommImg;
    }

    public void setRecommImg(String recommImg) {
        this.recommImg = recommImg;
    }

    private String recomm;

    private String recommImg;

    private String tag;

    private YTSFragment fragment;

    private View.OnClickListener onClickListener;
    private View.OnFocusChangeListener onFocusChangeListener;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRightDesc() {
        return rightDesc;
    }

    public void setRightDesc(String rightDesc) {
        this.rightDesc = rightDesc;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public CenterItemType getItemType() {
        return itemType;
    }

    public void setItemType(CenterItemType itemType) {
        this.itemType = itemType;
    }

    /**
     * Sets only the icon, the three texts and the click listener. The item type, hot icon,
     * recommendation fields, tag, fragment, focus listener and item view all keep their defaults.
     */
    public CenterItemModel(int icon, String title, String desc, String rightDesc, View.OnClickListener onClickListener) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.rightDesc = rightDesc;
        this.onClickListener = onClickListener;
    }

    /**
     * Delegates to the five-argument constructor with rightDesc as null, for entries that have no
     * right-hand text.
     */
    public CenterItemModel(int icon, String title, String desc, View.OnClickListener onClickListener) {
        this(icon, title, desc, null, onClickListener);
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return onFocusChangeListener;
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public void onFocusChange(boolean isFocus) {

    }


    public YTSFragment getFragment() {
        return fragment;
    }

    public void setFragment(YTSFragment fragment) {
        this.fragment = fragment;
    }

    private boolean defaultFocuse;

    public void setItemView(UserCenterItemView itemView) {
        this.itemView = itemView;
    }

    public UserCenterItemView getItemView() {
        return itemView;
    }

    /**
     * Holds the view shown for this model, but only after setItemView has been called; none of the
     * shown code sets it.
     */
    private UserCenterItemView itemView;

    public boolean isDefaultFocuse() {
        return defaultFocuse;
    }

    public void setDefaultFocuse(boolean defaultFocuse) {
        this.defaultFocuse = defaultFocuse;
    }

}
