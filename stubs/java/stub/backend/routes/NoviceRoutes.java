/*
 * Backend stand-in, the novice camp (NoviceRegistrationFragment, FindOutActivity, SummaryActivity)
 * and buying a course: submitting creates a waiting order, and its Alipay order string is
 * unsigned; nothing here ever marks an order paid (there is no payment service). Seed areas:
 * "novice": {courseId, courseName, payPrice, terms, recordUri, shareUrl, tip, rule, wechat, wechatNumber,
 * images: [{imageUrl, courseId}], subjects: [{type (1 to 5), name, title, tip, stages: [{noviceUserId, title,
 * previewPaperId, reviewPaperId, recordUri}]}]} (the last stage of a subject is its summary);
 * "noviceProgress": [{userId, noviceUserId, previewPracticeId, previewPracticeStatus, videoStatus,
 * reviewPracticeId, reviewPracticeStatus}]; a paper's result is read from its practice (PracticeRoutes).
 * Handing in a novice practice marks its stage's paper done; api/novice-video marks the stage's video watched.
 * The camp is bought when the user has a payed order of its course. A stage opens when the one
 * before it is done (both papers and the video; type 5 has no after-class paper), a summary when
 * all stages of its subject are done; reading the summary completes it.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class NoviceRoutes {

    public static void register(BackendServer.Router r) {
        r.on("api/novice-registration", c -> {
            JSONObject novice = Store.object("novice");
            c.reply("msg", "success", "code", 200, "noviceApply", Store.obj("courseId", novice.get("courseId"),
                    "purchased", purchased(c.user()), "payPrice", novice.get("payPrice"), "terms", novice.get("terms"),
                    "recordUri", PlaybackRoutes.link(novice.getString("recordUri")), "shareUrl", novice.get("shareUrl")));
        });
        r.on("api/novice-boat-act", NoviceRoutes::boatAct);
        r.on("api/novice-activity-detail", NoviceRoutes::activityDetail);
        r.on("api/novice-summary", NoviceRoutes::summary);
        r.on("api/novice-summary-pdf", c -> {
            JSONObject subject = subject(c.param("type"));
            if (subject == null) {
                c.status(404).reply("message", "科目不存在");
                return;
            }
            List<String> lines = new ArrayList<>();
            lines.add(subject.getString("title"));
            lines.add("要点：" + subject.getString("tip"));
            JSONArray stages = subject.getJSONArray("stages");
            for (int i = 0; i < stages.size() - 1; i++) {
                lines.add("第" + (i + 1) + "关：" + stages.getJSONObject(i).getString("title"));
            }
            c.replyBytes("application/pdf", OrderRoutes.pdf(lines, null));
        });
        // POST JSON {noviceUserId}: {success, message}; the stage's video counts as watched
        r.on("api/novice-video", c -> {
            JSONObject body = c.json();
            boolean stage = stage(body.getString("noviceUserId")) != null;
            if (stage) {
                mine(c.user(), body.get("noviceUserId")).put("videoStatus", true);
            }
            c.common(stage, stage ? "已观看" : "关卡不存在");
        });
        r.on("api/submit-order", NoviceRoutes::submitOrder);
        r.on("api/get-order-page", NoviceRoutes::orderPage);
    }

    private static boolean purchased(JSONObject user) {
        for (Object o : Store.where("orders", "userId", user.get("userId"))) {
            JSONObject order = (JSONObject) o;
            if (order.getString("courseId").equals(Store.object("novice").getString("courseId"))
                    && "payed".equals(order.getString("payStatusEnum"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject progress(JSONObject user, Object noviceUserId) {
        JSONObject p = Store.own("noviceProgress", "noviceUserId", noviceUserId, user);
        return p != null ? p : Store.obj("noviceUserId", noviceUserId);
    }

    /** The user's progress in the stage, added if there is none yet. */
    private static JSONObject mine(JSONObject user, Object noviceUserId) {
        JSONObject p = Store.own("noviceProgress", "noviceUserId", noviceUserId, user);
        if (p == null) {
            p = Store.obj("userId", user.get("userId"), "noviceUserId", Integer.parseInt(String.valueOf(noviceUserId)));
            Store.list("noviceProgress").add(p);
        }
        return p;
    }

    /** The stage with the id, or null. */
    private static JSONObject stage(String noviceUserId) {
        for (Object o : Store.object("novice").getJSONArray("subjects")) {
            for (Object s : ((JSONObject) o).getJSONArray("stages")) {
                if (((JSONObject) s).getString("noviceUserId").equals(noviceUserId)) {
                    return (JSONObject) s;
                }
            }
        }
        return null;
    }

    /** A novice practice handed in: its paper's stage keeps it, done when finished. */
    static void practiced(JSONObject user, JSONObject practice, boolean finish) {
        for (Object o : Store.object("novice").getJSONArray("subjects")) {
            for (Object s : ((JSONObject) o).getJSONArray("stages")) {
                JSONObject stage = (JSONObject) s;
                for (String paper : new String[]{"preview", "review"}) {
                    if (stage.getIntValue(paper + "PaperId") == practice.getIntValue("relateId")) {
                        JSONObject p = mine(user, stage.get("noviceUserId"));
                        p.put(paper + "PracticeId", practice.get("practiceId"));
                        p.put(paper + "PracticeStatus", finish);
                    }
                }
            }
        }
    }

    /** One subject's stages as the stage map reads them, locks worked out. */
    private static JSONArray stages(JSONObject user, JSONObject subject, boolean purchased) {
        JSONArray stages = new JSONArray();
        boolean open = purchased;
        JSONArray list = subject.getJSONArray("stages");
        for (int i = 0; i < list.size(); i++) {
            JSONObject p = progress(user, list.getJSONObject(i).get("noviceUserId"));
            boolean review = p.getBooleanValue("reviewPracticeStatus")
                    || i < list.size() - 1 && subject.getIntValue("type") == 5 && p.getBooleanValue("videoStatus");
            stages.add(Store.obj("noviceUserId", p.get("noviceUserId"), "lock", !open,
                    "previewPracticeStatus", p.getBooleanValue("previewPracticeStatus"),
                    "videoStatus", p.getBooleanValue("videoStatus"), "reviewPracticeStatus", review));
            open = open && p.getBooleanValue("previewPracticeStatus") && p.getBooleanValue("videoStatus") && review;
        }
        return stages;
    }

    // GET, signed in: {noviceApply: {tip, rule, noviceUserList: [{name, lock, noviceUserModelList}]}}
    private static void boatAct(Call c) {
        JSONObject user = c.user();
        JSONObject novice = Store.object("novice");
        boolean purchased = purchased(user);
        JSONArray subjects = new JSONArray();
        for (Object o : novice.getJSONArray("subjects")) {
            JSONObject subject = (JSONObject) o;
            subjects.add(Store.obj("name", subject.get("name"), "lock", !purchased, "noviceUserModelList", stages(user, subject, purchased)));
        }
        c.reply("noviceApply", Store.obj("tip", novice.get("tip"), "rule", novice.get("rule"), "noviceUserList", subjects));
    }

    // GET ?noviceUserId= : {activityDetail: the stage with the user's papers and video}
    private static void activityDetail(Call c) {
        JSONObject user = c.user();
        JSONObject novice = Store.object("novice");
        for (Object o : novice.getJSONArray("subjects")) {
            JSONObject subject = (JSONObject) o;
            for (Object s : subject.getJSONArray("stages")) {
                JSONObject stage = (JSONObject) s;
                if (stage.getString("noviceUserId").equals(c.param("noviceUserId"))) {
                    int type = subject.getIntValue("type");
                    JSONObject p = progress(user, stage.get("noviceUserId"));
                    JSONObject detail = Store.obj("noviceUserId", stage.get("noviceUserId"), "title", stage.get("title"),
                            "rule", novice.get("rule"), "type", type,
                            "recordUri", PlaybackRoutes.link(stage.containsKey("recordUri") ? stage.getString("recordUri") : novice.getString("recordUri")),
                            "previewPaperId", stage.getIntValue("previewPaperId"), "previewPracticeId", p.getIntValue("previewPracticeId"),
                            "previewPracticeStatus", p.getBooleanValue("previewPracticeStatus"), "videoStatus", p.getBooleanValue("videoStatus"),
                            "reviewPaperId", stage.getIntValue("reviewPaperId"), "reviewPracticeId", p.getIntValue("reviewPracticeId"),
                            "reviewPracticeStatus", p.getBooleanValue("reviewPracticeStatus"), "noviceImageList", novice.get("images"));
                    for (String paper : new String[]{"preview", "review"}) {
                        JSONObject practice = Store.own("practices", "practiceId", p.get(paper + "PracticeId"), user);
                        if (type != 5 && p.getBooleanValue(paper + "PracticeStatus") && practice != null) {
                            int correct = 0;
                            for (Object i : practice.getJSONArray("items")) {
                                correct += "correct".equals(((JSONObject) i).getString("detailStatus")) ? 1 : 0;
                            }
                            detail.put(paper + "PracticeDetail", Store.obj("correctCount", correct, "questionCount",
                                    practice.getJSONArray("items").size(), "minutes", (practice.getIntValue("totalSecond") + 59) / 60 + "分钟"));
                        }
                    }
                    c.reply("activityDetail", detail);
                    return;
                }
            }
        }
        c.status(404).reply("message", "关卡不存在");
    }

    // GET ?type= : {msg, noviceSummary: {tip, wechat, wechatNumber, pdfUrl, noviceImageList}}
    private static void summary(Call c) {
        JSONObject user = c.user();
        JSONObject novice = Store.object("novice");
        JSONObject subject = subject(c.param("type"));
        if (subject == null) {
            c.reply("msg", "科目不存在");
            return;
        }
        JSONArray stages = stages(user, subject, purchased(user));
        JSONObject last = stages.getJSONObject(stages.size() - 1);
        if (last.getBooleanValue("lock")) {
            c.reply("msg", "请先完成本科目的全部关卡");
            return;
        }
        if (Store.own("noviceProgress", "noviceUserId", last.get("noviceUserId"), user) == null) {
            Store.list("noviceProgress").add(Store.obj("userId", user.get("userId"), "noviceUserId", last.get("noviceUserId"),
                    "previewPracticeStatus", true, "videoStatus", true, "reviewPracticeStatus", true));
        }
        c.reply("msg", "success", "noviceSummary", Store.obj("tip", subject.get("tip"), "wechat", novice.get("wechat"),
                "wechatNumber", novice.get("wechatNumber"),
                "pdfUrl", BackendServer.baseUrl() + "api/novice-summary-pdf?type=" + subject.get("type"),
                "noviceImageList", novice.get("images")));
    }

    private static JSONObject subject(String type) {
        for (Object o : Store.object("novice").getJSONArray("subjects")) {
            if (((JSONObject) o).getString("type").equals(type)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // POST form courseId, payChannel, deviceType: {common: {success, message = serialNumber}, groupToken};
    // a waiting order of the course is reused
    private static void submitOrder(Call c) {
        JSONObject user = c.user();
        String courseId = c.param("courseId");
        JSONObject novice = Store.object("novice");
        JSONObject course = novice.getString("courseId").equals(courseId)
                ? Store.obj("name", novice.get("courseName"), "price", novice.get("payPrice"))
                : Store.find("packageCourses", "courseId", courseId);
        JSONObject order = null;
        for (Object o : Store.where("orders", "userId", user.get("userId"))) {
            JSONObject mine = (JSONObject) o;
            if (mine.getString("courseId").equals(courseId) && "payed,waiting".contains(mine.getString("payStatusEnum"))) {
                order = mine;
            }
        }
        if (course == null || order != null && "payed".equals(order.getString("payStatusEnum"))) {
            c.reply("common", Store.obj("success", false, "message", course == null ? "课程不存在" : "您已购买该课程"), "groupToken", "");
            return;
        }
        if (order == null) {
            int orderId = Store.nextId("orders", "orderId");
            LocalDateTime now = LocalDateTime.now();
            order = Store.obj("orderId", orderId, "userId", user.get("userId"),
                    "serialNumber", "ZH" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", orderId),
                    "courseId", Integer.parseInt(courseId), "courseName", course.get("name"), "price", course.get("price"),
                    "orderTime", now.format(OrderRoutes.TIME), "payStatusEnum", "waiting", "payChannel", c.param("payChannel"));
            Store.list("orders").add(order);
        }
        c.reply("common", Store.obj("success", true, "message", order.get("serialNumber")), "groupToken", "");
    }

    // GET ?serialNumber= : {success, message = the Alipay order string} for the user's waiting order
    private static void orderPage(Call c) throws Exception {
        JSONObject order = Store.own("orders", "serialNumber", c.param("serialNumber"), c.user());
        if (order == null || !"waiting".equals(order.getString("payStatusEnum"))) {
            c.common(false, "订单不存在或已支付");
            return;
        }
        String biz = JSON.toJSONString(Store.obj("out_trade_no", order.get("serialNumber"), "total_amount", order.get("price"),
                "subject", order.get("courseName"), "product_code", "QUICK_MSECURITY_PAY"));
        c.common(true, "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + URLEncoder.encode(LocalDateTime.now().format(OrderRoutes.TIME), "UTF-8") + "&version=1.0");
    }
}
