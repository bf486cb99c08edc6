/*
 * Carries per-level counts with their total, and a share for each level.
 */
package com.quadevan.wanchebao.entity;

import java.util.List;

/**
 * 意向等级统计
 */
public class IntentionEntity {

    private List<ListBean> list;
    private int allNum;

    public List<ListBean> getList() {
        return list;
    }

    public int getAllNum() {
        return allNum;
    }

    public static class ListBean {

        private int levelNum;
        private String level;
        /**
         * Stored as received rather than derived from levelNum and allNum, so the two can
         * disagree.
         */
        private double proportion;

        public int getLevelNum() {
            return levelNum;
        }

        public String getLevel() {
            return level;
        }

        public double getProportion() {
            return proportion;
        }
    }
}
