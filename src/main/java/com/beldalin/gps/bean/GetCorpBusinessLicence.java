package com.beldalin.gps.bean;

import java.io.Serializable;

/**
 * Reply of the business licence recognition (GetCorpBusinessLicence): in da, the company name,
 * address and organisation code read from the photo.
 */
public class GetCorpBusinessLicence implements Serializable {

    private Da da;

    public Da getDa() {
        return da;
    }

    public void setDa(Da da) {
        this.da = da;
    }

    public static class Da implements Serializable {
        private String CorpName;
        private String Address;
        private String OrgCode;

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
    }
}
