/*
 * Builds the common headers sent with HTTP requests: a fresh random request id, the fixed platform
 * value ANDROID and the current UTC time.
 */
package com.beltara.mdp.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HttpHeaderUtil {

    private static final String REQUEST_ID = "requestId";
    private static final String APP_PLATFORM = "AppPlatform";
    private static final String APP_ANDROID = "ANDROID";
    private static final String REQUEST_TIME = "RequestTime";

    /**
     * 生成Header对象
     * @return
     */
    public static Map<String, String> generateRequestHeader() {
        // Http header 里需要带上公共的参数
        Map<String, String> map = new HashMap<>();
        // A new UUID per call lets each request be told apart; the map always holds exactly three
        // entries.
        String uuid = UUID.randomUUID().toString();
        map.put(REQUEST_ID, uuid);
        map.put(APP_PLATFORM, APP_ANDROID);
        String utcFormatTime = DateUtil.getUTCFormatTime();
        map.put(REQUEST_TIME, utcFormatTime);
        return map;
    }
}
