package com.beldalin.gps.mvp.base;

/**
 * What a model reports its result to.
 */
public interface ICallback {
}
