/*
 * Backend stand-in, settings and profile: app update check, feedback, nickname, study targets,
 * a target's papers, and the course information forms. Seed areas:
 * "appVersion": {latest, apk (path under the base URL)};
 * "feedbacks": [{feedbackId, userId, content, submitTime}];
 * "studyTargets": [{studyTargetId, name, createTime}];
 * "provincePapers": [{paperId, studyTargetId, way (1, 2, 3), name, type, pdfUri, practiceTotalCount,
 * personPracticeCount, averageScore}];
 * "informations": [{brushInformationId, userId, courseId, courseName, type, ...the submitted form}]; a
 * submitted form leaves the user's courseInformationList (the forms api/user-info asks for).
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class SettingRoutes {

    public static void register(BackendServer.Router r) {
        r.on("api/check-app-version", SettingRoutes::checkVersion);
        r.on("api/feedback", SettingRoutes::feedback);
        r.on("api/update-nickname", SettingRoutes::updateNickname);
        r.on("api/study-target-list", c -> c.reply(Store.list("studyTargets")));
        r.on("api/set-study-target", SettingRoutes::setStudyTarget);
        r.on("api/province-papers", SettingRoutes::provincePapers);
        r.on("api/gain-information", c -> {
            JSONObject form = information(c.user(), c.param("courseId"));
            if (form != null) {
                c.reply(form);
            }
        });
        r.on("api/submit-information", SettingRoutes::submitInformation);
    }

    // GET ?version= : {success = a newer version exists, message = its download address}
    private static void checkVersion(Call c) {
        JSONObject latest = Store.object("appVersion");
        boolean newer = compare(latest.getString("latest"), c.param("version")) > 0;
        c.common(newer, newer ? BackendServer.baseUrl() + latest.getString("apk") : "已经是最新版");
    }

    /** Compares dotted version numbers part by part; a missing or non-numeric part counts as 0. */
    private static int compare(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d{1,9}") ? Integer.parseInt(parts[i]) : 0;
    }

    // POST form content: {success, message}
    private static void feedback(Call c) {
        JSONObject user = c.user();
        String content = c.param("content");
        if (content == null || content.isEmpty()) {
            c.common(false, "您还没有填写内容呢");
            return;
        }
        JSONObject feedback = new JSONObject(true);
        feedback.put("feedbackId", Store.nextId("feedbacks", "feedbackId"));
        feedback.put("userId", user.getIntValue("userId"));
        feedback.put("content", content);
        feedback.put("submitTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        Store.list("feedbacks").add(feedback);
        c.common(true, "感谢您的反馈");
    }

    // POST form nickname: {success, message}; api/user-info returns the new name
    private static void updateNickname(Call c) {
        JSONObject user = c.user();
        String nickname = c.param("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            c.common(false, "昵称不能为空");
        } else {
            user.put("nickname", nickname.trim());
            c.common(true, "修改成功");
        }
    }

    // POST form studyTargetId: {success, message}; becomes the user's studyTargetId
    private static void setStudyTarget(Call c) {
        JSONObject user = c.user();
        JSONObject target = Store.find("studyTargets", "studyTargetId", c.param("studyTargetId"));
        if (target == null) {
            c.common(false, "学习目标不存在");
        } else {
            user.put("studyTargetId", target.getIntValue("studyTargetId"));
            c.common(true, "设置成功");
        }
    }

    // GET ?province= (a study target id) &way= : [paper] of that target and way
    private static void provincePapers(Call c) {
        JSONArray papers = new JSONArray();
        for (Object o : Store.list("provincePapers")) {
            JSONObject paper = (JSONObject) o;
            if (paper.getString("studyTargetId").equals(c.param("province"))
                    && paper.getString("way").equals(c.param("way"))) {
                papers.add(paper);
            }
        }
        c.reply(papers);
    }

    /** The user's information form for the course, or null. */
    private static JSONObject information(JSONObject user, String courseId) {
        for (Object o : Store.list("informations")) {
            JSONObject form = (JSONObject) o;
            if (form.getIntValue("userId") == user.getIntValue("userId") && form.getString("courseId").equals(courseId)) {
                return form;
            }
        }
        return null;
    }

    // POST JSON InformationBean: {success, message}; kept as the user's form for its course
    private static void submitInformation(Call c) {
        JSONObject user = c.user();
        JSONObject body = c.json();
        JSONObject form = information(user, body.getString("courseId"));
        if (form == null) {
            form = new JSONObject(true);
            form.put("brushInformationId", Store.nextId("informations", "brushInformationId"));
            Store.list("informations").add(form);
        }
        body.remove("brushInformationId");
        form.putAll(body);
        form.put("userId", user.getIntValue("userId"));
        JSONArray asked = user.getJSONArray("courseInformationList");
        if (asked != null) {
            asked.removeIf(o -> ((JSONObject) o).getString("courseId").equals(body.getString("courseId")));
        }
        c.common(true, "提交成功");
    }
}
