/*
 * Holds monthly completion rates as three nested beans, one each for the user's, the average and
 * the maximum values, each carrying four doubles numbered 1 to 4. The outer getters return the
 * beans, which are null when unset, and each bean's getters return its numbered values. Nothing in
 * the file writes any field.
 */
package com.quadevan.wanchebao.entity;

/**
 * 月度完成率
 */
public class RateMotheEntity {

    private UserComBean userCom;
    private AvgComBean avgCom;
    private MaxComBean maxCom;

    public UserComBean getUserCom() {
        return userCom;
    }

    public AvgComBean getAvgCom() {
        return avgCom;
    }

    public MaxComBean getMaxCom() {
        return maxCom;
    }

    /**
     * The suffixes 1 to 4 here match those in AvgComBean and MaxComBean. Nothing but the names
     * ties userComN to avgComN and maxComN, so callers pair them by suffix.
     */
    public static class UserComBean {

        private double userCom1;
        private double userCom2;
        private double userCom3;
        private double userCom4;

        public double getUserCom1() {
            return userCom1;
        }

        public double getUserCom2() {
            return userCom2;
        }

        public double getUserCom3() {
            return userCom3;
        }

        public double getUserCom4() {
            return userCom4;
        }
    }

    public static class AvgComBean {

        private double avgCom1;
        private double avgCom2;
        private double avgCom3;
        private double avgCom4;

        public double getAvgCom1() {
            return avgCom1;
        }

        public double getAvgCom2() {
            return avgCom2;
        }

        public double getAvgCom3() {
            return avgCom3;
        }

        public double getAvgCom4() {
            return avgCom4;
        }
    }

    public static class MaxComBean {

        private double maxCom1;
        private double maxCom2;
        private double maxCom3;
        private double maxCom4;

        public double getMaxCom1() {
            return maxCom1;
        }

        public double getMaxCom2() {
            return maxCom2;
        }

        public double getMaxCom3() {
            return maxCom3;
        }

        public double getMaxCom4() {
            return maxCom4;
        }
    }
}
