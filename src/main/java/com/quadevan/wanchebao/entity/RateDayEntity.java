/*
 * Holds one day's completion figures: the user's, average and maximum rates as floats, plus a list
 * of entries each with a name, a level and an isOver value. Nothing here writes the fields; they
 * are only read back through getters.
 */
package com.quadevan.wanchebao.entity;

import java.util.List;

/**
 * 今日完成率
 */
public class RateDayEntity {

    private List<ListMapBean> listMap;
    private float userCom;
    private float avgCom;
    private float maxCom;

    public List<ListMapBean> getListMap() {
        return listMap;
    }

    public float getUserCom() {
        return userCom;
    }

    public float getAvgCom() {
        return avgCom;
    }

    public float getMaxCom() {
        return maxCom;
    }

    public static class ListMapBean {

        private String name;
        private String level;
        private String isOver;

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public String getIsOver() {
            return isOver;
        }
    }
}
