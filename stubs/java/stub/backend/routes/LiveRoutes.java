/*
 * Stand-in for the live-class maker's live server (can't be had), the room data the live-core
 * stand-in asks for as it enters a room: "live/room?joinCode=" answers {code, msg, data} (code 0 =
 * success) with the room of the lesson whose student join code (baijiayunStudentCode) it is: its
 * number (roomId, the lesson's baijiayunRoomId) and the lesson's "liveRoom" {templateType (LIVE_SHOW, VIDEO, DOUBLE_CAMERA, SINGLE_VIDEO), partnerConfig
 * {the partner settings, e.g. enableLiveSellInteractionLike}}; a lesson without one is a plain room. A join code of no lesson answers code 404.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONObject;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class LiveRoutes {

    public static void register(BackendServer.Router r) {
        r.on("live/room", LiveRoutes::room);
    }

    private static void room(Call c) {
        JSONObject lesson = Store.find("lessons", "baijiayunStudentCode", c.param("joinCode"));
        if (lesson == null) {
            c.reply("code", 404, "msg", "参加码无效，找不到教室", "data", null);
            return;
        }
        JSONObject room = lesson.containsKey("liveRoom") ? new JSONObject(lesson.getJSONObject("liveRoom")) : new JSONObject();
        room.put("roomId", lesson.getLongValue("baijiayunRoomId"));
        c.reply("code", 0, "msg", "", "data", room);
    }
}
