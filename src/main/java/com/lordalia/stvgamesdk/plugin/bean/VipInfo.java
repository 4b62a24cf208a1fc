/*
 * Mutable holder for four numeric VIP fields: userType, expireDate as a long, expireVipUser and
 * buyType.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * vip 信息
 */

public class VipInfo {
    private int userType;
    /**
     * A long, so it can hold values beyond int range; this class does not fix its unit.
     */
    private long expireDate;
    private int expireVipUser;
    private int buyType;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public int getExpireVipUser() {
        return expireVipUser;
    }

    public void setExpireVipUser(int expireVipUser) {
        this.expireVipUser = expireVipUser;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    /**
     * Builds a JSON object by hand, and every value is numeric, so none needs quoting. Example:
     * userType 1, expireDate 0, expireVipUser 0 and buyType 2 give
     * {"userType":1,"expireDate":0,"expireVipUser":0,"buyType":2}.
     */
    @Override
    public String toString() {
        //以 JSON 字符串形式输出
        return "{" +
                "\"userType\":" + userType +
                ",\"expireDate\":" + expireDate +
                ",\"expireVipUser\":" + expireVipUser +
                ",\"buyType\":" + buyType +
                '}';
    }
}
