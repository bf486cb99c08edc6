/*
 * Carries one client's detail: the follow-up records, the client's profile and an audit state
 * string. InfoBean is Serializable, so the profile alone can be handed on through a Bundle;
 * RecordBean and the outer class cannot. Every field is a String read through a getter, including
 * dates, durations and levels. Callers must convert and null-check them themselves.
 */
package com.quadevan.wanchebao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 客户详情
 */
public class ClientInfoEntity {

    /**
     * Null rather than empty when absent.
     */
    private List<RecordBean> record;
    private InfoBean info;
    /**
     * Separate from InfoBean's own state field; the two are independent values.
     */
    private String audiState;

    public List<RecordBean> getRecord() {
        return record;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getAudiState() {
        return audiState;
    }

    /**
     * Serializable while its enclosing class is not. As a static nested class it needs no outer
     * instance, so it can be serialized on its own.
     */
    public static class InfoBean implements Serializable {

        private String id;
        private String name;
        private String phone;
        private String source;
        private String upSource;
        private String childSource;
        private String sourceCar;
        /**
         * optionCar and optionCarName are separate fields, and nothing here keeps them in step.
         */
        private String optionCar;
        private String optionCarName;
        private String contrastCarName;
        private String level;
        private String intention;
        /**
         * Held as a String, not an enum or a number, so any mapping to a label is done by the
         * caller.
         */
        private String sex;
        private String wechat;
        /**
         * birthday, buyTime, planTime, createTime and overTime are plain strings in whatever
         * format they arrived in; no parsing happens here.
         */
        private String birthday;
        private String remark;
        private String buyWay;
        private String pickPlace;
        private String buyTime;
        private String event;
        private String startPlan;
        private String state;
        private String typeNum;
        /**
         * typeNum and type are separate strings, and no rule here ties one to the other.
         */
        private String type;
        private String planTime;
        private String lastPlan;
        private String createTime;
        private String taskPlan;
        private String overTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSource() {
            return source;
        }

        public String getUpSource() {
            return upSource;
        }

        public String getChildSource() {
            return childSource;
        }

        public String getSourceCar() {
            return sourceCar;
        }

        public String getOptionCar() {
            return optionCar;
        }

        public String getOptionCarName() {
            return optionCarName;
        }

        public String getContrastCarName() {
            return contrastCarName;
        }

        public String getLevel() {
            return level;
        }

        public String getIntention() {
            return intention;
        }

        public String getSex() {
            return sex;
        }

        public String getWechat() {
            return wechat;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getRemark() {
            return remark;
        }

        public String getBuyWay() {
            return buyWay;
        }

        public String getPickPlace() {
            return pickPlace;
        }

        public String getBuyTime() {
            return buyTime;
        }

        public String getEvent() {
            return event;
        }

        public String getStartPlan() {
            return startPlan;
        }

        public String getState() {
            return state;
        }

        public String getTypeNum() {
            return typeNum;
        }

        public String getType() {
            return type;
        }

        public String getPlanTime() {
            return planTime;
        }

        public String getLastPlan() {
            return lastPlan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTaskPlan() {
            return taskPlan;
        }

        public String getOverTime() {
            return overTime;
        }
    }

    /**
     * 跟进记录
     */
    public static class RecordBean {

        private String createTime;
        private String type;
        private String state;
        private String audiRemark;
        /**
         * A String, so a caller needing a number must parse it and handle null or non-numeric
         * text.
         */
        private String voiceLen;
        /**
         * Held as the string it arrived as; nothing here loads or decodes it.
         */
        private String voice;
        private String level;
        private String content;
        private String tags;

        public String getCreateTime() {
            return createTime;
        }

        public String getType() {
            return type;
        }

        public String getState() {
            return state;
        }

        public String getAudiRemark() {
            return audiRemark;
        }

        public String getVoiceLen() {
            return voiceLen;
        }

        public String getVoice() {
            return voice;
        }

        public String getLevel() {
            return level;
        }

        public String getContent() {
            return content;
        }

        public String getTags() {
            return tags;
        }
    }
}
