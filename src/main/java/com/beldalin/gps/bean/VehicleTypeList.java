/*
 * Pairs an int type id with its display name in a serializable bean with plain accessors and a
 * one-line toString.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class VehicleTypeList implements Serializable{
    /**
     * Starts at 0 until setType is called, so an unset id and an explicit 0 look the same.
     */
    private int Type;
    private String Name;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public String toString() {
        return "VehicleTypeList{" +
                "Type=" + Type +
                ", Name='" + Name + '\'' +
                '}';
    }
}
