/*
 * Holds ten read-only numbers. The M and D suffixes split the same kinds of count into two groups,
 * and overComM and overComD are doubles while the rest are ints.
 */
package com.quadevan.wanchebao.entity;

/**
 * 个人统计
 */
public class PersonalHomeEntity {

    private int xsNum;
    private int yxNum;
    private int xsNumM;
    private int yxNumM;
    private int stNumM;
    /**
     * A double, so callers choose the formatting. A missing value reads as 0.0, the same as a real
     * zero.
     */
    private double overComM;
    private int xsNumD;
    private int yxNumD;
    private int stNumD;
    private double overComD;

    public int getXsNum() {
        return xsNum;
    }

    public int getYxNum() {
        return yxNum;
    }

    public int getXsNumM() {
        return xsNumM;
    }

    public int getYxNumM() {
        return yxNumM;
    }

    public int getStNumM() {
        return stNumM;
    }

    public double getOverComM() {
        return overComM;
    }

    public int getXsNumD() {
        return xsNumD;
    }

    public int getYxNumD() {
        return yxNumD;
    }

    public int getStNumD() {
        return stNumD;
    }

    public double getOverComD() {
        return overComD;
    }
}
