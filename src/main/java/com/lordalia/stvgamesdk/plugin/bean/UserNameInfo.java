/*
 * Public-field holder for a user name, an id string and a flag string.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * uc 用户相关信息
 */

public class UserNameInfo {
    public String userName;
    public String id;
    public String flag;
}
