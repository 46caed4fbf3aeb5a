/*
 * Holds a reply made of an int code s, a message m and a list of DaBean entries, each entry
 * carrying an origin and destination city id and name, a vehicle type id and name, a vehicle
 * length id, a subscribe status and a batch number. Both classes are plain getters and setters
 * with no checks or derived values. Both are Serializable, so the tree serializes as long as the
 * List implementation placed in da is serializable too. toString nests each entry's own toString
 * inside the list's text, so one call prints the whole reply.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class SubscibeBean implements Serializable {



    /**
     * Defaults to 0 until setS is called; here it is an int, while TimeLineBean keeps its s as a
     * String.
     */
    private int s;
    private String m;
    /**
     * May be null; getDa hands back the stored list itself, so a caller that changes it changes
     * this bean.
     */
    private List<DaBean> da;

    @Override
    public String toString() {
        // A null m prints as 'null' and a null da as null rather than failing.
        return "SubscibeBean{" +
                "s=" + s +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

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

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    /**
     * Shares its simple name with SubsidiesPriceBean.DaBean, so qualify it as SubscibeBean.DaBean
     * where both are in scope.
     */
    public static class DaBean implements Serializable {

        private String IdStr;
        /**
         * Unlike the city and vehicle type ids, which are ints, this id is held as a String.
         */
        private String VehicleLengthId;
        private int FromCityId;
        private String FromCityName;
        private int ToCityId;
        private String ToCityName;
        private int VehicleTypeId;
        private String VehicleTypeName;
        private int SubscribeStatus;
        private String BatchNo;

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and int fields are left bare, e.g.
            // FromCityId=12, FromCityName='x'; unset ints print as 0 and unset strings as null.
            return "DaBean{" +
                    "IdStr='" + IdStr + '\'' +
                    ", VehicleLengthId='" + VehicleLengthId + '\'' +
                    ", FromCityId=" + FromCityId +
                    ", FromCityName='" + FromCityName + '\'' +
                    ", ToCityId=" + ToCityId +
                    ", ToCityName='" + ToCityName + '\'' +
                    ", VehicleTypeId=" + VehicleTypeId +
                    ", VehicleTypeName='" + VehicleTypeName + '\'' +
                    ", SubscribeStatus=" + SubscribeStatus +
                    ", BatchNo='" + BatchNo + '\'' +
                    '}';
        }

        public String getIdStr() {
            return IdStr;
        }

        public void setIdStr(String idStr) {
            IdStr = idStr;
        }

        public String getVehicleLengthId() {
            return VehicleLengthId;
        }

        public void setVehicleLengthId(String vehicleLengthId) {
            VehicleLengthId = vehicleLengthId;
        }

        public int getFromCityId() {
            return FromCityId;
        }

        public void setFromCityId(int fromCityId) {
            FromCityId = fromCityId;
        }

        public String getFromCityName() {
            return FromCityName;
        }

        public void setFromCityName(String fromCityName) {
            FromCityName = fromCityName;
        }

        public int getToCityId() {
            return ToCityId;
        }

        public void setToCityId(int toCityId) {
            ToCityId = toCityId;
        }

        public String getToCityName() {
            return ToCityName;
        }

        public void setToCityName(String toCityName) {
            ToCityName = toCityName;
        }

        public int getVehicleTypeId() {
            return VehicleTypeId;
        }

        public void setVehicleTypeId(int vehicleTypeId) {
            VehicleTypeId = vehicleTypeId;
        }

        public String getVehicleTypeName() {
            return VehicleTypeName;
        }

        public void setVehicleTypeName(String vehicleTypeName) {
            VehicleTypeName = vehicleTypeName;
        }

        public int getSubscribeStatus() {
            return SubscribeStatus;
        }

        public void setSubscribeStatus(int subscribeStatus) {
            SubscribeStatus = subscribeStatus;
        }

        public String getBatchNo() {
            return BatchNo;
        }

        public void setBatchNo(String batchNo) {
            BatchNo = batchNo;
        }
    }
}
