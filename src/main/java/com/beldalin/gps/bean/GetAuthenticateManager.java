package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The saved certification data of a fleet manager: in da, the company and the user. Image holds
 * the uploaded photos (type, path, id); ImageArray the photo types that were rejected and must be
 * taken again. LongLines is the company's main routes as one text, LongLinesList the same routes
 * as items.
 */
public class GetAuthenticateManager implements Serializable {

    private Da da;

    public Da getDa() {
        return da;
    }

    public void setDa(Da da) {
        this.da = da;
    }

    public static class Da implements Serializable {
        private Corp Corp;
        private User User;

        public Corp getCorp() {
            return Corp;
        }

        public void setCorp(Corp Corp) {
            this.Corp = Corp;
        }

        public User getUser() {
            return User;
        }

        public void setUser(User User) {
            this.User = User;
        }
    }

    public static class Corp implements Serializable {
        private String CorpName;
        private String Address;
        private String OrgCode;
        private String RoadTransportNumber;
        private String LongLines;
        private List<VehicleTypeList> VehicleTypeList;
        private List<VehicleLengthList> VehicleLengthList;
        private List<LongLinesList> LongLinesList;
        private List<Image> Image;
        private List<Integer> ImageArray;

        public String getCorpName() {
            return CorpName;
        }

        public void setCorpName(String CorpName) {
            this.CorpName = CorpName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getOrgCode() {
            return OrgCode;
        }

        public void setOrgCode(String OrgCode) {
            this.OrgCode = OrgCode;
        }

        public String getRoadTransportNumber() {
            return RoadTransportNumber;
        }

        public void setRoadTransportNumber(String RoadTransportNumber) {
            this.RoadTransportNumber = RoadTransportNumber;
        }

        public String getLongLines() {
            return LongLines;
        }

        public void setLongLines(String LongLines) {
            this.LongLines = LongLines;
        }

        public List<VehicleTypeList> getVehicleTypeList() {
            return VehicleTypeList;
        }

        public void setVehicleTypeList(List<VehicleTypeList> VehicleTypeList) {
            this.VehicleTypeList = VehicleTypeList;
        }

        public List<VehicleLengthList> getVehicleLengthList() {
            return VehicleLengthList;
        }

        public void setVehicleLengthList(List<VehicleLengthList> VehicleLengthList) {
            this.VehicleLengthList = VehicleLengthList;
        }

        public List<LongLinesList> getLongLinesList() {
            return LongLinesList;
        }

        public void setLongLinesList(List<LongLinesList> LongLinesList) {
            this.LongLinesList = LongLinesList;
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

    public static class User implements Serializable {
        private String UserName;
        private String IdCard;
        private int IdentityStatus;
        private List<Image> Image;
        private List<Integer> ImageArray;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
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
