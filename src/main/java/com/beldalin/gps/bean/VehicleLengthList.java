/*
 * Pairs a double length with its display name in a serializable bean with plain accessors and a
 * one-line toString.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class VehicleLengthList implements Serializable {
    private double Length;
    private String Name;

    public double getLength() {
        return Length;
    }

    public void setLength(double length) {
        Length = length;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public String toString() {
        // Unlike Vehicle, the number is printed unquoted, e.g. Length=9.6, while Name stays
        // quoted.
        return "VehicleLengthList{" +
                "Length=" + Length +
                ", Name='" + Name + '\'' +
                '}';
    }
}
