package com.beldalin.gps.bean;

/**
 * A city under a RegionJson province, filled by name from the same keys: id, code, name.
 */
public class AreaCityBean {
    public int id;
    public String code;
    public String name;

    @Override
    public String toString() {
        return "AreaCityBean{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
