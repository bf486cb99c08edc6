/*
 * Holds one page of staff records along with paging data: data lists the staff entries and
 * otherData carries the page count. All fields are read only through getters.
 */
package com.quadevan.wanchebao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 员工列表
 */
public class StafflistEntity {

    private List<DataBean> data;
    private OtherDataBean otherData;

    public List<DataBean> getData() {
        return data;
    }

    public OtherDataBean getOtherData() {
        return otherData;
    }

    /**
     * Implements Serializable, so one staff record can be stored whole in a Bundle or Intent.
     * Every field is a String, sex and birthday included.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String headImg;
        private String nickname;
        private String account;
        private String indentity;
        private String job;
        private String sex;
        private String birthday;

        public String getId() {
            return id;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAccount() {
            return account;
        }

        public String getIndentity() {
            return indentity;
        }

        public String getJob() {
            return job;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }
    }

    /**
     * 分页信息
     */
    public static class OtherDataBean {

        /**
         * Stays 0 when the response gives no page count.
         */
        private int pages;

        public int getPages() {
            return pages;
        }
    }
}
