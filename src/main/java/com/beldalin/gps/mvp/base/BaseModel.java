package com.beldalin.gps.mvp.base;

/**
 * A model runs one request and reports to the callback.
 */
public abstract class BaseModel {
    public abstract void execute(ICallback callback);
}
