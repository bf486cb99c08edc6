/*
 * Adds a second object to a Cell, stored beside the header text and returned unchanged by getObj.
 */
package com.quadevan.wanchebao.table.model;

/**
 * 参数表的列头：车型名称，obj 为该列的车型
 */
public class ColumnHeader extends Cell {

    private Object mObj;

    public ColumnHeader(String id, String data, Object obj) {
        super(id, data);
        this.mObj = obj;
    }

    public Object getObj() {
        return mObj;
    }
}
