/*
 * A Cell whose value is always a String, adding nothing else.
 */
package com.quadevan.wanchebao.table.model;

/**
 * 参数表的行头：参数名称
 */
public class RowHeader extends Cell {

    public RowHeader(String id, String data) {
        super(id, data);
    }
}
