/*
 * Holds thirteen text fields about a driver and a vehicle, with getters and setters and no other
 * logic. Only VehicleLoad and VehicleSquare have initial values; the other eleven fields stay null
 * until they are set.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class CarBean implements Serializable {
    private String DriverId;
    private String DriverName;
    private String Phone1;
    private String VehicleId;
    private String VehicleNo;
    /**
     * Length, load and square are all text, so these sizes are never parsed or range-checked here.
     */
    private String VehicleLength;
    private String VehicleTypeHdc;
    /**
     * These two start at "0" rather than null, so a fresh bean can be shown or parsed as zero
     * without a null check; VehicleLength has no such default.
     */
    private String VehicleLoad = "0";
    private String VehicleSquare = "0";
    /**
     * DriverAuditStatus and iswait are plain strings; any set of allowed values for them is
     * decided outside this class.
     */
    private String DriverAuditStatus;
    private String Address;
    private String SN;
    private String iswait;


    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getDriverId() {
        return DriverId;
    }

    /**
     * The setters assign to the capitalized fields directly, so each parameter name differs from
     * its field only in the case of the first letter.
     */
    public void setDriverId(String driverId) {
        DriverId = driverId;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getPhone1() {
        return Phone1;
    }

    public void setPhone1(String phone1) {
        Phone1 = phone1;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getVehicleLength() {
        return VehicleLength;
    }

    public void setVehicleLength(String vehicleLength) {
        VehicleLength = vehicleLength;
    }

    public String getVehicleTypeHdc() {
        return VehicleTypeHdc;
    }

    public void setVehicleTypeHdc(String vehicleTypeHdc) {
        VehicleTypeHdc = vehicleTypeHdc;
    }

    public String getDriverAuditStatus() {
        return DriverAuditStatus;
    }

    public void setDriverAuditStatus(String driverAuditStatus) {
        DriverAuditStatus = driverAuditStatus;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIswait() {
        return iswait;
    }

    public void setIswait(String iswait) {
        this.iswait = iswait;
    }

    public String getVehicleLoad() {
        return VehicleLoad;
    }

    public void setVehicleLoad(String vehicleLoad) {
        VehicleLoad = vehicleLoad;
    }

    public String getVehicleSquare() {
        return VehicleSquare;
    }

    public void setVehicleSquare(String vehicleSquare) {
        VehicleSquare = vehicleSquare;
    }
}
