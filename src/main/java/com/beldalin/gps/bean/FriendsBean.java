/*
 * Holds a contact's label, name, phone and four string markers, with equality tied to the phone
 * number alone. equals and hashCode both look only at phone, so in a HashSet or HashMap two beans
 * with the same phone count as one entry whatever their names or labels.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class FriendsBean implements Serializable {
    private String isLabel;
    private String label;
    private String name;
    private String phone;
    private String isins;
    private String auth;
    private String isaw;
    private String isiv;

    public String getIsLabel() {
        return isLabel;
    }

    public void setIsLabel(String isLabel) {
        this.isLabel = isLabel;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsins() {
        return isins;
    }

    public void setIsins(String isins) {
        this.isins = isins;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getIsaw() {
        return isaw;
    }

    public void setIsaw(String isaw) {
        this.isaw = isaw;
    }

    public String getIsiv() {
        return isiv;
    }

    public void setIsiv(String isiv) {
        this.isiv = isiv;
    }


    /**
     * Calls phone.hashCode() directly, so phone must be set before a bean goes into a hashed
     * collection.
     */
    @Override
    public int hashCode() {
        // 11-digit phone numbers exceed the int range, so hash the string itself
        return phone.hashCode();
    }

    @Override
    public boolean equals(Object o) {

        // A subclass instance also passes this check and is compared by phone in the same way.
        if (o instanceof FriendsBean) {
            FriendsBean f = (FriendsBean) o;
            // Two beans with no phone count as equal; a null phone on either side never throws.
            return phone == null ? f.getPhone() == null : phone.equals(f.getPhone());
        }
        return false;
    }

}
