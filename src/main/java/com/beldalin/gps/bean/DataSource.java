/*
 * Groups one User, Corp, Driver and Vehicle object, each set and read on its own; any of them
 * stays null until its setter runs. toString nests each member's own toString output.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class DataSource implements Serializable {

    /**
     * Fields share names with their types; in method bodies the bare name, such as User, refers to
     * the field.
     */
    private User User;
    private Corp Corp;
    private Driver Driver;
    private Vehicle Vehicle;

    public User getUser() {
        return User;
    }

    public void setUser(User user) {
        User = user;
    }

    public Corp getCorp() {
        return Corp;
    }

    public void setCorp(Corp corp) {
        Corp = corp;
    }

    public Driver getDriver() {
        return Driver;
    }

    public void setDriver(Driver driver) {
        Driver = driver;
    }

    public Vehicle getVehicle() {
        return Vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        Vehicle = vehicle;
    }

    @Override
    public String toString() {
        return "DataSource{" +
                "User=" + User +
                ", Corp=" + Corp +
                ", Driver=" + Driver +
                ", Vehicle=" + Vehicle +
                '}';
    }

}
