/*
 * Holds one shared key name, "status", for passing a status value.
 */
package com.beltara.mdp.constant;

public interface ParameterConstant {

    String STATUS = "status";
}
