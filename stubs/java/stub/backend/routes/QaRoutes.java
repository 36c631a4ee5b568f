/*
 * Backend stand-in, questions and answers (NewQuestionActivity's lists, QuestionItemActivity,
 * QuizActivity): questions filed under a course and a knowledge point, answers by teachers and
 * students, the filters' choices. Seed area "questionAnswers": [{questionAnswerId, parentId (0 =
 * a question, else the question answered), userId (0 = a teacher), userName and userType (a
 * teacher's; a user's come from "users"), courseId, knowledgeId, content, imageUris: [{original}],
 * audioUri (a path under the base URL or ""), createTime, open}]. Needs a signed-in user.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class QaRoutes {
    private static final int PAGE_SIZE = 20;

    public static void register(BackendServer.Router r) {
        r.on("api/question-combo-box", c -> c.reply(comboBox(c.user(), true)));
        r.on("api/combo-box", c -> c.reply(comboBox(c.user(), false)));
        r.on("api/question-answer-list", QaRoutes::list);
        r.on("api/question-answer-list-url", QaRoutes::list);
        r.on("api/question-answer-detail", QaRoutes::detail);
        r.on("api/question-answer-submit", QaRoutes::submit);
    }

    // {courses: [{courseId, name}] the user bought, knowledgeList: [{knowledgeId, name}] the top
    // knowledge points}; as filters, each list begins with "all" (id 0)
    private static JSONObject comboBox(JSONObject user, boolean filter) {
        JSONArray courses = new JSONArray();
        JSONArray points = new JSONArray();
        if (filter) {
            courses.add(Store.obj("courseId", 0, "name", "全部课程"));
            points.add(Store.obj("knowledgeId", 0, "name", "全部知识点"));
        }
        for (Object o : Store.where("orders", "userId", user.get("userId"))) {
            JSONObject order = (JSONObject) o;
            JSONObject course = Store.find("courses", "courseId", order.get("courseId"));
            if ("payed".equals(order.getString("payStatusEnum")) && course != null) {
                courses.add(CardRoutes.pick(course, "courseId", "name"));
            }
        }
        for (Object o : Store.list("knowledges")) {
            points.add(CardRoutes.pick((JSONObject) o, "knowledgeId", "name"));
        }
        return Store.obj("courses", courses, "knowledgeList", points);
    }

    // GET ?courseId= &knowledgeId= (0 = any) &my= (1 = the user's own) &pageIndex= [&keyword=]:
    // {dataList: [question]}, newest first
    private static void list(Call c) {
        JSONObject user = c.user();
        String keyword = c.param("keyword") == null ? "" : c.param("keyword").trim();
        int courseId = number(c.param("courseId"));
        int knowledgeId = number(c.param("knowledgeId"));
        PracticeRoutes.Knowledges tree = new PracticeRoutes.Knowledges();
        List<JSONObject> found = new ArrayList<>();
        for (Object o : Store.where("questionAnswers", "parentId", 0)) {
            JSONObject q = (JSONObject) o;
            if ((courseId == 0 || q.getIntValue("courseId") == courseId)
                    && (knowledgeId == 0 || tree.under(q.getIntValue("knowledgeId"), knowledgeId))
                    && (!"1".equals(c.param("my")) || q.getIntValue("userId") == user.getIntValue("userId"))
                    && q.getString("content").contains(keyword)) {
                found.add(q);
            }
        }
        // times are to the minute: within one, the later asked (the higher id) comes first
        found.sort(Comparator.comparing((JSONObject q) -> q.getString("createTime"))
                .thenComparing(q -> q.getIntValue("questionAnswerId")).reversed());
        int page = Math.max(1, number(c.param("pageIndex")));
        JSONArray list = new JSONArray();
        for (JSONObject q : found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE))) {
            list.add(shown(q));
        }
        c.reply("dataList", list);
    }

    // GET ?questionAnswerId=: {question, answers (oldest first)}
    private static void detail(Call c) {
        c.user();
        JSONObject q = Store.find("questionAnswers", "questionAnswerId", number(c.param("questionAnswerId")));
        if (q == null || q.getIntValue("parentId") != 0) {
            c.status(404).reply("message", "问题不存在");
            return;
        }
        JSONArray answers = new JSONArray();
        for (Object o : Store.where("questionAnswers", "parentId", q.get("questionAnswerId"))) {
            answers.add(shown((JSONObject) o));
        }
        c.reply("question", shown(q), "answers", answers);
    }

    // POST JSON {type (question, answer), content, audioUri, imageUris: [{imageUri, name}],
    // questionAnswerId (the question answered), courseId, knowledgeId}: {success, message}
    private static void submit(Call c) {
        JSONObject user = c.user();
        JSONObject body = c.json();
        String content = body.getString("content");
        JSONObject question = Store.find("questionAnswers", "questionAnswerId", body.getIntValue("questionAnswerId"));
        boolean answer = "answer".equals(body.getString("type"));
        if (content == null || content.trim().isEmpty()) {
            c.common(false, "内容不能为空");
            return;
        }
        if (answer && (question == null || question.getIntValue("parentId") != 0 || !question.getBooleanValue("open"))) {
            c.common(false, "该问题已关闭");
            return;
        }
        JSONArray images = new JSONArray();
        JSONArray sent = body.getJSONArray("imageUris");
        for (Object o : sent == null ? new JSONArray() : sent) {
            images.add(Store.obj("original", ((JSONObject) o).getString("imageUri")));
        }
        Store.list("questionAnswers").add(Store.obj("questionAnswerId", Store.nextId("questionAnswers", "questionAnswerId"),
                "parentId", answer ? question.getIntValue("questionAnswerId") : 0, "userId", user.get("userId"),
                "userName", "", "userType", "user",
                "courseId", answer ? question.get("courseId") : body.getIntValue("courseId"),
                "knowledgeId", answer ? question.get("knowledgeId") : body.getIntValue("knowledgeId"),
                "content", content, "imageUris", images, "audioUri", body.getString("audioUri") == null ? "" : body.getString("audioUri"),
                "createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "open", true));
        c.common(true, "提交成功");
    }

    /** A question or answer as Bean/QuestionAnswer reads it. */
    private static JSONObject shown(JSONObject q) {
        JSONObject author = Store.find("users", "userId", q.get("userId"));
        return Store.obj("questionAnswerId", q.get("questionAnswerId"), "content", q.get("content"),
                "userName", author == null ? q.get("userName") : author.get("nickname"), "userType", q.get("userType"),
                "userHeadImageUri", author == null ? "" : CardRoutes.url(author.getString("headImageUri")),
                "createTime", q.get("createTime"), "audioUri", CardRoutes.url(q.getString("audioUri")), "open", q.get("open"),
                "answerCount", Store.where("questionAnswers", "parentId", q.get("questionAnswerId")).size(), "imageUris", q.get("imageUris"));
    }

    private static int number(String value) {
        return value == null || !value.matches("\\d{1,9}") ? 0 : Integer.parseInt(value);
    }
}
