// Stand-in for the hdgq location library (com.hdgq.locationlib.listener): the result of an SDK call.
package com.hdgq.locationlib.listener;

public interface OnResultListener {
    void onSuccess();

    void onFailure(String code, String message);
}
