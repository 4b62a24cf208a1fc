/*
 * Registration result that adds the created xyAccount to BaseResult's fields.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 注册接口结果
 */
public class RegisterResult  extends BaseResult  {

    private String xyAccount;

    public String getXyAccount() {
        return xyAccount;
    }

    public void setXyAccount(String xyAccount) {
        this.xyAccount = xyAccount;
    }

}
