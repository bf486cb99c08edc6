/*
 * Carries a car's detail: a parameter string, the car's basic info, a list of model years and its
 * versions. CarVersionsBean is the only class here that is Serializable. It is also the only one
 * with a setter, a select flag that starts false. All other fields are read-only and null when
 * missing.
 */
package com.quadevan.wanchebao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 汽车详情
 */
public class CarInfoEntity {

    /**
     * Held as a raw string; any parsing is left to the caller.
     */
    private String parms;
    private CarInfoBean carInfo;
    private List<String> years;
    /**
     * Each version carries its own select flag. If only one version should be selected at a time,
     * the caller must clear the others.
     */
    private List<CarVersionsBean> carVersions;

    public String getParms() {
        return parms;
    }

    public CarInfoBean getCarInfo() {
        return carInfo;
    }

    public List<String> getYears() {
        return years;
    }

    public List<CarVersionsBean> getCarVersions() {
        return carVersions;
    }

    /**
     * Not Serializable, so unlike a version entry it cannot go into a Bundle as a Serializable on
     * its own.
     */
    public static class CarInfoBean {

        private String imgs;
        private String linkphone;
        private String carName;
        private String level;
        private String displacement;
        private String price;
        private String firm;
        private String content;

        public String getImgs() {
            return imgs;
        }

        public String getLinkphone() {
            return linkphone;
        }

        public String getCarName() {
            return carName;
        }

        public String getLevel() {
            return level;
        }

        public String getDisplacement() {
            return displacement;
        }

        public String getPrice() {
            return price;
        }

        public String getFirm() {
            return firm;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * 车型版本,parmenters为参数列表的json字符串
     */
    public static class CarVersionsBean implements Serializable {

        private String id;
        private String name;
        private String price;
        private String averagePrice;
        private String parmenters;
        /**
         * Not transient, so its current value is carried along when a version is serialized.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getAveragePrice() {
            return averagePrice;
        }

        public String getParmenters() {
            return parmenters;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
