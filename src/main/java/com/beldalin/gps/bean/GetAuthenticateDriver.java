package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The saved certification data of a driver: in da, the vehicle and the driver. Image holds the
 * uploaded photos (type, path, id); ImageArray the photo types that were rejected and must be
 * taken again. IdentityStatus is the driver's certification state.
 */
public class GetAuthenticateDriver implements Serializable {

    private Da da;

    public Da getDa() {
        return da;
    }

    public void setDa(Da da) {
        this.da = da;
    }

    public static class Da implements Serializable {
        private Vehicle Vehicle;
        private Driver Driver;

        public Vehicle getVehicle() {
            return Vehicle;
        }

        public void setVehicle(Vehicle Vehicle) {
            this.Vehicle = Vehicle;
        }

        public Driver getDriver() {
            return Driver;
        }

        public void setDriver(Driver Driver) {
            this.Driver = Driver;
        }
    }

    public static class Vehicle implements Serializable {
        private double VehicleLength;
        private int VehicleType;
        private String VehicleTypeName;
        private int Structure;
        private String StructureStr;
        private String VehicleNo;
        private double Weight;
        private double Volume;
        private int IsTwoDriving;
        private int IsCustomsSupervision;
        private List<Image> Image;
        private List<Integer> ImageArray;

        public double getVehicleLength() {
            return VehicleLength;
        }

        public void setVehicleLength(double VehicleLength) {
            this.VehicleLength = VehicleLength;
        }

        public int getVehicleType() {
            return VehicleType;
        }

        public void setVehicleType(int VehicleType) {
            this.VehicleType = VehicleType;
        }

        public String getVehicleTypeName() {
            return VehicleTypeName;
        }

        public void setVehicleTypeName(String VehicleTypeName) {
            this.VehicleTypeName = VehicleTypeName;
        }

        public int getStructure() {
            return Structure;
        }

        public void setStructure(int Structure) {
            this.Structure = Structure;
        }

        public String getStructureStr() {
            return StructureStr;
        }

        public void setStructureStr(String StructureStr) {
            this.StructureStr = StructureStr;
        }

        public String getVehicleNo() {
            return VehicleNo;
        }

        public void setVehicleNo(String VehicleNo) {
            this.VehicleNo = VehicleNo;
        }

        public double getWeight() {
            return Weight;
        }

        public void setWeight(double Weight) {
            this.Weight = Weight;
        }

        public double getVolume() {
            return Volume;
        }

        public void setVolume(double Volume) {
            this.Volume = Volume;
        }

        public int getIsTwoDriving() {
            return IsTwoDriving;
        }

        public void setIsTwoDriving(int IsTwoDriving) {
            this.IsTwoDriving = IsTwoDriving;
        }

        public int getIsCustomsSupervision() {
            return IsCustomsSupervision;
        }

        public void setIsCustomsSupervision(int IsCustomsSupervision) {
            this.IsCustomsSupervision = IsCustomsSupervision;
        }

        public List<Image> getImage() {
            return Image;
        }

        public void setImage(List<Image> Image) {
            this.Image = Image;
        }

        public List<Integer> getImageArray() {
            return ImageArray;
        }

        public void setImageArray(List<Integer> ImageArray) {
            this.ImageArray = ImageArray;
        }
    }

    public static class Driver implements Serializable {
        private String DriverName;
        private String IdCard;
        private int IdentityStatus;
        private List<Image> Image;
        private List<Integer> ImageArray;

        public String getDriverName() {
            return DriverName;
        }

        public void setDriverName(String DriverName) {
            this.DriverName = DriverName;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String IdCard) {
            this.IdCard = IdCard;
        }

        public int getIdentityStatus() {
            return IdentityStatus;
        }

        public void setIdentityStatus(int IdentityStatus) {
            this.IdentityStatus = IdentityStatus;
        }

        public List<Image> getImage() {
            return Image;
        }

        public void setImage(List<Image> Image) {
            this.Image = Image;
        }

        public List<Integer> getImageArray() {
            return ImageArray;
        }

        public void setImageArray(List<Integer> ImageArray) {
            this.ImageArray = ImageArray;
        }
    }
}
