/*
 * Carries one page of entries, each with name, phone and intention strings, plus a block of paging
 * and summary counts.
 */
package com.quadevan.wanchebao.entity;

import java.util.List;

/**
 * 今日线索
 */
public class ClueDayEntity {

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
        private String intention;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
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
        /**
         * Stored as a float, but getAvgNum truncates it toward zero, so 2.9 is returned as 2 and
         * -0.5 as 0.
         */
        private float avgNum;
        private int maxNum;

        /**
         * 0 when the count is absent.
         */
        public int getPages() {
            return pages;
        }

        public int getAddNum() {
            return addNum;
        }

        public int getAvgNum() {
            return (int) avgNum;
        }

        public int getMaxNum() {
            return maxNum;
        }
    }
}
