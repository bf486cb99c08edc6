/*
 * Serializable, so it can be passed between screens in a Bundle. All eight values are Strings read
 * through getters, including userNum and overNum, which callers must parse before doing any
 * arithmetic.
 */
package com.quadevan.wanchebao.entity;

import java.io.Serializable;

/**
 * 控制台(门店)信息
 */
public class ConsoleEntity implements Serializable {

    private String photo;
    private String storeName;
    /**
     * A String rather than an int, so a missing value is null, not 0.
     */
    private String userNum;
    private String overNum;
    private String storeId;
    private String linkman;
    private String linknum;
    private String addresss;

    public String getPhoto() {
        return photo;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUserNum() {
        return userNum;
    }

    public String getOverNum() {
        return overNum;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getLinknum() {
        return linknum;
    }

    public String getAddresss() {
        return addresss;
    }
}
