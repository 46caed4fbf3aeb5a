// Stand-in for the app's backend: the news lists.
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** News live in "news"; natype is the list a piece belongs to, ttp the row it is shown as. */
public class NewsEndpoints {
    private static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        server.on("/AppV48/QryMediaNews", NewsEndpoints::news);
        server.on("/AppV48/QryMediaNewsDetail", NewsEndpoints::newsDetail);
    }

    /** The piece tid, its view count raised by this reading. */
    static Object newsDetail(Request req, Store store) {
        JSONObject piece = store.find("news", "tid", req.param("tid"));
        if (piece == null) {
            return LogonEndpoints.reply(0, "资讯不存在");
        }
        piece.put("viewnum", piece.getIntValue("viewnum") + 1);
        JSONObject result = LogonEndpoints.reply(1, "成功");
        result.put("da", piece);
        return result;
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
