/*
 * Holds one page of the day's talks: data lists each talk, and otherData carries the page count
 * with summary counts. Fields are only read back through getters.
 */
package com.quadevan.wanchebao.entity;

import java.util.List;

/**
 * 今日商谈
 */
public class TalkDayEntity {

    private List<DataBean> data;
    private OtherDataBean otherData;

    public List<DataBean> getData() {
        return data;
    }

    public OtherDataBean getOtherData() {
        return otherData;
    }

    /**
     * Every field is a String, voiceLen included, so the caller must parse a length before showing
     * or comparing it; voice and content are kept as separate fields.
     */
    public static class DataBean {

        private String name;
        private String phone;
        private String source;
        private String voiceLen;
        private String tags;
        private String voice;
        private String content;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSource() {
            return source;
        }

        public String getVoiceLen() {
            return voiceLen;
        }

        public String getTags() {
            return tags;
        }

        public String getVoice() {
            return voice;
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
         * addNum and maxNum are ints while avgNum is a float, so an average such as 2.5 keeps its
         * fraction.
         */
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

        public float getAvgNum() {
            return avgNum;
        }

        public int getMaxNum() {
            return maxNum;
        }
    }
}
