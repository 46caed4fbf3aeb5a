package com.beldalin.gps.bean;

/**
 * A vehicle type choice of CarModelDialog: its id (sent as the "vt" filter, "0" = no limit) and
 * its display name. The choices come from util.PickerData.
 */
public class CarModel {
    private String id;
    private String name;

    public CarModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
