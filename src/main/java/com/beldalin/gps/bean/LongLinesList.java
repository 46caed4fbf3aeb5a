/*
 * Serializable pair of city ids and names with plain getters and setters and a toString that
 * prints all four fields.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class LongLinesList implements Serializable{
    /**
     * Ids are primitive ints, so an unset id reads 0, while an unset name reads null.
     */
    private int FromCityId;
    private String FromCityName;
    private int ToCityId;
    private String ToCityName;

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

    @Override
    public String toString() {
        // With ids 3 and 7 and names A and B this returns LongLinesList{FromCityId=3,
        // FromCityName='A', ToCityId=7, ToCityName='B'}; a null name prints as 'null' inside the
        // quotes.
        return "LongLinesList{" +
                "FromCityId=" + FromCityId +
                ", FromCityName='" + FromCityName + '\'' +
                ", ToCityId=" + ToCityId +
                ", ToCityName='" + ToCityName + '\'' +
                '}';
    }
}
