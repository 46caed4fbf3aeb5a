package com.beldalin.gps.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A province chosen in ProvinceSelectActivity, returned as a Parcelable list ("privinces").
 * Id 0 is "不限" (no limit).
 */
public class Province implements Parcelable {
    public static final Creator<Province> CREATOR = new Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel in) {
            return new Province(in);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };
    private int provinceId;
    private String provinceName;

    public Province(int provinceId, String provinceName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    protected Province(Parcel in) {
        provinceId = in.readInt();
        provinceName = in.readString();
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(provinceId);
        dest.writeString(provinceName);
    }
}
