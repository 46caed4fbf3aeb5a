// Stand-in for the app's backend (api./pubapi./photoup./lbs.freight.example:85): one endpoint.
package com.beldalin.gps.server;

/**
 * Computes the reply of one endpoint from the request and the store. Returns a JSONObject (sent as
 * JSON), a String (sent as text) or a byte[] (sent as it is). Runs while holding the store's lock.
 */
public interface Handler {
    Object handle(Request req, Store store) throws Exception;
}
