/*
 * Backend stand-in, the live service's web host (LPConstants.HOSTS_WEB points at this machine).
 * web/room/studyReport?room_id=&user_number= is the page of a user's study report of a class room:
 * the room's lesson (name, teacher, time, length and state) and the tasks after it. The room is a
 * lesson's baijiayunRoomId; an unknown room answers 404.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class LiveWebRoutes {

    public static void register(BackendServer.Router r) {
        r.on("web/room/studyReport", LiveWebRoutes::studyReport);
    }

    private static void studyReport(Call c) {
        JSONObject lesson = Store.find("lessons", "baijiayunRoomId", c.param("room_id"));
        if (lesson == null) {
            c.status(404);
            HomeRoutes.page(c, "学习报告", "<p>没有该教室的学习报告</p>");
            return;
        }
        String status = CourseRoutes.status(lesson);
        StringBuilder body = new StringBuilder("<p>学员：" + HomeRoutes.escape(c.param("user_number")) + "</p><p>主讲："
                + HomeRoutes.escape(lesson.getString("teacher")) + "</p><p>时间：" + lesson.getString("startTime") + "，"
                + lesson.getIntValue("minutes") + "分钟（" + ("unStart".equals(status) ? "未开始" : "doing".equals(status) ? "进行中" : "已结束") + "）</p>");
        JSONObject tasks = lesson.getJSONObject("tasks");
        JSONArray after = tasks == null ? null : tasks.getJSONArray("afterClass");
        body.append("<h3>课后任务</h3>");
        if (after == null || after.isEmpty()) {
            body.append("<p>无</p>");
        } else {
            for (Object task : after) {
                body.append("<p>").append(HomeRoutes.escape(((JSONObject) task).getString("name"))).append("</p>");
            }
        }
        HomeRoutes.page(c, "学习报告：" + lesson.getString("name"), body.toString());
    }
}
