// Stand-in for the Baidu location SDK (com.baidu.location): the abstract listener for location fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    /** Diagnostic messages about a failed fix; this stand-in sends none. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
