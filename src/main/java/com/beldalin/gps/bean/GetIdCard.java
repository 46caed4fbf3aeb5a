package com.beldalin.gps.bean;

import java.io.Serializable;

/**
 * Reply of the ID card recognition (GetIdCard): in da, the name and the ID number read from the
 * photo.
 */
public class GetIdCard implements Serializable {

    private Da da;

    public Da getDa() {
        return da;
    }

    public void setDa(Da da) {
        this.da = da;
    }

    public static class Da implements Serializable {
        private String Name;
        private String IdNumber;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIdNumber() {
            return IdNumber;
        }

        public void setIdNumber(String IdNumber) {
            this.IdNumber = IdNumber;
        }
    }
}
