/*
 * Carries one page of audit records together with a paging block. All fields are private, read
 * through getters, and have no setters or constructors. Every value therefore stays null, or 0 for
 * pages, unless it is filled from outside by reflection. Callers must handle a missing data list
 * or a missing otherData block.
 */
package com.quadevan.wanchebao.entity;

import java.util.List;

/**
 * 审核列表
 */
public class AuditingEntity {

    /**
     * Null rather than empty when absent, so check it before iterating.
     */
    private List<DataBean> data;
    private OtherDataBean otherData;

    public List<DataBean> getData() {
        return data;
    }

    public OtherDataBean getOtherData() {
        return otherData;
    }

    /**
     * 审核记录
     */
    public static class DataBean {

        private String id;
        private String customerId;
        private String nickname;
        private String name;
        private String content;
        private String headImg;
        private String state;
        /**
         * Its getter is getcState with a lower-case c, the bean form for a field whose second
         * letter is upper case.
         */
        private String cState;
        private String audiRemark;
        private String typeNum;
        /**
         * Kept as one string; any splitting into separate tags is left to the caller.
         */
        private String tags;

        public String getId() {
            return id;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getState() {
            return state;
        }

        public String getcState() {
            return cState;
        }

        public String getAudiRemark() {
            return audiRemark;
        }

        public String getTypeNum() {
            return typeNum;
        }

        public String getTags() {
            return tags;
        }
    }

    /**
     * 分页信息
     */
    public static class OtherDataBean {

        /**
         * 0 when the page count is absent, which a caller paging with it would read as no pages.
         */
        private int pages;

        public int getPages() {
            return pages;
        }
    }
}
