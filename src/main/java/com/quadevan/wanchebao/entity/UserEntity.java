/*
 * Holds the signed-in user's profile, the token, the admin flag, the store name and an isRead
 * value. All are read through getters and never written by this class.
 */
package com.quadevan.wanchebao.entity;

/**
 * 登录用户
 */
public class UserEntity {

    private String id;
    private String account;
    private String headImg;
    private String sex;
    private String birthday;
    private String nickname;
    private String job;
    private String token;
    /**
     * isAdmin is the only boolean, and its getter shares its name; isRead, though named like a
     * flag, is a String read via getIsRead().
     */
    private boolean isAdmin;
    private String storeName;
    private String isRead;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNickname() {
        return nickname;
    }

    public String getJob() {
        return job;
    }

    public String getToken() {
        return token;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getIsRead() {
        return isRead;
    }
}
