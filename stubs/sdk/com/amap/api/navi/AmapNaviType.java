// Stand-in for the AMap navigation SDK (com.amap.api.navi): the kind of travel a route is planned for.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE, MOTORCYCLE
}
