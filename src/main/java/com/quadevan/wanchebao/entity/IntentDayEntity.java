/*
 * Carries one page of entries plus paging and summary counts. Each entry holds name, phone,
 * source, level and intention strings.
 */
package com.quadevan.wanchebao.entity;

import java.util.List;

/**
 * 今日意向客户
 */
public class IntentDayEntity {

    private List<DataBean> data;
    private OtherDataBean otherData;

    public List<DataBean> getData() {
        return data;
    }

    public OtherDataBean getOtherData() {
        return otherData;
    }

    public static class DataBean {

        private String name;
        private String phone;
        private String source;
        /**
         * A String, not a number, so sorting by it compares text.
         */
        private String level;
        private String intention;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSource() {
            return source;
        }

        public String getLevel() {
            return level;
        }

        public String getIntention() {
            return intention;
        }
    }

    /**
     * 分页信息
     */
    public static class OtherDataBean {

        private int pages;
        private int addNum;
        private float avgNum;
        private int maxNum;

        public int getPages() {
            return pages;
        }

        public int getAddNum() {
            return addNum;
        }

        /**
         * Returned as a float, unlike ClueDayEntity's getAvgNum, which truncates; callers
         * formatting it choose their own rounding.
         */
        public float getAvgNum() {
            return avgNum;
        }

        public int getMaxNum() {
            return maxNum;
        }
    }
}
