/*
 * Holds a salesperson's id, nickname and head image, plus a cheak flag that is the one field
 * callers can change. The constructor fills only nickname and id, leaving headImg null and cheak
 * false.
 */
package com.quadevan.wanchebao.entity;

/**
 * 销售员
 */
public class SaleEntity {

    private String id;
    private String nickname;
    private String headImg;
    private boolean cheak;

    public SaleEntity(String nickname, String id) {
        this.nickname = nickname;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public boolean isCheak() {
        return cheak;
    }

    public void setCheak(boolean cheak) {
        this.cheak = cheak;
    }
}
