/*
 * Stand-in for the live-class maker's playback server (can't be had), the calls of the player core
 * through the network APIService (answers {code, msg, data}, code 0 = success): a room's video
 * address (PlaybackRoutes' media) and courseware outline, its outline and marks, key frames,
 * quizzes and their answers, albums, and comments with likes. The rooms and their tokens are the
 * seed's lessons and auditions (PlaybackRoutes.room); a room's token must come with every call about
 * it (field "token", or "Authorization: Bearer token" for comments), else code 401.
 * Seed areas "playbackExtras": [{roomId, tripartiteScreen, outline, marks, keyFrames, quizzes,
 * comments: [{id, name, userNumber, comment, updateTime, isTop, likes: [userNumber]}]}] (a room
 * without an entry has none of these) and "playbackAlbums": [{albumNo, rooms: [roomId]}].
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class PlayerRoutes {

    public static void register(BackendServer.Router router) {
        BackendServer.Router r = new BackendServer.Router() {
            @Override
            public void on(String path, BackendServer.Route route) {
                router.on(path, c -> {
                    try {
                        route.handle(c);
                    } catch (Refused e) {
                        fail(c, 401, "回放凭证无效");
                    }
                });
            }
        };
        r.on("playback/ppt/", PlayerRoutes::pptPage);
        r.on("vod/video/getPlayUrl", c -> {
            JSONObject v = video(c);
            if (!PlaybackRoutes.recorded(v.getString("roomId"))) {
                fail(c, 404, "回放还未生成");
                return;
            }
            JSONObject item = new JSONObject(true);
            item.put("videoId", v.getString("roomId"));
            item.put("title", PlaybackRoutes.room(v.getString("roomId")).getString("name"));
            item.put("url", PlaybackRoutes.link("media/room-" + v.getString("roomId") + "-720p.mp4"));
            JSONObject screen = v.getJSONObject("tripartiteScreen");
            if (screen != null) {
                screen = (JSONObject) screen.clone();
                screen.put("ppt", new JSONObject(screen.getJSONObject("ppt")));
                screen.getJSONObject("ppt").put("url", new JSONObject().fluentPut("baseUrl", BackendServer.baseUrl() + "playback/ppt"));
                item.put("tripartiteScreen", screen);
            }
            ok(c, item);
        });
        r.on("appapi/playback/getRoomOutline", c -> {
            JSONObject v = video(c);
            ok(c, new JSONObject().fluentPut("list", list(v, "outline")).fluentPut("marks", list(v, "marks")));
        });
        r.on("appapi/video/listVideoKeyFrame", c -> ok(c, new JSONObject().fluentPut("list", list(video(c), "keyFrames"))));
        r.on("appapi/video/getVideoQuizList", c -> ok(c, new JSONObject().fluentPut("list", list(video(c), "quizzes"))));
        r.on("appapi/video/saveVideoQuizStuAnswer", c -> {
            JSONObject answer = new JSONObject(true);
            for (String key : new String[]{"question_id", "solution", "is_right", "user_number"}) {
                answer.put(key, c.param(key));
            }
            list(video(c), "answers").add(answer);
            ok(c, "saved");
        });
        r.on("appapi/video/albumInfo", c -> {
            JSONObject album = Store.find("playbackAlbums", "albumNo", c.param("album_no"));
            if (album == null) {
                fail(c, 404, "专辑不存在");
                return;
            }
            JSONArray videos = new JSONArray();
            for (Object id : album.getJSONArray("rooms")) {
                videos.add(new JSONObject(true).fluentPut("videoUnique", id).fluentPut("prefaceUrl", "")
                        .fluentPut("name", PlaybackRoutes.room((String) id).getString("name"))
                        .fluentPut("isExpired", PlaybackRoutes.recorded((String) id) ? 0 : 1));
            }
            ok(c, new JSONObject().fluentPut("list", videos));
        });
        r.on("appapi/video/playInfoByAlbum", c -> {
            JSONObject album = Store.find("playbackAlbums", "albumNo", c.param("album_no"));
            if (album == null || !album.getJSONArray("rooms").contains(c.param("video_id"))) {
                fail(c, 404, "视频不存在");
                return;
            }
            ok(c, new JSONObject().fluentPut("videoId", c.param("video_id"))
                    .fluentPut("playerToken", PlaybackRoutes.room(c.param("video_id")).getString("baijiayunToken")));
        });
        r.on("appapi/video/listVideoComment", PlayerRoutes::comments);
        r.on("appapi/video/addVideoComment", c -> {
            JSONArray comments = list(video(c), "comments");
            JSONObject comment = new JSONObject(true);
            int id = 0;
            for (Object o : comments) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id"));
            }
            comment.put("id", String.valueOf(id + 1));
            comment.put("name", c.param("user_name"));
            comment.put("userNumber", c.param("user_number"));
            comment.put("avatar", c.param("avatar"));
            comment.put("comment", c.param("comment"));
            comment.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comment.put("likes", new JSONArray());
            comments.add(comment);
            ok(c, true);
        });
        r.on("appapi/video/likeVideoComment", c -> {
            JSONObject comment = comment(c);
            if (comment != null) {
                JSONArray likes = comment.getJSONArray("likes");
                likes.remove(c.param("user_number"));
                if ("1".equals(c.param("is_like"))) {
                    likes.add(c.param("user_number"));
                }
            }
            ok(c, comment != null);
        });
        r.on("appapi/video/delVideoComment", c -> {
            JSONObject comment = comment(c);
            boolean own = comment != null && c.param("user_number").equals(comment.getString("userNumber"));
            if (own) {
                list(video(c), "comments").remove(comment);
            }
            ok(c, own);
        });
    }

    /** The extras of the room the call names (video_id or room_id), when the call brings its token. */
    private static JSONObject video(Call c) {
        String id = c.param("video_id") != null ? c.param("video_id") : c.param("room_id");
        JSONObject room = PlaybackRoutes.room(id);
        String auth = c.header("Authorization");
        String token = auth != null ? auth.replaceFirst("^Bearer ", "") : c.param("token");
        if (room == null || !room.getString("baijiayunToken").equals(token)) {
            throw new Refused();
        }
        JSONObject v = Store.find("playbackExtras", "roomId", id);
        if (v == null) {
            v = new JSONObject(true).fluentPut("roomId", id);
            Store.list("playbackExtras").add(v);
        }
        return v;
    }

    private static class Refused extends RuntimeException {
    }

    private static JSONArray list(JSONObject v, String key) {
        if (v.getJSONArray(key) == null) {
            v.put(key, new JSONArray());
        }
        return v.getJSONArray(key);
    }

    private static void ok(Call c, Object data) {
        c.reply("code", 0, "msg", "", "data", data);
    }

    private static void fail(Call c, int code, String msg) {
        c.reply("code", code, "msg", msg, "data", null);
    }

    // GET playback/ppt/<fid>_<sn>_<page>.png: a plain page picture.
    private static void pptPage(Call c) throws Exception {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, y < 16 ? 0x1E5EFF : 0xF5F5F5);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        c.replyBytes("image/png", out.toByteArray());
    }

    // appapi/video/listVideoComment: the page of comments, pinned first, then newest first.
    private static void comments(Call c) {
        JSONObject v = video(c);
        String viewer = c.param("user_number");
        List<Object> sorted = new ArrayList<>(list(v, "comments"));
        sorted.sort((a, b) -> {
            JSONObject x = (JSONObject) a;
            JSONObject y = (JSONObject) b;
            int top = Boolean.compare(y.getBooleanValue("isTop"), x.getBooleanValue("isTop"));
            return top != 0 ? top : y.getString("updateTime").compareTo(x.getString("updateTime"));
        });
        int page = Integer.parseInt(c.param("page"));
        int size = Integer.parseInt(c.param("page_size"));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(sorted.size(), page * size); i++) {
            JSONObject comment = (JSONObject) ((JSONObject) sorted.get(i)).clone();
            comment.put("isLike", comment.getJSONArray("likes").contains(viewer));
            comment.put("currentUserComment", viewer != null && viewer.equals(comment.getString("userNumber")));
            items.add(comment);
        }
        ok(c, new JSONObject().fluentPut("total", sorted.size()).fluentPut("comments", items));
    }

    private static JSONObject comment(Call c) {
        for (Object o : list(video(c), "comments")) {
            if (((JSONObject) o).getString("id").equals(c.param("comment_id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
