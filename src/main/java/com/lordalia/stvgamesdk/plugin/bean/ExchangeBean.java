/*
 * Holds an int fundNum and a list of Exchange items, stored and returned as given. fundNum
 * defaults to 0 and the list to null.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充值页面参数
 */

public class ExchangeBean implements Serializable {

    private int fundNum;
    private List<Exchange> yCoinList;

    public int getFundNum() {
        return fundNum;
    }

    public void setFundNum(int fundNum) {
        this.fundNum = fundNum;
    }

    public List<Exchange> getyCoinList() {
        return yCoinList;
    }

    public void setyCoinList(List<Exchange> yCoinList) {
        this.yCoinList = yCoinList;
    }

}
