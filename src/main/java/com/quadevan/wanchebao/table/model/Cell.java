/*
 * Pairs an id with a value of any type, and only the value can be read back.
 */
package com.quadevan.wanchebao.table.model;

/**
 * 参数表中的一个单元格
 */
public class Cell {

    private String mId;
    private Object mData;

    public Cell(String id, Object data) {
        this.mId = id;
        this.mData = data;
    }

    public Object getData() {
        return mData;
    }
}
