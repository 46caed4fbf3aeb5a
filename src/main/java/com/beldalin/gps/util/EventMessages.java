package com.beldalin.gps.util;

/**
 * EventBus events. Receivers take them in onEventMainThread(...) on the main thread.
 */
public class EventMessages {

    /**
     * Posted by MyLocationService when location collection is switched on or off. The action is
     * "com.beldalin.gps.ACTION_LOC_OPEN" or "com.beldalin.gps.ACTION_LOC_CLOSE".
     */
    public static class LocationOpenEvent {
        private String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * Posted by MyLocationService each time a location fix is uploaded; the home tab shows its
     * address.
     */
    public static class LocationUploadEvent {
        private String longitude;
        private String latitude;
        private String address;

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Result of a WeChat authorization or share, posted by the WeChat callback. action is
     * "com.beldalin.gps.ACTION_WX_LOGIN" or "com.beldalin.gps.ACTION_WX_SHARE"; code is the auth
     * code, or "cancle" when the user backed out; state is the state the request was sent with.
     */
    public static class AuthEvent {
        private String action;
        private String code;
        private String state;

        public AuthEvent(String action, String code, String state) {
            this.action = action;
            this.code = code;
            this.state = state;
        }

        public String getAction() {
            return action;
        }

        public String getCode() {
            return code;
        }

        public String getState() {
            return state;
        }
    }
}
