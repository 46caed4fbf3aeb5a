/*
 * Holds one address record with contact, customer, area and coordinate fields, through plain
 * getters and setters and a toString that renders every field. Several fields start with fixed
 * placeholder values instead of null, so a fresh instance reads as empty text with ids of -1 until
 * a setter replaces them. CustomerId, CustomerName, Latitude, Longitude and Province have no
 * initial value and stay null until set.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class AddressModel implements Serializable {
    private String Address = "";
    /**
     * AreaId and CityId are text while DistrictId is an int, yet all three start at -1, so code
     * that tests for an unset id must compare against "-1" for the first two and against -1 for
     * the third.
     */
    private String AreaId = "-1";
    private String City = "";
    private String CityId = "-1"; //city Id
    private String CityName = ""; // city name
    private String ContactName = ""; // name
    private String ContactPhone = ""; //phoneNum
    private String CustomerCode = "";
    /**
     * CustomerId is a boxed Integer, so unlike DistrictId and IsDefault it can be null, and
     * unboxing a null value into an int throws NullPointerException.
     */
    private Integer CustomerId; //id
    private String CustomerName; //name
    private String District = ""; //区
    private int DistrictId = -1; //id
    /**
     * IsDefault is an int rather than a boolean; a new instance holds 0, and nothing here limits
     * which values may be set.
     */
    private int IsDefault; //是否說默認地址
    private int type;
    /**
     * Latitude and Longitude are stored as strings, so no range or number check happens here and
     * parsing them is left to the caller.
     */
    private String Latitude;
    private String Longitude;


    private String Province; //省

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }

    public Integer getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(Integer customerId) {
        CustomerId = customerId;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public int getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(int districtId) {
        DistrictId = districtId;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    /**
     * Lists all seventeen fields on one line; null fields print as null, and DistrictId is wrapped
     * in quotes although it is an int, so a fresh instance shows DistrictId='-1'.
     */
    @Override
    public String  toString() {
        return "AddressModel{" +
                "Address='" + Address + '\'' +
                ", AreaId='" + AreaId +'\'' +
                ", City='" + City + '\'' +
                ", CityId='" + CityId + '\'' +
                ", CityName='" + CityName + '\'' +
                ", ContactName='" + ContactName + '\'' +
                ", ContactPhone='" + ContactPhone + '\'' +
                ", CustomerCode='" + CustomerCode + '\'' +
                ", CustomerId=" + CustomerId +
                ", CustomerName='" + CustomerName + '\'' +
                ", District='" + District + '\'' +
                ", DistrictId='" + DistrictId + '\'' +
                ", IsDefault=" + IsDefault +
                ", type=" + type +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Province='" + Province + '\'' +
                '}';
    }
}
