/*
 * Carries one page of messages. Each DataBean is Serializable, so a single message can be handed
 * to another screen through a Bundle, while the outer class cannot.
 */
package com.quadevan.wanchebao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 通知公告/消息
 */
public class MessageEntity {

    private List<DataBean> data;
    private OtherDataBean otherData;

    public List<DataBean> getData() {
        return data;
    }

    public OtherDataBean getOtherData() {
        return otherData;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String title;
        private String createTime;
        /**
         * content and createTime are plain strings kept as received.
         */
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * 分页信息
     */
    public static class OtherDataBean {

        /**
         * 0 when the page count is absent.
         */
        private int pages;

        public int getPages() {
            return pages;
        }
    }
}
