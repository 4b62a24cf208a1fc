/*
 * Mutable holder of four public string fields describing a game account, with no accessors or
 * checks; toString prints all four.
 */
package com.lordalia.stvgamesdk.plugin.bean;

//游戏账号信息
public class GameUserInfo {
    //用户ID
    public String userID;
    //用户名
    public String userName;
    //头像
    public String userhead;
    public String accountName;

    @Override
    public String toString() {
        return "GameUserInfo{" +
                "userID='" + userID + '\'' +
                ", userName='" + userName + '\'' +
                ", userhead='" + userhead + '\'' +
                ", accountName='" + accountName + '\'' +
                '}';
    }
}
