/*
 * Bundles banner entries, new-car entries and a paging block. None of these classes is
 * Serializable and none has setters, so an entry cannot be put into a Bundle as is, though its id
 * string can be.
 */
package com.quadevan.wanchebao.entity;

import java.util.List;

/**
 * 首页信息
 */
public class HomeInfoEntity {

    private List<BannerBean> banner;
    private List<NewCarBean> newCar;
    private OtherDataBean otherData;

    /**
     * Null rather than empty when absent.
     */
    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<NewCarBean> getNewCar() {
        return newCar;
    }

    public OtherDataBean getOtherData() {
        return otherData;
    }

    public static class BannerBean {

        private String id;
        private String firstImg;

        public String getId() {
            return id;
        }

        public String getFirstImg() {
            return firstImg;
        }
    }

    public static class NewCarBean {

        private String id;
        private String carName;
        private String displacement;
        private String level;
        /**
         * price, displacement and level are Strings shown as received; any numeric use needs
         * parsing.
         */
        private String price;
        private String firstImg;

        public String getId() {
            return id;
        }

        public String getCarName() {
            return carName;
        }

        public String getDisplacement() {
            return displacement;
        }

        public String getLevel() {
            return level;
        }

        public String getPrice() {
            return price;
        }

        public String getFirstImg() {
            return firstImg;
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
