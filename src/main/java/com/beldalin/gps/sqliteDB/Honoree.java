package com.beldalin.gps.sqliteDB;

/**
 * A freight-source address saved on the device (table HONOREE in honoree.db).
 */
public class Honoree {
    private Long id;
    private String name;

    public Honoree() {
    }

    public Honoree(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
