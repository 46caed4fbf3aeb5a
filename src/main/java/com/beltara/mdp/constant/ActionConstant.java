/*
 * String constants for action names under the com.beltara.mdp prefix: a succeeded and failed pair
 * each for starting, stopping and getting status, plus one plain stop action.
 */
package com.beltara.mdp.constant;

public interface ActionConstant {
    String START_LOCATION_SERVICE_SUCCEED_ACTION = "com.beltara.mdp.startLocationServiceSucceed";
    String START_LOCATION_SERVICE_FAILED_ACTION = "com.beltara.mdp.startLocationServiceFailed";

    String STOP_LOCATION_SERVICE_ACTION = "com.beltara.mdp.stopLocationService";
    String STOP_LOCATION_SERVICE_SUCCEED_ACTION = "com.beltara.mdp.stopLocationServiceSucceed";
    String STOP_LOCATION_SERVICE_FAILED_ACTION = "com.beltara.mdp.stopLocationServiceFailed";

    String GET_STATUS_SUCCEED_ACTION = "com.beltara.mdp.getStatusSucceed";
    String GET_STATUS_FAILED_ACTION = "com.beltara.mdp.getStatusFailed";
}
