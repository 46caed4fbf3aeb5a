/*
 * Holds one vehicle's details as a mutable bean: plate, length, type id and name, photo list, load
 * limits, body structure and two integer flags, each read and written through a plain getter and
 * setter that store the value as given, with no checks, plus a toString that prints every field on
 * one line.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because it implements Serializable, Java serialization writes every field below, including the
 * Image list; that only succeeds if the list implementation and every element in it are
 * serializable as well.
 */
public class Vehicle implements Serializable {
    //车牌号
    private String VehicleNo;
    //车长
    private double VehicleLength;
    //车型id
    private int VehicleType;
    //车型
    private String VehicleTypeName;
    //车辆照片信息
    private List<Image> Image;
    //最大载重
    private double Weight;
    //最大体积
    private double Volume;
    //车辆结构
    private int Structure;
    //车辆结构名称
    private String StructureName;
    /**
     * Like IsCustomsSupervision below, an int with no range check; a vehicle whose setter was
     * never called reads 0, the same as an explicit 0.
     */
    private int IsTwoDriving;
    private int IsCustomsSupervision;

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public double getVehicleLength() {
        return VehicleLength;
    }

    public void setVehicleLength(double vehicleLength) {
        VehicleLength = vehicleLength;
    }

    public int getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(int vehicleType) {
        VehicleType = vehicleType;
    }

    public String getVehicleTypeName() {
        return VehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        VehicleTypeName = vehicleTypeName;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this vehicle; it is null until setImage is called. The qualified name is the same Image type
     * the field uses.
     */
    public List<com.beldalin.gps.bean.Image> getImage() {
        return Image;
    }

    public void setImage(List<com.beldalin.gps.bean.Image> image) {
        Image = image;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public double getVolume() {
        return Volume;
    }

    public void setVolume(double volume) {
        Volume = volume;
    }

    public int getStructure() {
        return Structure;
    }

    public void setStructure(int structure) {
        Structure = structure;
    }

    public String getStructureName() {
        return StructureName;
    }

    public void setStructureName(String structureName) {
        StructureName = structureName;
    }

    public int getIsTwoDriving() {
        return IsTwoDriving;
    }

    public void setIsTwoDriving(int isTwoDriving) {
        IsTwoDriving = isTwoDriving;
    }

    public int getIsCustomsSupervision() {
        return IsCustomsSupervision;
    }

    public void setIsCustomsSupervision(int isCustomsSupervision) {
        IsCustomsSupervision = isCustomsSupervision;
    }

    @Override
    public String toString() {
        // Numeric fields are wrapped in single quotes like the strings, so a length of 4.2 prints
        // as VehicleLength='4.2'; a null name or list prints as the text null.
        return "Vehicle{" +
                "VehicleNo='" + VehicleNo + '\'' +
                ", VehicleLength='" + VehicleLength + '\'' +
                ", VehicleType='" + VehicleType + '\'' +
                ", VehicleTypeName='" + VehicleTypeName + '\'' +
                ", Image=" + Image +
                ", Weight='" + Weight + '\'' +
                ", Volume='" + Volume + '\'' +
                ", Structure='" + Structure + '\'' +
                ", StructureName='" + StructureName + '\'' +
                ", IsTwoDriving='" + IsTwoDriving + '\'' +
                ", IsCustomsSupervision='" + IsCustomsSupervision + '\'' +
                '}';
    }
}
