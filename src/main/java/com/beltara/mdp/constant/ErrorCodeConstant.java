package com.beltara.mdp.constant;

//error code define
public interface ErrorCodeConstant {

    /**
     * Keys under which an error code and message are passed along.
     */
    String ERROR_CODE = "error_code";
    String ERROR_MESSAGE = "error_message";

    // location service error code
    int LOCATION_NOT_ENABLED = 20000001;
    int LOCATION_PERMISSION_DENIED = 20000002;
}
