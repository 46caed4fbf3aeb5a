// Stand-in for the app's backend: the driver community (the feed, praise, replies, posts, themes).
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Posts live in "posts" (newest has the highest tId), each with its praisers and its replies
 * (newest first); themes in "themes" (current ones have cur=1); the posts' pictures in "pics"
 * (name f, Base64 data), served at /DynamicPic?f=. Lists and replies go out gzip'd and Base64'd,
 * as the app's GzipUtil reads them.
 */
public class CommunityEndpoints {

    static void register(BackendServer server) {
        server.on("/AppV3/QueryDynamicListNew", CommunityEndpoints::feed);
        server.on("/AppV3/QueryDynamicDetail", CommunityEndpoints::detail);
        server.on("/AppV3/OperationRelated", CommunityEndpoints::praise);
        server.on("/AppV3/ReplyDynamic", CommunityEndpoints::reply);
        server.on("/AppV3/PublishDynamic", CommunityEndpoints::publish);
        server.on("/AppV48/GetThemeList", CommunityEndpoints::themes);
        server.on("/AppV48/GetPassedThemeList", CommunityEndpoints::passedThemes);
        server.on("/DynamicPic", CommunityEndpoints::picture);
        server.on("/AppV3/UploadImageInfo", CommunityEndpoints::imageInfo);
    }

    /**
     * One page of the feed after post spid (0: from the newest), filtered by ptp: 1 familiar, 2 mine, 3 essence;
     * mid (a theme) keeps the posts of that theme only.
     */
    static Object feed(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        String ptp = req.param("ptp", "0");
        List<JSONObject> matching = new ArrayList<>();
        for (Object o : store.list("posts")) {
            JSONObject post = (JSONObject) o;
            if ("1".equals(ptp) && !"1".equals(post.getString("isfr"))
                    || "2".equals(ptp) && !driver.getString("dID").equals(post.getString("drId"))
                    || "3".equals(ptp) && !"1".equals(post.getString("isess"))
                    || req.param("mid") != null && !req.param("mid").equals(post.getString("themeid"))) {
                continue;
            }
            matching.add(post);
        }
        matching.sort((a, b) -> Integer.compare(b.getIntValue("tId"), a.getIntValue("tId")));
        int size = Integer.parseInt(req.param("sz", "10"));
        int spid = Integer.parseInt(req.param("spid", "0"));
        JSONArray page = new JSONArray();
        for (JSONObject post : matching) {
            if ((spid == 0 || post.getIntValue("tId") < spid) && page.size() < size) {
                page.add(forDriver(post, driver));
            }
        }
        JSONObject result = reply(1, "成功");
        result.put("da", pack(page.toJSONString()));
        result.put("tPg", String.valueOf(Math.max(1, (matching.size() + size - 1) / size)));
        JSONObject share = new JSONObject();
        share.put("Title", "司机帮");
        share.put("ActionUrl", "http://api.freight.example:85/APPV3Page/DynamicShare");
        result.put("share", share.toJSONString());
        return result;
    }

    /** The post tId as the feed shows it to this driver, with all its replies in rep. */
    static Object detail(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject post = store.find("posts", "tId", req.param("tId"));
        if (post == null) {
            return reply(0, "帖子不存在");
        }
        JSONObject result = reply(1, "成功");
        result.put("da", forDriver(post, driver));
        return result;
    }

    /**
     * Praise (tp=1): once per driver, never one's own post; replies the new count and the experience
     * gained (praiseRules.expce, see PersonEndpoints.experience).
     */
    static Object praise(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject post = store.find("posts", "tId", req.param("tId"));
        if (post == null) {
            return reply(0, "帖子不存在");
        }
        JSONArray praisers = post.getJSONArray("praisers");
        if (praisers == null) {
            praisers = new JSONArray();
            post.put("praisers", praisers);
        }
        if (driver.getString("dID").equals(post.getString("drId"))) {
            return reply(0, "不能给自己点赞");
        }
        if (praisers.contains(driver.getString("dID"))) {
            return reply(0, "已经赞过了");
        }
        praisers.add(driver.getString("dID"));
        post.put("pCt", String.valueOf(praisers.size()));
        JSONObject result = reply(1, "成功");
        result.put("da", praisers.size());
        result.put("d", PersonEndpoints.experience(store, driver, store.data().getJSONObject("praiseRules").getIntValue("expce")));
        return result;
    }

    /**
     * A reply to a post (rTp 1) or to another driver's reply (rTp 2, repId and repHitPerson name
     * that driver): kept first among the post's replies; answers all of them.
     */
    static Object reply(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject post = store.find("posts", "tId", req.param("tId"));
        if (post == null || req.param("rk", "").trim().isEmpty()) {
            return reply(0, post == null ? "帖子不存在" : "回复内容不能为空");
        }
        JSONArray replies = post.getJSONArray("replies");
        if (replies == null) {
            replies = new JSONArray();
            post.put("replies", replies);
        }
        JSONObject reply = new JSONObject();
        reply.put("rkId", String.valueOf(replies.size() + 1));
        reply.put("stp", "1");
        reply.put("fId", driver.getString("dID"));
        reply.put("fNm", driver.getString("dNa"));
        reply.put("fReg", driver.getString("vNa"));
        reply.put("isVip", driver.getString("isvip"));
        reply.put("fk", req.param("rk"));
        if ("2".equals(req.param("rTp"))) {
            String targetReg = "";
            for (Object o : replies) {
                if (((JSONObject) o).getString("fId").equals(req.param("repId"))) {
                    targetReg = ((JSONObject) o).getString("fReg");
                }
            }
            reply.put("tstp", "1");
            reply.put("ttId", req.param("repId", ""));
            reply.put("tNm", req.param("repHitPerson", ""));
            reply.put("tReg", targetReg);
        }
        reply.put("flon", req.param("flon", ""));
        reply.put("flat", req.param("flat", ""));
        reply.put("loc", req.param("loc", ""));
        replies.add(0, reply);
        post.put("rpCt", String.valueOf(replies.size()));
        JSONObject result = reply(1, "回复成功");
        result.put("rep", pack(replies.toJSONString()));
        result.put("rpc", String.valueOf(replies.size()));
        return result;
    }

    /** A new post at the top of the feed, with the pictures sent as files. */
    static Object publish(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        if (req.param("rk", "").trim().isEmpty()) {
            return reply(0, "内容不能为空");
        }
        int tId = 0;
        for (Object o : store.list("posts")) {
            tId = Math.max(tId, ((JSONObject) o).getIntValue("tId"));
        }
        JSONObject post = new JSONObject();
        post.put("tId", String.valueOf(tId + 1));
        post.put("drId", driver.getString("dID"));
        post.put("drNm", driver.getString("dNa"));
        post.put("regN", driver.getString("vNa"));
        post.put("tp", req.param("tp", "2"));
        post.put("rk", req.param("rk"));
        post.put("loc", req.param("loc", ""));
        post.put("pCt", "0");
        post.put("rpCt", "0");
        post.put("tmnew", "刚刚");
        StringBuilder urls = new StringBuilder();
        for (Request.Part part : req.files().values()) {
            String name = (tId + 1) + "_" + store.list("pics").size() + ".jpg";
            keepPicture(store, name, part.data);
            urls.append(urls.length() == 0 ? "" : "|").append("http://photoup.freight.example:85/DynamicPic?f=").append(name);
        }
        post.put("url", urls.toString());
        post.put("urls", urls.toString());
        store.list("posts").add(post);
        JSONObject result = reply(1, "发布成功");
        result.put("da", post.getString("tId"));
        return result;
    }

    /** The current themes (the feed's tag row). */
    static Object themes(Request req, Store store) {
        JSONArray current = new JSONArray();
        for (Object o : store.list("themes")) {
            if ("1".equals(((JSONObject) o).getString("cur"))) {
                current.add(o);
            }
        }
        JSONObject result = reply(1, "成功");
        result.put("da", current);
        return result;
    }

    /** Past themes, 10 a page (idx from 1); tct is the total. */
    static Object passedThemes(Request req, Store store) {
        JSONArray passed = new JSONArray();
        for (Object o : store.list("themes")) {
            if (!"1".equals(((JSONObject) o).getString("cur"))) {
                passed.add(o);
            }
        }
        int page = Integer.parseInt(req.param("idx", "1"));
        JSONObject result = reply(1, "成功");
        result.put("tct", String.valueOf(passed.size()));
        result.put("da", new JSONArray(passed.subList(Math.min(passed.size(), (page - 1) * 10), Math.min(passed.size(), page * 10))));
        return result;
    }

    /** Keeps a picture's bytes in "pics" under its name, where {@link #picture} serves them. */
    static void keepPicture(Store store, String name, byte[] data) {
        JSONObject pic = new JSONObject();
        pic.put("f", name);
        pic.put("data", Base64.getEncoder().encodeToString(data));
        store.list("pics").add(pic);
    }

    /** A picture of "pics" by its name: f, or else the path's last part (/photos/3.jpg); an unknown name is an error. */
    static Object picture(Request req, Store store) {
        String name = req.param("f", req.path().substring(req.path().lastIndexOf('/') + 1));
        JSONObject pic = store.find("pics", "f", name);
        if (pic == null) {
            throw new IllegalArgumentException("no picture " + name);
        }
        return Base64.getDecoder().decode(pic.getString("data"));
    }

    /** Registers an uploaded photo (pId, pUrl of /home/appupload); pTp 111 makes it the driver's head picture. */
    static Object imageInfo(Request req, Store store) {
        JSONObject driver = store.driverByToken(req.param("tk"));
        if (driver == null) {
            return expired();
        }
        JSONObject photo = store.find("photos", "photoID", req.param("pId"));
        if (photo == null || !photo.getString("imgurl").equals(req.param("pUrl"))) {
            return reply(0, "图片不存在，请重新上传");
        }
        photo.put("dID", driver.getString("dID"));
        if ("111".equals(req.param("pTp"))) {
            driver.put("prUrl", photo.getString("imgurl"));
        }
        return reply(1, "成功");
    }

    private static JSONObject forDriver(JSONObject post, JSONObject driver) {
        JSONObject copy = post.clone(); // new JSONObject(post) would share, and strip, the post's own map
        copy.remove("praisers");
        copy.remove("replies");
        JSONArray praisers = post.getJSONArray("praisers");
        copy.put("isp", praisers != null && praisers.contains(driver.getString("dID")) ? "1" : "0");
        if (post.getJSONArray("replies") != null) {
            copy.put("rep", post.getJSONArray("replies").toJSONString());
        }
        return copy;
    }

    /** gzip, then Base64: the form GzipUtil.decompress reads. */
    static String pack(String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject expired() {
        JSONObject result = reply(2, "登录已失效，请重新登录");
        result.put("auth", "0");
        return result;
    }

    private static JSONObject reply(int s, String m) {
        JSONObject result = new JSONObject();
        result.put("s", String.valueOf(s));
        result.put("m", m);
        return result;
    }
}
