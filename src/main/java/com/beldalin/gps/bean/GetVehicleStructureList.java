package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The vehicle structure options: in da, one Da a structure (its name and code). A chosen Da
 * travels back in an Intent ("chooseCarStructureList"), so it is Serializable.
 */
public class GetVehicleStructureList implements Serializable {

    private ArrayList<Da> da;

    public ArrayList<Da> getDa() {
        return da;
    }

    public void setDa(ArrayList<Da> da) {
        this.da = da;
    }

    public static class Da implements Serializable {
        private String Name;
        private int Value;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getValue() {
            return Value;
        }

        public void setValue(int Value) {
            this.Value = Value;
        }
    }
}
