package com.beldalin.gps.bean;

/**
 * One evaluation of a fleet: the driver and plate number ("dNa", "vNa"), the text ("rk"), the
 * score ("sc", shown as stars) and the time ("tm").
 */
public class Evaluate {
    private String driverName;
    private String plateNumber;
    private String content;
    private double score;
    private String time;

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
