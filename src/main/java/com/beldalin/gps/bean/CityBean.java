/*
 * Holds six text fields, fId, Id, name, show, name1 and show1, behind getters and setters with no
 * other logic; each one is null until set.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class CityBean implements Serializable {

    private String fId;
    private String Id;
    private String name;
    private String show;
    private String name1;
    private String show1;

    /**
     * The accessors for fId are named getfId and setfId and keep the lower-case f, so JavaBeans
     * introspection derives the property name fId from them.
     */
    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getShow1() {
        return show1;
    }

    public void setShow1(String show1) {
        this.show1 = show1;
    }
}
