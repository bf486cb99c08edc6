/*
 * Read-only id and name pair; both stay null unless filled by reflection.
 */
package com.quadevan.wanchebao.entity;

/**
 * 车型版本
 */
public class CarverstionEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
