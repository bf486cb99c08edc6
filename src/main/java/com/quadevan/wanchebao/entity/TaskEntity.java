/*
 * Holds one page of customer task records with paging and progress totals. data lists the records,
 * each a Serializable DataBean whose string fields describe the customer, its sources, plan times
 * and state. otherData carries the page count, the total, the planned and finished counts and a
 * completeness string. Callers read both parts through getters and may edit most record fields in
 * place.
 */
package com.quadevan.wanchebao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 任务(客户)列表
 */
public class TaskEntity {

    private List<DataBean> data;
    private OtherDataBean otherData;

    public List<DataBean> getData() {
        return data;
    }

    public OtherDataBean getOtherData() {
        return otherData;
    }

    /**
     * Serializable lets a whole record go into a Bundle or Intent. Every field has a setter except
     * phone, state and overTime, which can only be read, so code holding a record can change the
     * rest in place.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String phone;
        /**
         * intention, level, isOver and typeNum are all Strings, so the caller must parse any
         * numeric or flag meaning they carry.
         */
        private String intention;
        private String createTime;
        private String state;
        private String buyWay;
        /**
         * upSource and childSource are two separate strings; nothing here links the child value to
         * its upper source.
         */
        private String upSource;
        private String childSource;
        private String planTime;
        private String overTime;
        private String typeNum;
        private String isOver;
        private String level;
        /**
         * startPlan, taskPlan and lastPlan are plain strings kept next to planTime and overTime;
         * the class does no date parsing or ordering among them.
         */
        private String startPlan;
        private String taskPlan;
        private String lastPlan;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public String getIntention() {
            return intention;
        }

        public void setIntention(String intention) {
            this.intention = intention;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getState() {
            return state;
        }

        public String getBuyWay() {
            return buyWay;
        }

        public void setBuyWay(String buyWay) {
            this.buyWay = buyWay;
        }

        public String getUpSource() {
            return upSource;
        }

        public void setUpSource(String upSource) {
            this.upSource = upSource;
        }

        public String getChildSource() {
            return childSource;
        }

        public void setChildSource(String childSource) {
            this.childSource = childSource;
        }

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public String getOverTime() {
            return overTime;
        }

        public String getTypeNum() {
            return typeNum;
        }

        public void setTypeNum(String typeNum) {
            this.typeNum = typeNum;
        }

        public String getIsOver() {
            return isOver;
        }

        public void setIsOver(String isOver) {
            this.isOver = isOver;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getStartPlan() {
            return startPlan;
        }

        public void setStartPlan(String startPlan) {
            this.startPlan = startPlan;
        }

        public String getTaskPlan() {
            return taskPlan;
        }

        public void setTaskPlan(String taskPlan) {
            this.taskPlan = taskPlan;
        }

        public String getLastPlan() {
            return lastPlan;
        }

        public void setLastPlan(String lastPlan) {
            this.lastPlan = lastPlan;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * 分页信息
     */
    public static class OtherDataBean {

        /**
         * Paging and totals for the list; the ints stay 0 when the response omits them.
         */
        private int pages;
        private int total;
        private int planNum;
        private int overNum;
        /**
         * completeness arrives as a String and is not derived from planNum and overNum here, so
         * nothing in the class keeps it consistent with them.
         */
        private String completeness;

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        public int getPlanNum() {
            return planNum;
        }

        public int getOverNum() {
            return overNum;
        }

        public String getCompleteness() {
            return completeness;
        }
    }
}
