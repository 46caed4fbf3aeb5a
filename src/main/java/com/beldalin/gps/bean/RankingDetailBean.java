/*
 * Holds an int s, a String m and a list of DaBean entries. Each entry has the fields of
 * RankingBean's ranked entries plus VehicleNo, carrying both an int OrderNum and a String
 * MileageNum. The outer class is Serializable and has a toString, while DaBean is neither. Any
 * DaBean in da therefore makes Java serialization of the outer object throw
 * NotSerializableException.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class RankingDetailBean implements Serializable {

    private int s;
    private String m;
    private List<DaBean> da;

    public int getS() {
        return s;
    }

    @Override
    public String toString() {
        // Prints da through List.toString, which uses each DaBean's Object.toString, so entries
        // appear as class name and hash code rather than their fields.
        return "RankingDetailBean{" +
                "s=" + s +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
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

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    /**
     * One ranked entry; OrderNum is an int defaulting to 0, while MileageNum and VehicleNo are
     * Strings that stay null when unset.
     */
    public static class DaBean {

        private int Sort;
        private int OrderNum;
        private int Extrude;
        private int VipType;
        private String DriverName;
        private String PicUrl;
        private String MileageNum;
        private String VehicleNo;

        public String getVehicleNo() {
            return VehicleNo;
        }

        public void setVehicleNo(String vehicleNo) {
            VehicleNo = vehicleNo;
        }

        public int getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(int orderNum) {
            OrderNum = orderNum;
        }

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
}
