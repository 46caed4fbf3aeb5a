/*
 * Holds one region with an int id, a code, a name and a list of AreaCityBean children, all as
 * public fields with no accessors.
 */
package com.beldalin.gps.bean;

import java.util.List;

public class RegionJson {
    public int id;
    public String code;
    public String name;
    public List<AreaCityBean> child;

    @Override
    public String toString() {
        // Prints child through List.toString, so the output depends on the element type's own
        // toString.
        return "RegionJson{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", child=" + child +
                '}';
    }
}
