/*
 * Describes one photo slot for upload: photoType, a local photoPath, an auditResult, isModify and
 * isUpload flags, a url, and id, remark, index, isMust and tittleName values. It implements
 * Android's Parcelable, so instances can be passed through a Parcel. writeToParcel writes a fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads that sequence back in the
 * same order. Several fields are public and also have accessors, so they can be changed either
 * way.
 */
package com.beldalin.gps.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadPhotoBean implements Parcelable {
    /**
     * Android looks up this public static CREATOR field by name to rebuild instances; newArray
     * only allocates an array of nulls of the given size.
     */
    public static final Creator<UploadPhotoBean> CREATOR = new Creator<UploadPhotoBean>() {
        @Override
        public UploadPhotoBean createFromParcel(Parcel in) {
            return new UploadPhotoBean(in);
        }

        @Override
        public UploadPhotoBean[] newArray(int size) {
            return new UploadPhotoBean[size];
        }
    };
    public int photoType;
    public String photoPath;
    public String auditResult;

    public boolean isModify = false;
    public boolean isUpload = false;
    public String url;

    /**
     * Not written by writeToParcel, so an instance rebuilt through CREATOR holds null here; remark
     * and tittleName behave the same way.
     */
    public String id;
    private String remark;

    private int index;
    /**
     * Stays 0 both here and on any copy rebuilt from a parcel, because it is not written to one;
     * index likewise comes back as 0.
     */
    private int isMust = 0;
    private String tittleName;

    public UploadPhotoBean() {
    }

    public UploadPhotoBean(int photoType, String photoPath) {
        this.photoType = photoType;
        this.photoPath = photoPath;
    }

    public UploadPhotoBean(int photoType, String photoPath, String auditResult) {
        this.photoType = photoType;
        this.photoPath = photoPath;
        this.auditResult = auditResult;
    }

    /**
     * Reads in exactly the order writeToParcel writes: an int, two strings, two bytes, then a
     * string. Reordering either side without the other makes every later value misread.
     */
    protected UploadPhotoBean(Parcel in) {
        photoType = in.readInt();
        photoPath = in.readString();
        auditResult = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written for isModify and isUpload.
        isModify = in.readByte() != 0;
        isUpload = in.readByte() != 0;
        url = in.readString();
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsMust() {
        return isMust;
    }

    public void setIsMust(int isMust) {
        this.isMust = isMust;
    }

    public String getTittleName() {
        return tittleName;
    }

    public void setTittleName(String tittleName) {
        this.tittleName = tittleName;
    }

    @Override
    public String toString() {
        return "UploadPhotoBean{" +
                "photoType=" + photoType +
                ", photoPath='" + photoPath + '\'' +
                ", auditResult='" + auditResult + '\'' +
                ", isModify=" + isModify +
                ", isUpload=" + isUpload +
                ", url='" + url + '\'' +
                ", id='" + id + '\'' +
                ", remark='" + remark + '\'' +
                ", index=" + index +
                ", isMust=" + isMust +
                ", tittleName='" + tittleName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To carry another field, append a write at the end here and a matching read at the end of
        // the Parcel constructor.
        dest.writeInt(photoType);
        dest.writeString(photoPath);
        dest.writeString(auditResult);
        dest.writeByte((byte) (isModify ? 1 : 0));
        dest.writeByte((byte) (isUpload ? 1 : 0));
        dest.writeString(url);
    }
}
