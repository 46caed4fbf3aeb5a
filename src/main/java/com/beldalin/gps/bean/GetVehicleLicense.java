/*
 * Holds a vehicle-license response: two top-level strings, s and m, and a nested Da record with
 * ten string fields such as VehicleBrand, EngineNumber, Owner and VehicleRegisterDate. Values are
 * stored exactly as the setters receive them. Date fields are plain text, so nothing here parses,
 * checks or orders them, and any field never set stays null. Both classes are Serializable and
 * only pass values through their accessors.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class GetVehicleLicense implements Serializable {

    private String s;
    private String m;
    private Da da;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public Da getDa() {
        return da;
    }

    public void setDa(Da da) {
        this.da = da;
    }

    @Override
    public String toString() {
        // Nests Da's text after s and m. A null da prints as da=null instead of throwing.
        return "GetIdCard{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    /**
     * Field names here start with capital letters, so every setter parameter has exactly the same
     * name as the field it fills.
     */
    public static class Da implements Serializable {

        private String VehicleBrand;
        private String VehicleIssueDate;
        private String UsingType;
        private String EngineNumber;
        private String VehicleNo;
        private String Owner;
        private String Address;
        private String VehicleRegisterDate;
        private String VehicleIdNumber;
        private String VehicleType;

        public String getVehicleBrand() {
            return VehicleBrand;
        }

        public void setVehicleBrand(String VehicleBrand) {
            // The parameter shadows the field of the same name, so this. is required. Without it
            // the line would assign the parameter to itself and the field would stay null, and the
            // same holds for every setter in Da.
            this.VehicleBrand = VehicleBrand;
        }

        public String getVehicleIssueDate() {
            return VehicleIssueDate;
        }

        /**
         * VehicleIssueDate, like VehicleRegisterDate, is kept as received text with no format
         * enforced, so comparing dates means parsing them first.
         */
        public void setVehicleIssueDate(String VehicleIssueDate) {
            this.VehicleIssueDate = VehicleIssueDate;
        }

        public String getUsingType() {
            return UsingType;
        }

        public void setUsingType(String UsingType) {
            this.UsingType = UsingType;
        }

        public String getEngineNumber() {
            return EngineNumber;
        }

        public void setEngineNumber(String EngineNumber) {
            this.EngineNumber = EngineNumber;
        }

        public String getVehicleNo() {
            return VehicleNo;
        }

        public void setVehicleNo(String VehicleNo) {
            this.VehicleNo = VehicleNo;
        }

        public String getOwner() {
            return Owner;
        }

        public void setOwner(String Owner) {
            this.Owner = Owner;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getVehicleRegisterDate() {
            return VehicleRegisterDate;
        }

        public void setVehicleRegisterDate(String VehicleRegisterDate) {
            this.VehicleRegisterDate = VehicleRegisterDate;
        }

        public String getVehicleIdNumber() {
            return VehicleIdNumber;
        }

        public void setVehicleIdNumber(String VehicleIdNumber) {
            this.VehicleIdNumber = VehicleIdNumber;
        }

        public String getVehicleType() {
            return VehicleType;
        }

        public void setVehicleType(String VehicleType) {
            this.VehicleType = VehicleType;
        }

        @Override
        public String toString() {
            // Lists all ten fields in declaration order, each quoted, so a missing Owner shows as
            // Owner='null'.
            return "Da{" +
                    "VehicleBrand='" + VehicleBrand + '\'' +
                    ", VehicleIssueDate='" + VehicleIssueDate + '\'' +
                    ", UsingType='" + UsingType + '\'' +
                    ", EngineNumber='" + EngineNumber + '\'' +
                    ", VehicleNo='" + VehicleNo + '\'' +
                    ", Owner='" + Owner + '\'' +
                    ", Address='" + Address + '\'' +
                    ", VehicleRegisterDate='" + VehicleRegisterDate + '\'' +
                    ", VehicleIdNumber='" + VehicleIdNumber + '\'' +
                    ", VehicleType='" + VehicleType + '\'' +
                    '}';
        }
    }
}
