package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A cloud VIP rebuy activity: type picks the description, limitTime the seconds it lasts.
 */
public class VipActivityBean implements Serializable {

    public String activityName;
    public int type;
    public List<GoodsVip> products;
    public int limitTime;
    public int rebuy;
}
