/*
 * Carries company details as strings plus an int CorpId and four lists of nested records (Image,
 * VehicleTypeList, VehicleLengthList, LongLinesList). Each setter stores the given reference as is
 * and each getter hands it back, so a list passed to a setter stays shared with the caller and
 * changes on either side show in both. toString concatenates all fields and renders each list with
 * its own toString.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a Corp succeeds only when every non-null list and the elements in it are
 * serializable too, since the lists are written as part of the object graph.
 */
public class Corp implements Serializable{
    private String CorpName;
    private String OrgCode;
    private String Address;
    /**
     * An int, so it reads 0 until setCorpId is called; nothing here tells an unset id apart from a
     * real 0.
     */
    private int CorpId;
    private String Corporation;
    private String CorpNumber;
    private String ExpirationDate;
    private String RoadTransportNumber;
    /**
     * Each list field shares its name with its element type; Java keeps type and variable names in
     * separate namespaces, so List<Image> still names the type while the bare word Image in method
     * bodies means the field.
     */
    private List<Image> Image;
    private List<VehicleTypeList> VehicleTypeList;
    private List<VehicleLengthList> VehicleLengthList;
    private List<LongLinesList> LongLinesList;

    public String getCorpName() {
        return CorpName;
    }

    public void setCorpName(String corpName) {
        this.CorpName = corpName;
    }

    public String getOrgCode() {
        return OrgCode;
    }

    public void setOrgCode(String s) {
        OrgCode = s;
    }

    public List<Image> getImage() {
        return Image;
    }

    public void setImage(List<Image> image) {
        this.Image = image;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public int getCorpId() {
        return CorpId;
    }

    public void setCorpId(int corpId) {
        this.CorpId = corpId;
    }

    public String getCorporation() {
        return Corporation;
    }

    public void setCorporation(String Corporation) {
        this.Corporation = Corporation;
    }

    public String getCorpNumber() {
        return CorpNumber;
    }

    public void setCorpNumber(String CorpNumber) {
        this.CorpNumber = CorpNumber;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String ExpirationDate) {
        this.ExpirationDate = ExpirationDate;
    }

    public String getRoadTransportNumber() {
        return RoadTransportNumber;
    }

    public void setRoadTransportNumber(String RoadTransportNumber) {
        this.RoadTransportNumber = RoadTransportNumber;
    }

    public List<VehicleTypeList> getVehicleTypeList() {
        return VehicleTypeList;
    }

    public void setVehicleTypeList(List<VehicleTypeList> VehicleType) {
        this.VehicleTypeList = VehicleType;
    }

    public List<VehicleLengthList> getVehicleLengthList() {
        return VehicleLengthList;
    }

    public void setVehicleLengthList(List<VehicleLengthList> VehicleLength) {
        this.VehicleLengthList = VehicleLength;
    }

    public List<LongLinesList> getLongLinesList() {
        return LongLinesList;
    }

    public void setLongLinesList(List<LongLinesList> LongLines) {
        this.LongLinesList = LongLines;
    }

    /**
     * The output labels LongLinesList as "LongLines", so a text search of logged output for the
     * field name will not match it.
     */
    @Override
    public String toString() {
        return "Corp{" +
                "CorpName='" + CorpName + '\'' +
                ", OrgCode='" + OrgCode + '\'' +
                ", Image=" + Image +
                ", Address='" + Address + '\'' +
                ", CorpId='" + CorpId + '\'' +
                ", Corporation='" + Corporation + '\'' +
                ", CorpNumber='" + CorpNumber + '\'' +
                ", ExpirationDate='" + ExpirationDate + '\'' +
                ", RoadTransportNumber='" + RoadTransportNumber + '\'' +
                ", VehicleTypeList=" + VehicleTypeList +
                ", VehicleLengthList=" + VehicleLengthList +
                ", LongLines=" + LongLinesList +
                '}';
    }
}
