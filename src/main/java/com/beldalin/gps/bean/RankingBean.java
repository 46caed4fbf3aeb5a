/*
 * Holds an int s, a String m and one DaBean, which carries totals, explanation texts, two int
 * status fields and two ranked lists of MileageSortBean and OrderSortBean entries. The two entry
 * types share Sort, Extrude, VipType, DriverName and PicUrl. Mileage entries hold MileageNum as a
 * String, while order entries hold OrderNum as an int. Only the outer class implements
 * Serializable, so Java serialization of a RankingBean succeeds only while da is null. None of the
 * classes validates input or defines toString.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class RankingBean implements Serializable {

    private int s;
    private String m;
    private DaBean da;

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    /**
     * TotalDistance is a String while TotalOrderNum is an int, so the two totals need different
     * handling by callers; both lists stay null until set.
     */
    public static class DaBean {

        private String TotalDistance;
        private String MelingeExplain;
        /**
         * Two independent int status fields, one per list, both 0 until set; nothing here ties
         * either value to whether its list is empty.
         */
        private int OrderClickStatus;
        private int MileageClickStatus;
        private String RankingExplain;
        private int TotalOrderNum;
        private List<MileageSortBean> MileageSort;
        private List<OrderSortBean> OrderSort;

        public int getTotalOrderNum() {
            return TotalOrderNum;
        }

        public void setTotalOrderNum(int totalOrderNum) {
            TotalOrderNum = totalOrderNum;
        }

        public String getRankingExplain() {
            return RankingExplain;
        }

        public void setRankingExplain(String rankingExplain) {
            RankingExplain = rankingExplain;
        }

        public int getOrderClickStatus() {
            return OrderClickStatus;
        }

        public void setOrderClickStatus(int orderClickStatus) {
            OrderClickStatus = orderClickStatus;
        }

        public int getMileageClickStatus() {
            return MileageClickStatus;
        }

        public void setMileageClickStatus(int mileageClickStatus) {
            MileageClickStatus = mileageClickStatus;
        }

        public String getMelingeExplain() {
            return MelingeExplain;
        }

        public void setMelingeExplain(String melingeExplain) {
            MelingeExplain = melingeExplain;
        }

        public String getTotalDistance() {
            return TotalDistance;
        }

        public void setTotalDistance(String totalDistance) {
            TotalDistance = totalDistance;
        }

        public List<MileageSortBean> getMileageSort() {
            return MileageSort;
        }

        public void setMileageSort(List<MileageSortBean> mileageSort) {
            MileageSort = mileageSort;
        }

        public List<OrderSortBean> getOrderSort() {
            return OrderSort;
        }

        public void setOrderSort(List<OrderSortBean> orderSort) {
            OrderSort = orderSort;
        }

        /**
         * Static and nested inside DaBean, so from outside it is named
         * RankingBean.DaBean.MileageSortBean and can be built without any DaBean instance.
         */
        public static class MileageSortBean {

            /**
             * Sort is an int position held as given; nothing here orders the lists by it, so list
             * order is whatever was stored.
             */
            private int Sort;
            private int Extrude;
            private int VipType;
            private String DriverName;
            private String PicUrl;
            /**
             * MileageNum is a String, so comparing two entries by it compares text, e.g. "9" sorts
             * after "10", unless parsed first.
             */
            private String MileageNum;

            public String getDriverName() {
                return DriverName;
            }

            public void setDriverName(String driverName) {
                DriverName = driverName;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String picUrl) {
                PicUrl = picUrl;
            }

            public int getSort() {
                return Sort;
            }

            public void setSort(int sort) {
                Sort = sort;
            }

            public int getExtrude() {
                return Extrude;
            }

            public void setExtrude(int extrude) {
                Extrude = extrude;
            }

            public int getVipType() {
                return VipType;
            }

            public void setVipType(int vipType) {
                VipType = vipType;
            }

            public String getMileageNum() {
                return MileageNum;
            }

            public void setMileageNum(String mileageNum) {
                MileageNum = mileageNum;
            }
        }

        /**
         * Same shape as MileageSortBean but with an int OrderNum in place of the String
         * MileageNum.
         */
        public static class OrderSortBean {

            private int Sort;
            private int OrderNum;
            private int Extrude;
            private int VipType;

            public String getDriverName() {
                return DriverName;
            }

            public void setDriverName(String driverName) {
                DriverName = driverName;
            }

            /**
             * Declared after its accessors; Java lets methods use a field declared later in the
             * class, so this order has no effect.
             */
            private String DriverName;

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String picUrl) {
                PicUrl = picUrl;
            }

            private String PicUrl;

            public int getOrderNum() {
                return OrderNum;
            }

            public void setOrderNum(int orderNum) {
                OrderNum = orderNum;
            }

            public int getSort() {
                return Sort;
            }

            public void setSort(int sort) {
                Sort = sort;
            }

            public int getExtrude() {
                return Extrude;
            }

            public void setExtrude(int extrude) {
                Extrude = extrude;
            }

            public int getVipType() {
                return VipType;
            }

            public void setVipType(int vipType) {
                VipType = vipType;
            }
        }
    }
}
