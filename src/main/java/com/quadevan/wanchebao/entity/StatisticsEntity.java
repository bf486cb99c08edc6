/*
 * Holds a person's sales figure next to the average and the maximum, all three as floats read
 * through getters.
 */
package com.quadevan.wanchebao.entity;

/**
 * 个人销售统计
 */
public class StatisticsEntity {

    private float userNum;
    private float avgNum;
    private float maxNum;

    public float getUserNum() {
        return userNum;
    }

    public float getAvgNum() {
        return avgNum;
    }

    public float getMaxNum() {
        return maxNum;
    }
}
