/*
 * Holds a user's account and identity values (name, password, verify code, token, id card, phone,
 * birthday, gender, address, nation and a numeric UserId) plus a list of Image entries, all
 * through plain accessors. Because it is Serializable, the Image type and the List implementation
 * must be serializable as well for a populated user to be written out.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable{
	private String UserName;
	private String PassWord;
	private String IdCard;
	private String Phone;
	private String Birthday;
	private String Gender;
	private String Address;
	private String Nation;
	/**
	 * Defaults to 0 until setUserId is called.
	 */
	private int UserId;
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	private String Token;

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
	private String VerifyCode;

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
	/**
	 * Returns the stored list itself, which is declared at the end of the class and may be null.
	 */
	public List<Image> getImage() {
		return Image;
	}
	public void setImage(List<Image> image) {
		Image = image;
	}
	 public String getNation() {
		return Nation;
	}
	public void setNation(String nation) {
		Nation = nation;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	@Override
	public String toString() {
		// Prints every field listed in the class except Token and VerifyCode, with Image rendered
		// by its own toString; null strings show inside the quotes, e.g. Phone='null'.
		return "User{UserName='" + UserName + "', PassWord='" + PassWord
				 + "', IdCard='" + IdCard
				+ "', Phone='" + Phone + "', Birthday='" + Birthday + "', Gender='"
				+ Gender + "', Address='" + Address + "', Image=" + Image
				+ ", Nation='" + Nation + "', UserId=" + UserId + "}";
	}

	/**
	 * Declared after the methods that use it, which Java allows for fields; the field and its
	 * element type share the name Image.
	 */
	private List<Image> Image;
}
