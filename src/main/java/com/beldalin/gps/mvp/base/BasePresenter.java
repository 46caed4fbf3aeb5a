package com.beldalin.gps.mvp.base;

/**
 * A presenter keeps the parameters of its request and asks for the data of a type.
 */
public abstract class BasePresenter {
    protected String[] params;
    protected int type;

    public void initParams(String... strings) {
        params = strings;
    }

    public void getData(int type) {
        this.type = type;
    }
}
