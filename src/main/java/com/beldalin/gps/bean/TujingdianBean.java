/*
 * Holds one record of text values: an id, cn and sn names, start and end values with str variants,
 * enable flags, vad-style fields, plant strings, lat and lon, plus a list of HomepageExceptionBean
 * entries. Every scalar field is a String, so numbers, flags and coordinates have to be parsed by
 * whoever reads them. It implements neither Serializable nor toString, unlike most beans in this
 * package, and every method is a plain getter or setter.
 */
package com.beldalin.gps.bean;

import java.util.ArrayList;

public class TujingdianBean {

	/**
	 * Starts as an empty list, so getExceptionList returns null only after setExceptionList has
	 * been handed null. The getter returns this same list, so callers may add to it directly.
	 */
	private ArrayList<HomepageExceptionBean> exceptionList = new ArrayList<HomepageExceptionBean>();
	private String id;
	private String cn;
	private String sn;
	private String edt;
	private String sdt;
	private String ads;
	private String end;
	private String sta;
	private String evad;
	private String svad;
	private String vad;
	private String splantstr;
	private String eplantstr;
	/**
	 * This flag and isendenable are Strings, so any check on them is a text comparison.
	 */
	private String isendenable;
	private String isstaenable;
	private String edtstr;
	private String endstr;
	private String stastr;
	/**
	 * lat and lon are Strings; converting them with Double.parseDouble throws NullPointerException
	 * on null and NumberFormatException on non-numeric text.
	 */
	private String lat;
	private String lon;
	private String sdtstr;

	public String getId() {
		return id ;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCn() {
		return cn;
	}
	public void setCn(String cn) {
		this.cn = cn;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getEdt() {
		return edt;
	}
	public void setEdt(String edt) {
		this.edt = edt;
	}
	public String getSdt() {
		return sdt;
	}
	public void setSdt(String sdt) {
		this.sdt = sdt;
	}
	public String getAds() {
		return ads;
	}
	public void setAds(String ads) {
		this.ads = ads;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getSta() {
		return sta;
	}
	public void setSta(String sta) {
		this.sta = sta;
	}
	public String getEvad() {
		return evad;
	}
	public void setEvad(String evad) {
		this.evad = evad;
	}

	public String getSvad() {
		return svad;
	}
	public void setSvad(String svad) {
		this.svad = svad;
	}
	public String getVad() {
		return vad;
	}
	public void setVad(String vad) {
		this.vad = vad;
	}

	public String getSplantstr() {
		return splantstr;
	}
	public void setSplantstr(String splantstr) {
		this.splantstr = splantstr;
	}
	public String getEplantstr() {
		return eplantstr;
	}
	public void setEplantstr(String eplantstr) {
		this.eplantstr = eplantstr;
	}
	public String getIsendenable() {
		return isendenable;
	}
	public void setIsendenable(String isendenable) {
		this.isendenable = isendenable;
	}
	public String getIsstaenable() {
		return isstaenable;
	}
	public void setIsstaenable(String isstaenable) {
		this.isstaenable = isstaenable;
	}
	public String getEdtstr() {
		return edtstr;
	}
	public void setEdtstr(String edtstr) {
		this.edtstr = edtstr;
	}
	public String getEndstr() {
		return endstr;
	}
	public void setEndstr(String endstr) {
		this.endstr = endstr;
	}
	public String getStastr() {
		return stastr;
	}
	public void setStastr(String stastr) {
		this.stastr = stastr;
	}

	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getSdtstr() {
		return sdtstr;
	}
	public void setSdtstr(String sdtstr) {
		this.sdtstr = sdtstr;
	}
	/**
	 * Returns the live list rather than a copy.
	 */
	public ArrayList<HomepageExceptionBean> getExceptionList() {
		return exceptionList;
	}
	public void setExceptionList(ArrayList<HomepageExceptionBean> exceptionList) {
		this.exceptionList = exceptionList;
	}
}
