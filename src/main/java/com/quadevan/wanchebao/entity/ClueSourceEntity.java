/*
 * Carries per-source counts with an overall total. Each source has a share and separate r, g and b
 * components.
 */
package com.quadevan.wanchebao.entity;

import java.util.List;

/**
 * 线索来源统计
 */
public class ClueSourceEntity {

    private List<ListBean> list;
    private int allNum;

    public List<ListBean> getList() {
        return list;
    }

    public int getAllNum() {
        return allNum;
    }

    public static class ListBean {

        private int typeNum;
        private String upSource;
        /**
         * r, g and b are separate ints. A caller can combine them with Color.rgb, which expects
         * each one in 0..255.
         */
        private int r;
        private int g;
        private int b;
        /**
         * Stored as received; nothing here checks it against typeNum and allNum, so the values can
         * disagree.
         */
        private double proportion;

        public int getTypeNum() {
            return typeNum;
        }

        public String getUpSource() {
            return upSource;
        }

        public int getR() {
            return r;
        }

        public int getG() {
            return g;
        }

        public int getB() {
            return b;
        }

        public double getProportion() {
            return proportion;
        }
    }
}
