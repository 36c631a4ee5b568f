/*
 * Backend stand-in, home page (HomeFragment, the notice strip of MyFragment and DetailActivity,
 * QuestionBankFragment's menu, MockActivity, the hosted-class page). Seed areas:
 * "home": {serviceText, coursePackageId (the hosted class's package)};
 * "banners": [{headImageUri, linkType (course, mock, qqGroup, coupon, url), linkContent}];
 * "coursePackages": [{coursePackageId, name, imageUri}];
 * "packageCourses": [{courseId, coursePackageId, ...the fields of Bean/PackageCourseBean}];
 * "topicMenu": {xingCe, shenLun, mianShi};
 * "mocks": [{mockId, name, subject, startTime, endTime, questionCount, minutes, description}].
 * The notice strip shows the user's unread messages of MessageRoutes' area "messages".
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class HomeRoutes {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public static void register(BackendServer.Router r) {
        r.on("api/home-index", HomeRoutes::homeIndex);
        r.on("api/service-page", HomeRoutes::servicePage);
        r.on("api/package-courses", c -> c.reply(Store.where("packageCourses", "coursePackageId", c.param("coursePackageId"))));
        r.on("api/message-list-url", HomeRoutes::unreadMessages);
        r.on("api/read-message", c -> {
            JSONObject message = Store.own("messages", "messageId", c.param("messageId"), c.user());
            if (message != null) {
                message.put("read", true);
            }
            c.common(message != null, message != null ? "已读" : "消息不存在");
        });
        r.on("api/topic-menu", c -> c.reply(Store.object("topicMenu")));
        r.on("api/mock-page", HomeRoutes::mockPage);
    }

    // GET, signed in: {serviceText, serviceLinkUri, coursePackageId, supervisor, banners, coursePackages}
    private static void homeIndex(Call c) {
        JSONObject home = Store.object("home");
        c.reply("serviceText", home.get("serviceText"), "serviceLinkUri", BackendServer.baseUrl() + "api/service-page",
                "coursePackageId", home.get("coursePackageId"), "supervisor", c.user().getBooleanValue("supervisor"),
                "banners", Store.list("banners"), "coursePackages", Store.list("coursePackages"));
    }

    // GET, signed in: [message], the user's unread messages
    private static void unreadMessages(Call c) {
        JSONArray unread = new JSONArray();
        for (Object o : Store.where("messages", "userId", c.user().get("userId"))) {
            if (!((JSONObject) o).getBooleanValue("read")) {
                unread.add(o);
            }
        }
        c.reply(unread);
    }

    // GET: the hosted class's page, its text and the courses of its package
    private static void servicePage(Call c) {
        JSONObject home = Store.object("home");
        StringBuilder body = new StringBuilder("<p>").append(escape(home.getString("serviceText"))).append("</p>");
        for (Object o : Store.where("packageCourses", "coursePackageId", home.get("coursePackageId"))) {
            JSONObject course = (JSONObject) o;
            body.append("<h3>").append(escape(course.getString("name"))).append("</h3><p>")
                    .append(escape(course.getString("date") + " · " + course.getString("teacher") + " · ¥" + course.getString("price")))
                    .append("</p>");
        }
        page(c, "托管班", body.toString());
    }

    // GET ?mockId=[&type=miniTest]: the mock's page (time, questions, and whether it is open now)
    private static void mockPage(Call c) {
        JSONObject mock = Store.find("mocks", "mockId", c.param("mockId"));
        if (mock == null) {
            c.status(404);
            page(c, "模考", "<p>该模考不存在</p>");
            return;
        }
        String now = LocalDateTime.now().format(MINUTE);
        String state = now.compareTo(mock.getString("startTime")) < 0 ? "未开始"
                : now.compareTo(mock.getString("endTime")) > 0 ? "已结束" : "进行中";
        page(c, ("miniTest".equals(c.param("type")) ? "小测：" : "") + mock.getString("name"),
                "<p>科目：" + escape(mock.getString("subject")) + "</p><p>时间：" + mock.getString("startTime") + " 至 "
                        + mock.getString("endTime") + "（" + state + "）</p><p>共" + mock.getIntValue("questionCount")
                        + "题，限时" + mock.getIntValue("minutes") + "分钟</p><p>" + escape(mock.getString("description")) + "</p>");
    }

    static void page(Call c, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h2>" + escape(title) + "</h2>" + body + "</body></html>";
        c.replyBytes("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
