/*
 * Read-only id, name and icon strings. Because the class is Serializable, an instance can be put
 * into an Intent or Bundle.
 */
package com.quadevan.wanchebao.entity;

import java.io.Serializable;

/**
 * 汽车品牌/车系
 */
public class BrandEntity implements Serializable {

    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
