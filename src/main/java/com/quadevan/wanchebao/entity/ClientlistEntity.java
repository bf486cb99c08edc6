/*
 * Carries one page of clients with paging counts. In each DataBean, cheak is the only settable
 * field; all other fields are read-only and null when missing.
 */
package com.quadevan.wanchebao.entity;

import java.util.List;

/**
 * 客户列表
 */
public class ClientlistEntity {

    private List<DataBean> data;
    private OtherDataBean otherData;

    public List<DataBean> getData() {
        return data;
    }

    public OtherDataBean getOtherData() {
        return otherData;
    }

    public static class DataBean {

        /**
         * The id is a String, so callers comparing entries should use equals, not ==.
         */
        private String id;
        private String headImg;
        private String nickname;
        private String name;
        private String state;
        private String typeNum;
        /**
         * Starts false and changes only through setCheak, so a freshly built list has nothing
         * checked.
         */
        private boolean cheak;

        public String getId() {
            return id;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public String getState() {
            return state;
        }

        public String getTypeNum() {
            return typeNum;
        }

        public boolean isCheak() {
            return cheak;
        }

        public void setCheak(boolean cheak) {
            this.cheak = cheak;
        }
    }

    /**
     * 分页信息
     */
    public static class OtherDataBean {

        private int pages;
        /**
         * Delivered alongside pages; both read as 0 when absent.
         */
        private int total;

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }
    }
}
