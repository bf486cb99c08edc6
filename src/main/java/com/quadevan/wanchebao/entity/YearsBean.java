/*
 * Pairs a year option's name with a cheak flag set at construction; only cheak can change
 * afterwards, through setCheak.
 */
package com.quadevan.wanchebao.entity;

/**
 * 车型年份选项
 */
public class YearsBean {

    private String name;
    private boolean cheak;

    public YearsBean(String name, boolean cheak) {
        this.name = name;
        this.cheak = cheak;
    }

    public String getName() {
        return name;
    }

    public boolean isCheak() {
        return cheak;
    }

    public void setCheak(boolean cheak) {
        this.cheak = cheak;
    }
}
