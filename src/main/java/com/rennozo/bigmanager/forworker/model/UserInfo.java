/*
 * Keeps one eagerly created instance, reached through getInstance, holding the current user's id
 * and userSig; the private constructor blocks other instances.
 */
package com.rennozo.bigmanager.forworker.model;

/**
 * 腾讯云通信的当前用户（identifier、userSig）
 */
public class UserInfo {

    private static UserInfo ourInstance = new UserInfo();

    private String id;
    private String userSig;

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return ourInstance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
