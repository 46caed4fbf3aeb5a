// Stand-in for the app's backend: the news lists.
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** News live in "news"; natype is the list a piece belongs to, ttp the row it is shown as. */
public class NewsEndpoints {
    private static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        server.on("/AppV48/QryMediaNews", NewsEndpoints::news);
    }

    /** One page (pg from 1) of the news of type natype, newest first; tct is their count. */
    static Object news(Request req, Store store) {
        JSONArray ofType = new JSONArray();
        for (Object o : store.list("news")) {
            if (req.param("natype", "0").equals(((JSONObject) o).getString("natype"))) {
                ofType.add(0, o);
            }
        }
        int page = Integer.parseInt(req.param("pg", "1"));
        JSONObject result = new JSONObject();
        result.put("s", 1);
        result.put("tct", ofType.size());
        result.put("da", new JSONArray(ofType.subList(Math.min(ofType.size(), (page - 1) * PAGE_SIZE),
                Math.min(ofType.size(), page * PAGE_SIZE))));
        return result;
    }
}
