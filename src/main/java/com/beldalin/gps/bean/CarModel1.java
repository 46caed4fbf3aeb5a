package com.beldalin.gps.bean;

/**
 * A vehicle structure choice of CarModelDialog (its title is then "选择构造"), shown by name.
 */
public class CarModel1 {
    private String name;

    public CarModel1(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
