/*
 * Backend stand-in, question practice (newTopic.NewTopicActivity, the answer sheet and report,
 * ArgumentActivity, ExerciseActivity's records, wrong-question, favorite and note trees): builds
 * practices from the question bank, checks the answers handed in against the right ones, and
 * computes reports, records, trees and statistics from the users' practices. Seed areas:
 * "knowledges" (QuestionRoutes' knowledge tree);
 * "bankQuestions": [{questionId, type (single, multiple, shortAnswer), knowledgeId, paperId (a
 * provincePapers paper or 0), materialId (0 = none), stem, options: [{key, value}], rightAnswer
 * ("A" or "A,C"), parse, source}] in paper order; "bankMaterials": [{materialId, name, describe}];
 * "practices": [{practiceId, userId, type, relateId (knowledge or paper), name, tags, status (new,
 * pause, finish), totalSecond, submitTime, superTaskId, items: [{questionId, userAnswer,
 * detailStatus (correct, incorrect, none)}]}], items in page order;
 * "wrongQuestions", "favoriteQuestions": [{userId, questionId}]; "questionNotes": [{userId,
 * questionId, note}]; "knowledgeCourses": {top knowledgeId: [courseId]} recommended in reports;
 * "mockApplies": [{userId, mockId}] (mocks of HomeRoutes). Needs a signed-in user.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class PracticeRoutes {
    private static final int PAGE_SIZE = 20;
    /** The PDFs made for records and wrong-question exports, by name, served under api/practice-pdf/. */
    private static final Map<String, byte[]> pdfs = new HashMap<>();

    public static void register(BackendServer.Router r) {
        pdfs.clear();
        r.on("api/practice-questions", PracticeRoutes::questions);
        r.on("api/practice-submit", PracticeRoutes::submit);
        r.on("api/practice-report", PracticeRoutes::report);
        r.on("api/essay-questions", PracticeRoutes::essays);
        r.on("api/favorite-question", PracticeRoutes::favorite);
        r.on("api/check-answer", PracticeRoutes::corrected);
        r.on("api/report-correct", PracticeRoutes::corrected);
        r.on("api/add-note", PracticeRoutes::addNote);
        r.on("api/delete-note", PracticeRoutes::deleteNote);
        r.on("api/wrong-knowledge-tree", c -> c.reply(tree(c.user(), "wrongQuestions")));
        r.on("api/favorite-knowledge-tree", c -> c.reply(tree(c.user(), "favoriteQuestions")));
        r.on("api/note-knowledge-tree", c -> c.reply(tree(c.user(), "questionNotes")));
        r.on("api/get-paper-tags", PracticeRoutes::paperTags);
        r.on("api/special-record", c -> records(c, "special", "wrong"));
        r.on("api/paper-record", c -> records(c, "combo", "inspector", "novice"));
        r.on("api/record-pdf", PracticeRoutes::recordPdf);
        r.on("api/export-wrong-pdf", PracticeRoutes::exportWrongPdf);
        r.on("api/practice-pdf/", c -> {
            byte[] pdf = pdfs.get(c.path.substring(c.path.lastIndexOf('/') + 1));
            if (pdf == null) {
                c.status(404).reply("message", "no such file");
            } else {
                c.replyBytes("application/pdf", pdf);
            }
        });
        r.on("api/mock-status", c -> c.common(!Store.list("mocks").isEmpty(), "模考"));
        r.on("api/mock-record-list", PracticeRoutes::mockRecords);
    }

    /** The knowledge tree by id, with each point's parent (0 for a top point). */
    static class Knowledges {
        final Map<Integer, JSONObject> points = new LinkedHashMap<>();
        final Map<Integer, Integer> parents = new HashMap<>();

        Knowledges() {
            add(Store.list("knowledges"), 0);
        }

        private void add(JSONArray list, int parent) {
            for (Object o : list == null ? new JSONArray() : list) {
                JSONObject point = (JSONObject) o;
                points.put(point.getIntValue("knowledgeId"), point);
                parents.put(point.getIntValue("knowledgeId"), parent);
                add(point.getJSONArray("children"), point.getIntValue("knowledgeId"));
            }
        }

        boolean under(int id, int ancestor) {
            for (Integer k = id; k != null && k != 0; k = parents.get(k)) {
                if (k == ancestor) {
                    return true;
                }
            }
            return false;
        }

        int top(int id) {
            while (parents.getOrDefault(id, 0) != 0) {
                id = parents.get(id);
            }
            return id;
        }

        String name(int id) {
            JSONObject point = points.get(id);
            return point == null ? "" : point.getString("name");
        }
    }

    private static int intParam(Call c, String name) {
        String value = c.param(name);
        return value == null || !value.matches("-?\\d{1,9}") ? 0 : Integer.parseInt(value);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static JSONObject question(int questionId) {
        return Store.find("bankQuestions", "questionId", questionId);
    }

    private static boolean choice(JSONObject q) {
        return !"shortAnswer".equals(q.getString("type"));
    }

    /** The question ids the user keeps in one of the per-user sets (wrong, favorite, note). */
    private static Set<Integer> userSet(JSONObject user, String area) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Object o : Store.where(area, "userId", user.get("userId"))) {
            ids.add(((JSONObject) o).getIntValue("questionId"));
        }
        return ids;
    }

    /** The user's practice with the id, or null. */
    private static JSONObject practice(JSONObject user, int practiceId) {
        return Store.own("practices", "practiceId", practiceId, user);
    }

    // GET ?type= &id= &count= &tags= [&superTaskId=]: {practiceId, totalSecond, abstractQuestions}.
    // special (knowledge), combo/inspector/novice (paper), wrong (knowledge) start a new practice;
    // specialRecord/paper continue and answer shows one of the user's practices (id = practiceId);
    // favorite/note (knowledge) and search (question) only show questions (practiceId 0).
    private static void questions(Call c) {
        JSONObject user = c.user();
        String type = String.valueOf(c.param("type"));
        int id = intParam(c, "id");
        Knowledges tree = new Knowledges();
        JSONObject practice;
        if (Arrays.asList("specialRecord", "paper", "answer").contains(type)) {
            practice = practice(user, id);
            if (practice == null) {
                c.status(404).reply("message", "练习不存在");
                return;
            }
        } else {
            List<JSONObject> chosen = choose(user, type, id, intParam(c, "count"), c.param("tags"), tree);
            practice = Store.obj("practiceId", 0, "userId", user.get("userId"), "type", type, "relateId", id,
                    "name", "", "tags", c.param("tags") == null ? "" : c.param("tags"), "status", "new",
                    "totalSecond", 0, "submitTime", "", "superTaskId", intParam(c, "superTaskId"), "items", new JSONArray());
            for (JSONObject q : chosen) {
                practice.getJSONArray("items").add(Store.obj("questionId", q.get("questionId"), "userAnswer", "", "detailStatus", "none"));
            }
            if (!chosen.isEmpty() && Arrays.asList("special", "combo", "inspector", "novice", "wrong").contains(type)) {
                JSONObject paper = Store.find("provincePapers", "paperId", id);
                practice.put("practiceId", Store.nextId("practices", "practiceId"));
                practice.put("name", "special".equals(type) ? tree.name(id) + "专项练习" : "wrong".equals(type)
                        ? tree.name(id) + "错题练习" : paper == null ? "组卷练习" : paper.getString("name"));
                Store.list("practices").add(practice);
            }
        }
        c.reply("practiceId", practice.get("practiceId"), "totalSecond", practice.getIntValue("totalSecond"),
                "abstractQuestions", entries(user, practice, tree));
    }

    /** The bank questions a new practice or a view of questions is made of. */
    private static List<JSONObject> choose(JSONObject user, String type, int id, int count, String tags, Knowledges tree) {
        List<JSONObject> found = new ArrayList<>();
        List<String> tagList = tags == null || tags.isEmpty() ? new ArrayList<>() : Arrays.asList(tags.split(","));
        Set<Integer> set = "wrong".equals(type) ? userSet(user, "wrongQuestions") : "favorite".equals(type)
                ? userSet(user, "favoriteQuestions") : "note".equals(type) ? userSet(user, "questionNotes") : null;
        for (Object o : Store.list("bankQuestions")) {
            JSONObject q = (JSONObject) o;
            int knowledgeId = q.getIntValue("knowledgeId");
            boolean take;
            if ("special".equals(type)) {
                take = choice(q) && tree.under(knowledgeId, id);
            } else if (Arrays.asList("combo", "inspector", "novice").contains(type)) {
                take = q.getIntValue("paperId") == id && (tagList.isEmpty() || tagList.contains(String.valueOf(tree.top(knowledgeId))));
            } else if ("search".equals(type)) {
                take = q.getIntValue("questionId") == id;
            } else {
                take = set != null && set.contains(q.getIntValue("questionId")) && tree.under(knowledgeId, id);
            }
            if (take) {
                found.add(q);
            }
        }
        if ("special".equals(type)) {
            // questions the user has not answered yet come first
            Set<Integer> done = answered(user);
            found.sort((a, b) -> Boolean.compare(done.contains(a.getIntValue("questionId")), done.contains(b.getIntValue("questionId"))));
            found = new ArrayList<>(found.subList(0, Math.min(found.size(), count > 0 ? count : 5)));
        }
        return found;
    }

    /** The questions the user has answered in any practice. */
    private static Set<Integer> answered(JSONObject user) {
        Set<Integer> done = new LinkedHashSet<>();
        for (Object o : Store.where("practices", "userId", user.get("userId"))) {
            for (Object i : ((JSONObject) o).getJSONArray("items")) {
                if (!"none".equals(((JSONObject) i).getString("detailStatus"))) {
                    done.add(((JSONObject) i).getIntValue("questionId"));
                }
            }
        }
        return done;
    }

    /** The practice's questions as the app reads them; questions on one material share one entry. */
    private static JSONArray entries(JSONObject user, JSONObject practice, Knowledges tree) {
        JSONArray entries = new JSONArray();
        JSONObject material = null;
        Set<Integer> favorites = userSet(user, "favoriteQuestions");
        for (Object o : practice.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject q = question(item.getIntValue("questionId"));
            JSONObject entry = entry(user, q, item, practice.getIntValue("practiceId"), favorites, tree);
            int materialId = q.getIntValue("materialId");
            if (materialId == 0) {
                entries.add(entry);
                material = null;
                continue;
            }
            if (material == null || material.getIntValue("questionId") != materialId) {
                JSONObject text = Store.find("bankMaterials", "materialId", materialId);
                material = Store.obj("type", "material", "questionId", materialId, "relateId", practice.get("practiceId"),
                        "questionMaterial", CardRoutes.pick(text, "name", "describe"), "abstractSimpleQuestions", new JSONArray());
                entries.add(material);
            }
            material.getJSONArray("abstractSimpleQuestions").add(entry);
        }
        return entries;
    }

    /** One question with the user's answer, note and favorite mark and the answer statistics. */
    private static JSONObject entry(JSONObject user, JSONObject q, JSONObject item, int relateId, Set<Integer> favorites, Knowledges tree) {
        int questionId = q.getIntValue("questionId");
        JSONObject entry = Store.obj("type", q.get("type"), "questionId", questionId, "relateId", relateId,
                "stem", q.get("stem"), "parse", q.get("parse"), "source", q.get("source"),
                "knowledgeName", tree.name(q.getIntValue("knowledgeId")), "favorite", favorites.contains(questionId));
        if (!choice(q)) {
            return entry;
        }
        JSONObject note = Store.own("questionNotes", "questionId", questionId, user);
        entry.put("note", note == null ? "" : note.getString("note"));
        entry.put("rightAnswer", q.get("rightAnswer"));
        entry.put("userAnswer", item == null ? "" : item.getString("userAnswer"));
        int mine = 0, mineWrong = 0, all = 0, right = 0;
        Map<String, Integer> wrongAnswers = new HashMap<>();
        for (Object o : Store.list("practices")) {
            JSONObject practice = (JSONObject) o;
            for (Object i : practice.getJSONArray("items")) {
                JSONObject answer = (JSONObject) i;
                String status = answer.getString("detailStatus");
                if (answer.getIntValue("questionId") != questionId || "none".equals(status)) {
                    continue;
                }
                boolean own = practice.getIntValue("userId") == user.getIntValue("userId");
                all++;
                mine += own ? 1 : 0;
                if ("correct".equals(status)) {
                    right++;
                } else {
                    mineWrong += own ? 1 : 0;
                    wrongAnswers.merge(answer.getString("userAnswer"), 1, Integer::sum);
                }
            }
        }
        String fallible = "";
        for (Map.Entry<String, Integer> e : wrongAnswers.entrySet()) {
            if (fallible.isEmpty() || e.getValue() > wrongAnswers.get(fallible)) {
                fallible = e.getKey();
            }
        }
        entry.put("practiceFallible", fallible);
        entry.put("personPracticeCount", mine);
        entry.put("personInCorrectCount", mineWrong);
        entry.put("practiceTotalCount", all);
        entry.put("practiceCorrectRate", all == 0 ? 0 : right * 100 / all);
        JSONArray options = new JSONArray();
        List<String> rightKeys = Arrays.asList(q.getString("rightAnswer").split(","));
        for (Object o : q.getJSONArray("options")) {
            JSONObject option = (JSONObject) o;
            options.add(Store.obj("key", option.get("key"), "value", option.get("value"), "right", rightKeys.contains(option.getString("key"))));
        }
        entry.put("questionOptionModels", options);
        return entry;
    }

    // POST JSON {practiceId, practiceStatus (finish, pause), totalSecond, practiceSubmitDetails:
    // [{questionId, relateId, userAnswer, detailStatus}]}: {success, message}. The answers are
    // checked here; a finished practice files its wrong answers among the user's wrong questions.
    private static void submit(Call c) {
        JSONObject user = c.user();
        JSONObject body = c.json();
        JSONObject practice = practice(user, body.getIntValue("practiceId"));
        if (practice == null) {
            c.status(404).reply("message", "练习不存在");
            return;
        }
        if ("finish".equals(practice.getString("status"))) {
            c.common(false, "该练习已交卷");
            return;
        }
        boolean finish = "finish".equals(body.getString("practiceStatus"));
        JSONArray details = body.getJSONArray("practiceSubmitDetails");
        for (Object o : practice.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            for (Object d : details == null ? new JSONArray() : details) {
                JSONObject detail = (JSONObject) d;
                if (detail.getIntValue("questionId") == item.getIntValue("questionId")) {
                    String answer = detail.getString("userAnswer") == null ? "" : detail.getString("userAnswer").trim();
                    item.put("userAnswer", answer);
                    item.put("detailStatus", answer.isEmpty() ? "none"
                            : answer.equals(question(item.getIntValue("questionId")).getString("rightAnswer")) ? "correct" : "incorrect");
                }
            }
            if (finish && "incorrect".equals(item.getString("detailStatus"))
                    && Store.own("wrongQuestions", "questionId", item.get("questionId"), user) == null) {
                Store.list("wrongQuestions").add(Store.obj("userId", user.get("userId"), "questionId", item.get("questionId")));
            }
        }
        practice.put("status", finish ? "finish" : "pause");
        practice.put("totalSecond", body.getIntValue("totalSecond"));
        practice.put("submitTime", now());
        if ("novice".equals(practice.getString("type"))) {
            NoviceRoutes.practiced(user, practice, finish);
        }
        JSONObject task = Store.find("supervisorTasks", "supervisorTaskId", practice.get("superTaskId"));
        JSONObject plan = task == null ? null : Store.find("userSupervisors", "userSupervisorId", task.get("userSupervisorId"));
        if (plan != null && plan.getIntValue("userId") == user.getIntValue("userId")) {
            task.put("practiceId", practice.getIntValue("practiceId"));
            if (finish) {
                task.put("status", 3);
            }
        }
        c.common(true, finish ? "交卷成功" : "已保存，可在我的练习里继续答题");
    }

    // GET ?practiceId=: {name, correctCount, totalCount, totalSecond, practicePowders: [{name,
    // oldPowder, newPowder}], questions: [{knowledgeName, items: [{sort, status}]}],
    // recommendCourses: [{courseId, name, headImageUri}]}
    private static void report(Call c) {
        JSONObject user = c.user();
        JSONObject practice = practice(user, intParam(c, "practiceId"));
        if (practice == null) {
            c.status(404).reply("message", "练习不存在");
            return;
        }
        Knowledges tree = new Knowledges();
        JSONArray items = practice.getJSONArray("items");
        int correct = 0;
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        Set<Integer> tops = new LinkedHashSet<>();
        Set<Integer> weakTops = new LinkedHashSet<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            int knowledgeId = question(item.getIntValue("questionId")).getIntValue("knowledgeId");
            String status = item.getString("detailStatus");
            correct += "correct".equals(status) ? 1 : 0;
            groups.computeIfAbsent(tree.name(knowledgeId).isEmpty() ? "综合" : tree.name(knowledgeId), k -> new JSONArray())
                    .add(Store.obj("sort", i + 1, "status", status));
            if (knowledgeId != 0) {
                tops.add(tree.top(knowledgeId));
                if (!"correct".equals(status)) {
                    weakTops.add(tree.top(knowledgeId));
                }
            }
        }
        JSONArray powders = new JSONArray();
        for (int top : tops) {
            powders.add(Store.obj("name", tree.name(top), "oldPowder", powder(user, top, practice, false, tree),
                    "newPowder", powder(user, top, practice, true, tree)));
        }
        JSONArray questions = new JSONArray();
        groups.forEach((name, list) -> questions.add(Store.obj("knowledgeName", name, "items", list)));
        JSONArray courses = new JSONArray();
        for (int top : weakTops) {
            JSONArray ids = Store.object("knowledgeCourses").getJSONArray(String.valueOf(top));
            for (Object id : ids == null ? new JSONArray() : ids) {
                JSONObject course = Store.find("courses", "courseId", id);
                boolean bought = false;
                for (Object o : Store.where("orders", "courseId", id)) {
                    JSONObject order = (JSONObject) o;
                    bought |= order.getIntValue("userId") == user.getIntValue("userId") && "payed".equals(order.getString("payStatusEnum"));
                }
                if (course != null && !bought && !courses.contains(CardRoutes.pick(course, "courseId", "name", "headImageUri"))) {
                    courses.add(CardRoutes.pick(course, "courseId", "name", "headImageUri"));
                }
            }
        }
        c.reply("name", practice.get("name"), "correctCount", correct, "totalCount", items.size(),
                "totalSecond", practice.getIntValue("totalSecond"), "practicePowders", powders, "questions", questions,
                "recommendCourses", courses);
    }

    /** The user's ability (0-5 dots: the rate of right answers) under a top knowledge point, over
     * the finished practices, with or without the given one. */
    private static int powder(JSONObject user, int top, JSONObject practice, boolean with, Knowledges tree) {
        int answered = 0, right = 0;
        for (Object o : Store.where("practices", "userId", user.get("userId"))) {
            JSONObject p = (JSONObject) o;
            if (!"finish".equals(p.getString("status")) || (!with && p == practice)) {
                continue;
            }
            for (Object i : p.getJSONArray("items")) {
                JSONObject item = (JSONObject) i;
                if (!"none".equals(item.getString("detailStatus"))
                        && tree.under(question(item.getIntValue("questionId")).getIntValue("knowledgeId"), top)) {
                    answered++;
                    right += "correct".equals(item.getString("detailStatus")) ? 1 : 0;
                }
            }
        }
        return answered == 0 ? 0 : right * 5 / answered;
    }

    // GET ?type= (1 knowledge point, 2 paper, 3 favorites under a knowledge point, 4 new-user
    // practice (or paper), 5 search: a question) &id=: {abstractQuestions} of essay (shortAnswer) questions
    private static void essays(Call c) {
        JSONObject user = c.user();
        int type = intParam(c, "type");
        int id = intParam(c, "id");
        Knowledges tree = new Knowledges();
        JSONObject practice = type == 4 ? practice(user, id) : null;
        if (practice != null) {
            c.reply("practiceId", 0, "abstractQuestions", entries(user, practice, tree));
            return;
        }
        Set<Integer> favorites = userSet(user, "favoriteQuestions");
        JSONObject view = Store.obj("practiceId", 0, "items", new JSONArray());
        for (Object o : Store.list("bankQuestions")) {
            JSONObject q = (JSONObject) o;
            boolean take = type == 1 ? tree.under(q.getIntValue("knowledgeId"), id)
                    : type == 3 ? favorites.contains(q.getIntValue("questionId")) && tree.under(q.getIntValue("knowledgeId"), id)
                    : type == 5 ? q.getIntValue("questionId") == id : q.getIntValue("paperId") == id;
            if (take && !choice(q)) {
                view.getJSONArray("items").add(Store.obj("questionId", q.get("questionId")));
            }
        }
        c.reply("practiceId", 0, "abstractQuestions", entries(user, view, tree));
    }

    // POST JSON {questionId, relateId, favorite}: {success, message}
    private static void favorite(Call c) {
        JSONObject user = c.user();
        JSONObject body = c.json();
        if (question(body.getIntValue("questionId")) == null) {
            c.common(false, "题目不存在");
            return;
        }
        JSONObject kept = Store.own("favoriteQuestions", "questionId", body.get("questionId"), user);
        if (body.getBooleanValue("favorite") && kept == null) {
            Store.list("favoriteQuestions").add(Store.obj("userId", user.get("userId"), "questionId", body.getIntValue("questionId")));
        } else if (!body.getBooleanValue("favorite") && kept != null) {
            Store.list("favoriteQuestions").remove(kept);
        }
        c.common(true, body.getBooleanValue("favorite") ? "已收藏" : "已取消收藏");
    }

    // GET ?plan= or ?collectionId= (relateId) &questionSimpleId= &questionType=: the question was
    // answered right again in a wrong-question practice; it leaves the user's wrong questions
    private static void corrected(Call c) {
        JSONObject user = c.user();
        JSONObject q = question(intParam(c, "questionSimpleId"));
        if (q == null) {
            c.common(false, "题目不存在");
            return;
        }
        Store.list("wrongQuestions").remove(Store.own("wrongQuestions", "questionId", q.get("questionId"), user));
        c.common(true, "回答正确");
    }

    // POST JSON {questionId, note}: {code (0 = saved), msg}
    private static void addNote(Call c) {
        JSONObject user = c.user();
        JSONObject body = c.json();
        String text = body.getString("note");
        if (question(body.getIntValue("questionId")) == null || text == null || text.trim().isEmpty()) {
            c.reply("code", 1, "msg", "笔记不能为空");
            return;
        }
        JSONObject note = Store.own("questionNotes", "questionId", body.get("questionId"), user);
        if (note == null) {
            note = Store.obj("userId", user.get("userId"), "questionId", body.getIntValue("questionId"));
            Store.list("questionNotes").add(note);
        }
        note.put("note", text);
        c.reply("code", 0, "msg", "已保存笔记");
    }

    // POST form questionId: {code, msg}
    private static void deleteNote(Call c) {
        JSONObject user = c.user();
        JSONObject note = Store.own("questionNotes", "questionId", c.param("questionId"), user);
        if (note == null) {
            c.reply("code", 1, "msg", "没有该笔记");
            return;
        }
        Store.list("questionNotes").remove(note);
        c.reply("code", 0, "msg", "已删除笔记");
    }

    /**
     * The knowledge points holding any of the user's questions of a set (wrong, favorite, note),
     * with their sub-points: [{knowledgeId, name, count (questions of the set), doneCount (answered
     * by the user), totalCount (in the bank), children}]. Favorite essays show as one point "申论".
     */
    private static JSONArray tree(JSONObject user, String area) {
        Knowledges tree = new Knowledges();
        Set<Integer> set = userSet(user, area);
        Set<Integer> done = answered(user);
        return branch(Store.list("knowledges"), tree, set, done, "favoriteQuestions".equals(area));
    }

    private static JSONArray branch(JSONArray points, Knowledges tree, Set<Integer> set, Set<Integer> done, boolean essaysAsOne) {
        JSONArray branch = new JSONArray();
        for (Object o : points == null ? new JSONArray() : points) {
            JSONObject point = (JSONObject) o;
            int id = point.getIntValue("knowledgeId");
            int count = 0, doneCount = 0, total = 0;
            for (Object b : Store.list("bankQuestions")) {
                JSONObject q = (JSONObject) b;
                if (tree.under(q.getIntValue("knowledgeId"), id)) {
                    total++;
                    count += set.contains(q.getIntValue("questionId")) ? 1 : 0;
                    doneCount += done.contains(q.getIntValue("questionId")) ? 1 : 0;
                }
            }
            if (count == 0) {
                continue;
            }
            boolean essays = essaysAsOne && point.getIntValue("way") == 2;
            branch.add(Store.obj("knowledgeId", id, "name", essays ? "申论" : point.get("name"), "count", count,
                    "doneCount", doneCount, "totalCount", total,
                    "children", essays ? new JSONArray() : branch(point.getJSONArray("children"), tree, set, done, false)));
        }
        return branch;
    }

    // GET ?paperId=: [{key (a top knowledge point's id), value (its name)}] of the paper's questions
    private static void paperTags(Call c) {
        Knowledges tree = new Knowledges();
        Set<Integer> tops = new LinkedHashSet<>();
        for (Object o : Store.where("bankQuestions", "paperId", intParam(c, "paperId"))) {
            int knowledgeId = ((JSONObject) o).getIntValue("knowledgeId");
            if (knowledgeId != 0) {
                tops.add(tree.top(knowledgeId));
            }
        }
        JSONArray tags = new JSONArray();
        for (int top : tops) {
            tags.add(Store.obj("key", String.valueOf(top), "value", tree.name(top)));
        }
        c.reply(tags);
    }

    // GET ?pageIndex=: {totalCount, totalPageCount, dataList: [{practiceId, name, type, status,
    // summary, submitTime, relateKnowledge, url}]}, the user's handed-in practices, newest first
    private static void records(Call c, String... types) {
        JSONObject user = c.user();
        Knowledges tree = new Knowledges();
        List<JSONObject> found = new ArrayList<>();
        for (Object o : Store.where("practices", "userId", user.get("userId"))) {
            JSONObject p = (JSONObject) o;
            if (Arrays.asList(types).contains(p.getString("type")) && !"new".equals(p.getString("status"))) {
                found.add(p);
            }
        }
        found.sort((a, b) -> b.getString("submitTime").compareTo(a.getString("submitTime")));
        int page = Math.max(1, intParam(c, "pageIndex"));
        JSONArray list = new JSONArray();
        for (JSONObject p : found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE))) {
            int correct = 0;
            for (Object i : p.getJSONArray("items")) {
                correct += "correct".equals(((JSONObject) i).getString("detailStatus")) ? 1 : 0;
            }
            List<String> tags = new ArrayList<>();
            for (String tag : p.getString("tags").isEmpty() ? new String[0] : p.getString("tags").split(",")) {
                tags.add(tree.name(Integer.parseInt(tag)));
            }
            list.add(Store.obj("practiceId", p.get("practiceId"), "name", p.get("name"), "type", p.get("type"),
                    "status", p.get("status"), "summary", "答对" + correct + "/" + p.getJSONArray("items").size() + "题",
                    "submitTime", p.get("submitTime"), "relateKnowledge", String.join("、", tags), "url", ""));
        }
        c.reply("totalCount", found.size(), "totalPageCount", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE, "dataList", list);
    }

    // GET ?practiceId=: {success, message = the address of a PDF of the practice's questions}
    private static void recordPdf(Call c) throws Exception {
        JSONObject practice = practice(c.user(), intParam(c, "practiceId"));
        if (practice == null) {
            c.common(false, "练习不存在");
            return;
        }
        List<Integer> ids = new ArrayList<>();
        for (Object o : practice.getJSONArray("items")) {
            ids.add(((JSONObject) o).getIntValue("questionId"));
        }
        c.common(true, pdf(practice.getString("name"), ids));
    }

    // POST body "[knowledgeId,...]": {success, message = the address of a PDF of the user's wrong
    // questions under those knowledge points}
    private static void exportWrongPdf(Call c) throws Exception {
        JSONObject user = c.user();
        Knowledges tree = new Knowledges();
        JSONArray chosen;
        try {
            chosen = JSON.parseArray(new String(c.body, java.nio.charset.StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            chosen = null;
        }
        List<Integer> ids = new ArrayList<>();
        for (int questionId : userSet(user, "wrongQuestions")) {
            for (Object k : chosen == null ? new JSONArray() : chosen) {
                if (!ids.contains(questionId) && tree.under(question(questionId).getIntValue("knowledgeId"), ((Number) k).intValue())) {
                    ids.add(questionId);
                }
            }
        }
        if (ids.isEmpty()) {
            c.common(false, "没有可导出的错题");
            return;
        }
        c.common(true, pdf("错题集", ids));
    }

    /** Makes a PDF of the questions with their answers and returns its address. */
    private static String pdf(String title, List<Integer> questionIds) throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add(title);
        for (int i = 0; i < questionIds.size(); i++) {
            JSONObject q = question(questionIds.get(i));
            lines.add((i + 1) + ". " + text(q.getString("stem")));
            for (Object o : q.getJSONArray("options") == null ? new JSONArray() : q.getJSONArray("options")) {
                lines.add("   " + ((JSONObject) o).getString("key") + ". " + text(((JSONObject) o).getString("value")));
            }
            lines.add("   " + (choice(q) ? "答案：" + q.getString("rightAnswer") + "  " : "") + "解析：" + text(q.getString("parse")));
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ".pdf";
        pdfs.put(name, OrderRoutes.pdf(lines, null));
        return BackendServer.baseUrl() + "api/practice-pdf/" + name;
    }

    /** The text without its HTML and BBCode tags. */
    private static String text(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>|\\[/?[a-z*]+(=[^]]*)?]", "").trim();
    }

    // GET: [{mockId, name, showTime, status (1 not begun, 2 open, 3 over)}] of the mocks the user applied for
    private static void mockRecords(Call c) {
        JSONObject user = c.user();
        String now = now();
        JSONArray list = new JSONArray();
        for (Object o : Store.where("mockApplies", "userId", user.get("userId"))) {
            JSONObject mock = Store.find("mocks", "mockId", ((JSONObject) o).get("mockId"));
            if (mock != null) {
                String start = mock.getString("startTime");
                String end = mock.getString("endTime");
                list.add(Store.obj("mockId", mock.get("mockId"), "name", mock.get("name"),
                        "showTime", start + "-" + end.substring(end.indexOf(' ') + 1),
                        "status", now.compareTo(start) < 0 ? 1 : now.compareTo(end) > 0 ? 3 : 2));
            }
        }
        c.reply(list);
    }
}
