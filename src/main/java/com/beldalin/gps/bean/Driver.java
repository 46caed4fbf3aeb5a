/*
 * Holds a driver's personal details, credentials and token as strings, plus an int DriverId and a
 * list of Image records. Each accessor reads or writes one field directly, with no validation or
 * formatting, so values such as Birthday and Gender stay free text. toString builds a one-line
 * summary of the fields.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class Driver implements Serializable {
    private String DriverName;
    private String PassWord;
    private String IdCard;
    private String Phone;
    private String Birthday;
    private String Gender;
    private String Address;
    /**
     * Stored by reference, so setImage keeps the caller's list; serializing a Driver needs the
     * list and its non-null elements to be serializable.
     */
    private List<Image> Image;
    private String Nation;
    /**
     * Reads 0 until setDriverId is called.
     */
    private int DriverId;
    private String VerifyCode;
    private String Token;

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        this.DriverName = driverName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public List<Image> getImage() {
        return Image;
    }

    public void setImage(List<Image> image) {
        this.Image = image;
    }

    public String getNation() {
        return Nation;
    }

    public void setNation(String nation) {
        this.Nation = nation;
    }

    public int getDriverId() {
        return DriverId;
    }

    public void setDriverId(int driverId) {
        this.DriverId = driverId;
    }

    /**
     * Prints fields in declaration order up to DriverId; VerifyCode and Token, declared after it,
     * are not included.
     */
    @Override
    public String toString() {
        return "Driver{" +
                "DriverName='" + DriverName + '\'' +
                ", PassWord='" + PassWord + '\'' +
                ", IdCard='" + IdCard + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", Gender='" + Gender + '\'' +
                ", Address='" + Address + '\'' +
                ", Image=" + Image +
                ", Nation='" + Nation + '\'' +
                ", DriverId=" + DriverId +
                '}';
    }
}
