/*
 * Holds a response that carries two option lists inside a nested Da record, next to the top-level
 * strings s and m. One list holds vehicle types with int values and the other holds vehicle
 * lengths with double values. Each list element also has an isChecked flag that starts false and
 * changes only through setChecked, so selection state lives in the element objects after they are
 * created. All four classes are Serializable and can be printed through nested toString calls.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetVehicleTypeList implements Serializable {

    private String s;
    private String m;
    private Da da;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public Da getDa() {
        return da;
    }

    public void setDa(Da da) {
        this.da = da;
    }

    @Override
    public String toString() {
        return "GetVehicleTypeList{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    public static class Da implements Serializable {
        /**
         * The field shares its name with the nested type VehicleTypeList. Java keeps variable and
         * type names apart, so this compiles and the element type still refers to the nested
         * class. The fully written java.util.ArrayList names the same class as the imported
         * ArrayList used in the setters.
         */
        private java.util.ArrayList<VehicleTypeList> VehicleTypeList;
        private java.util.ArrayList<VehicleLengthList> VehicleLengthList;

        public java.util.ArrayList<VehicleTypeList> getVehicleTypeList() {
            return VehicleTypeList;
        }

        public void setVehicleTypeList(ArrayList<VehicleTypeList> VehicleTypeList) {
            this.VehicleTypeList = VehicleTypeList;
        }

        public ArrayList<VehicleLengthList> getVehicleLengthList() {
            return VehicleLengthList;
        }

        public void setVehicleLengthList(ArrayList<VehicleLengthList> VehicleLengthList) {
            this.VehicleLengthList = VehicleLengthList;
        }

        @Override
        public String toString() {
            return "Da{" +
                    "VehicleTypeList=" + VehicleTypeList +
                    ", VehicleLengthList=" + VehicleLengthList +
                    '}';
        }
    }

    /**
     * Value is an int here, while VehicleLengthList uses a double, so code handling both lists
     * cannot treat their values as the same type.
     */
    public static class VehicleTypeList implements Serializable {
        private String Name;
        private int Value;
        /**
         * Explicitly set to false, which matches the field default, so every new element starts
         * unselected either way.
         */
        private boolean isChecked = false;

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

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            // The parameter is named checked, so the unqualified isChecked on the left is the
            // field. The getter isChecked() can share that name because Java keeps methods and
            // fields in separate namespaces.
            isChecked = checked;
        }

        @Override
        public String toString() {
            return "VehicleTypeList{" +
                    "Name='" + Name + '\'' +
                    ", Value=" + Value +
                    ", isChecked=" + isChecked +
                    '}';
        }
    }

    public static class VehicleLengthList implements Serializable {
        private String Name;
        /**
         * A double, unlike the int Value of the type list. String concatenation prints a whole
         * number such as 4 as 4.0, so display code that wants 4 has to format it itself.
         */
        private double Value;
        private boolean isChecked = false;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public double getValue() {
            return Value;
        }

        public void setValue(double Value) {
            this.Value = Value;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        @Override
        public String toString() {
            // Prints Value through default double formatting, for example Value=9.6 or Value=4.0.
            return "VehicleLengthList{" +
                    "Name='" + Name + '\'' +
                    ", Value=" + Value +
                    ", isChecked=" + isChecked +
                    '}';
        }
    }
}
