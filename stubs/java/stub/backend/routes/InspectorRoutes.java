/*
 * Backend stand-in, supervised study (View/activity/inspectorStudy): the user's supervised
 * courses, the daily tasks of a plan course (category 9) and of an interview course, self-scores,
 * feedback with subjective and objective work, pictures of answers and recorded interview answers
 * kept on their tasks, and the report. Seed areas:
 * "inspectorCourses": [{courseId, name, category, userIds, questionAnswer, topPlan: {summary,
 * relateInfo (PDF)} | null}];
 * "inspectorCombobox": {supervisorTypes: [{id, name}], supervisorTypesFace: [{id, name}]}, type
 * 0 = all; the app takes a face type's id from supervisorTypes at the same position;
 * "gradeList": [{id, text, standard (the score is up to standard)}];
 * "userSupervisors": [{userSupervisorId, userId, courseId, date, title, type 1-8, status (1 done),
 * read, content, grade, standardContent, details: [{title, content}], inhancePractice: [...],
 * finishTime}], a plan course's tasks in date order;
 * "supervisorTasks": [{supervisorTaskId, userSupervisorId, subjective, text, subject, fileUri,
 * status (1 to answer, 2 waiting for review, 3 reviewed / done), userImages, teacherReply, type,
 * paperId, practiceId}], the work of a plan task;
 * "supervisorFaces": [{superId, userId, courseId, date, name, require, type (2 = questions to
 * record), status, questions: [{faceQuestionId, question, fileUri, reply}]}].
 * A plan task is done once scored or once every subjective work of it is handed in.
 * Needs a signed-in user.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class InspectorRoutes {
    private static final String[] SUBJECTIVE = {"supervisorTaskId", "text", "subject", "fileUri", "status", "userImages", "teacherReply"};
    private static final String[] OBJECTIVE = {"supervisorTaskId", "text", "status", "type", "paperId", "practiceId"};

    public static void register(BackendServer.Router r) {
        r.on("api/inspector-combobox", InspectorRoutes::combobox);
        r.on("api/inspector-plan-list", InspectorRoutes::planList);
        r.on("api/inspector-face-list", InspectorRoutes::faceList);
        r.on("api/grade-list", c -> c.reply(Store.list("gradeList")));
        r.on("api/submit-grade", InspectorRoutes::submitGrade);
        r.on("api/supervision-standard", InspectorRoutes::feedback);
        r.on("api/supervision-feedback", InspectorRoutes::feedback);
        r.on("api/feedback-detail-url-type3", c -> c.reply(subjective(work(own(c, "userSuperId"), true))));
        r.on("api/feedback-detail-url-type5", c -> c.reply(subjective(work(own(c, "userSuperId"), true))));
        r.on("api/subjective-answer-list", c -> c.reply(list(work(own(c, "userSuperId"), true), SUBJECTIVE)));
        r.on("api/objective-question-list", c -> c.reply(list(work(own(c, "userSuperId"), false), OBJECTIVE)));
        r.on("api/supervise-detail", c -> {
            JSONObject task = own(c, "superId");
            c.reply(task == null || task.get("details") == null ? new JSONArray() : task.get("details"));
        });
        for (String path : new String[]{"api/practice-status", "api/supervisor-read"}) {
            r.on(path, c -> read(c, own(c, "userSuperId")));
        }
        for (String path : new String[]{"api/read-feedback", "api/supervise-read"}) {
            r.on(path, c -> read(c, own(c, "superId")));
        }
        r.on("api/interview-status", c -> read(c, face(c)));
        for (String path : new String[]{"api/submit-user-images", "api/submit-images", "api/submit-user-images-url"}) {
            r.on(path, InspectorRoutes::submitImages);
        }
        r.on("api/inspector-report", InspectorRoutes::report);
        r.on("api/interview-list", c -> {
            JSONObject face = face(c);
            JSONArray questions = new JSONArray();
            for (Object o : face == null ? new JSONArray() : face.getJSONArray("questions")) {
                JSONObject question = CardRoutes.pick((JSONObject) o, "faceQuestionId", "question", "fileUri", "reply");
                question.put("fileUri", CardRoutes.url(question.getString("fileUri")));
                questions.add(question);
            }
            c.reply(questions);
        });
        r.on("api/inspector-submit", InspectorRoutes::submitRecording);
    }

    // GET : {courses: [{courseId, name, category}] of the user, supervisorTypes, supervisorTypesFace}
    private static void combobox(Call c) {
        JSONObject user = c.user();
        JSONArray courses = new JSONArray();
        for (Object o : Store.list("inspectorCourses")) {
            JSONObject course = (JSONObject) o;
            if (course.getJSONArray("userIds").contains(user.getIntValue("userId"))) {
                courses.add(CardRoutes.pick(course, "courseId", "name", "category"));
            }
        }
        JSONObject types = Store.object("inspectorCombobox");
        c.reply("courses", courses, "supervisorTypes", types.get("supervisorTypes"), "supervisorTypesFace", types.get("supervisorTypesFace"));
    }

    // GET ?courseId= &type= : {questionAnswer, topPlan, data: [{date, userSupervisors}]}
    private static void planList(Call c) {
        JSONObject course = Store.find("inspectorCourses", "courseId", c.param("courseId"));
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (JSONObject task : mine(c, "userSupervisors")) {
            days.computeIfAbsent(task.getString("date"), d -> new JSONArray())
                    .add(CardRoutes.pick(task, "userSupervisorId", "title", "type", "status", "read", "content"));
        }
        JSONObject topPlan = course == null ? null : course.getJSONObject("topPlan");
        if (topPlan != null) {
            topPlan = CardRoutes.pick(topPlan, "summary");
            topPlan.put("relateInfo", CardRoutes.url(course.getJSONObject("topPlan").getString("relateInfo")));
        }
        c.reply("questionAnswer", course != null && course.getBooleanValue("questionAnswer"), "topPlan", topPlan,
                "data", days(days, "userSupervisors"));
    }

    // GET ?courseId= &type= : {questionAnswer, supervisorFaceIndexList: [{date, supervisorFaces}]}
    private static void faceList(Call c) {
        JSONObject course = Store.find("inspectorCourses", "courseId", c.param("courseId"));
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (JSONObject face : mine(c, "supervisorFaces")) {
            days.computeIfAbsent(face.getString("date"), d -> new JSONArray())
                    .add(CardRoutes.pick(face, "superId", "name", "require", "type", "status"));
        }
        c.reply("questionAnswer", course != null && course.getBooleanValue("questionAnswer"),
                "supervisorFaceIndexList", days(days, "supervisorFaces"));
    }

    // POST form userSupervisorId, comboboxId : {success, message}; the self-score task is done
    private static void submitGrade(Call c) {
        JSONObject task = own(c, "userSupervisorId");
        JSONObject grade = Store.find("gradeList", "id", c.param("comboboxId"));
        if (task == null || grade == null || task.getIntValue("type") != 2) {
            c.common(false, "评分失败");
            return;
        }
        task.put("grade", grade.getIntValue("id"));
        done(task);
        c.common(true, grade.getBooleanValue("standard") ? "评分成功，已达标" : "评分成功，请完成补充练习");
    }

    // GET ?userSuperId= : the feedback of a self-score (type 2) or practice (type 4) task
    private static void feedback(Call c) {
        JSONObject task = own(c, "userSuperId");
        if (task == null) {
            c.status(404).reply("message", "督学任务不存在");
            return;
        }
        List<JSONObject> subjective = work(task, true);
        List<JSONObject> objective = work(task, false);
        boolean standard = true;
        for (JSONObject work : objective) {
            standard &= work.getIntValue("status") == 3;
        }
        if (task.get("grade") != null) {
            standard = Store.find("gradeList", "id", task.get("grade")).getBooleanValue("standard");
        }
        JSONObject unStandard = new JSONObject(true);
        unStandard.put("type", subjective.isEmpty() ? 2 : 1);
        unStandard.put("userSupervisorSubjective", subjective(subjective));
        unStandard.put("objectivityQuestion", list(objective, OBJECTIVE));
        JSONObject reply = CardRoutes.pick(task, "title", "standardContent");
        reply.put("standard", standard);
        reply.put("objectivityQuestion", objective.isEmpty() ? null : CardRoutes.pick(objective.get(0), OBJECTIVE));
        reply.put("inhancePractice", task.get("inhancePractice") == null ? new JSONArray() : task.get("inhancePractice"));
        reply.put("unSupervisorStandard", unStandard);
        c.reply(reply);
    }

    // POST JSON {images: [address], supervisorTaskId} : {success, message}; the answer waits for review
    private static void submitImages(Call c) {
        JSONObject user = c.user();
        JSONObject body = c.json();
        JSONObject work = Store.find("supervisorTasks", "supervisorTaskId", body.get("supervisorTaskId"));
        JSONObject task = work == null ? null : Store.find("userSupervisors", "userSupervisorId", work.get("userSupervisorId"));
        JSONArray images = body.getJSONArray("images");
        if (task == null || task.getIntValue("userId") != user.getIntValue("userId") || images == null || images.isEmpty()) {
            c.common(false, "提交失败，请选择图片");
            return;
        }
        work.put("userImages", images);
        work.put("status", 2);
        boolean handedIn = true;
        for (JSONObject other : work(task, true)) {
            handedIn &= other.getIntValue("status") >= 2;
        }
        if (handedIn) {
            done(task);
        }
        c.common(true, "提交成功，等待老师批改");
    }

    // GET ?courseId= &userId= : {supervisorFeedback: {accomplishRate, accomplish, unAccomplish}}
    private static void report(Call c) {
        JSONArray accomplish = new JSONArray();
        JSONArray unAccomplish = new JSONArray();
        for (JSONObject task : mine(c, "userSupervisors")) {
            JSONObject item = CardRoutes.pick(task, "title");
            boolean done = task.getIntValue("status") == 1;
            item.put("time", done && task.get("finishTime") != null ? task.get("finishTime") : task.get("date"));
            (done ? accomplish : unAccomplish).add(item);
        }
        int total = accomplish.size() + unAccomplish.size();
        JSONObject feedback = new JSONObject(true);
        feedback.put("accomplishRate", (total == 0 ? 0 : accomplish.size() * 100 / total) + "%");
        feedback.put("accomplish", accomplish);
        feedback.put("unAccomplish", unAccomplish);
        c.reply("supervisorFeedback", feedback);
    }

    // POST JSON {faceQuestionId, fileUri} : {success, message}; the task is done once all are answered
    private static void submitRecording(Call c) {
        JSONObject user = c.user();
        JSONObject body = c.json();
        for (Object o : Store.list("supervisorFaces")) {
            JSONObject face = (JSONObject) o;
            for (Object q : face.getIntValue("userId") == user.getIntValue("userId") ? face.getJSONArray("questions") : new JSONArray()) {
                JSONObject question = (JSONObject) q;
                if (question.getString("faceQuestionId").equals(body.getString("faceQuestionId")) && body.getString("fileUri") != null) {
                    question.put("fileUri", body.getString("fileUri"));
                    boolean answered = true;
                    for (Object other : face.getJSONArray("questions")) {
                        answered &= !((JSONObject) other).getString("fileUri").isEmpty();
                    }
                    face.put("status", answered ? 1 : face.getIntValue("status"));
                    c.common(true, "提交成功");
                    return;
                }
            }
        }
        c.common(false, "题目不存在");
    }

    /** The user's entries of the area in the course named by courseId, of the type (0 = all). */
    private static List<JSONObject> mine(Call c, String area) {
        List<JSONObject> list = CardRoutes.where(area, "userId", c.user().getIntValue("userId"));
        String type = c.param("type");
        list.removeIf(item -> !item.getString("courseId").equals(c.param("courseId"))
                || type != null && !type.equals("0") && !item.getString("type").equals(type));
        return list;
    }

    private static JSONArray days(Map<String, JSONArray> days, String key) {
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> day : days.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("date", day.getKey());
            item.put(key, day.getValue());
            data.add(item);
        }
        return data;
    }

    /** The signed-in user's plan task whose id is the parameter, or null. */
    private static JSONObject own(Call c, String param) {
        JSONObject task = Store.find("userSupervisors", "userSupervisorId", c.param(param));
        return task != null && task.getIntValue("userId") == c.user().getIntValue("userId") ? task : null;
    }

    private static JSONObject face(Call c) {
        JSONObject face = Store.find("supervisorFaces", "superId", c.param("superId"));
        return face != null && face.getIntValue("userId") == c.user().getIntValue("userId") ? face : null;
    }

    private static void read(Call c, JSONObject task) {
        if (task != null) {
            task.put("read", true);
        }
        c.common(task != null, task != null ? "已读" : "督学任务不存在");
    }

    private static void done(JSONObject task) {
        task.put("status", 1);
        task.put("finishTime", LocalDate.now().toString());
    }

    /** The subjective (or objective) work of a plan task. */
    private static List<JSONObject> work(JSONObject task, boolean subjective) {
        List<JSONObject> list = CardRoutes.where("supervisorTasks", "userSupervisorId", task == null ? null : task.get("userSupervisorId"));
        list.removeIf(work -> work.getBooleanValue("subjective") != subjective);
        return list;
    }

    /** The first subjective work as the app reads it, or null. */
    private static JSONObject subjective(List<JSONObject> work) {
        return work.isEmpty() ? null : list(work, SUBJECTIVE).getJSONObject(0);
    }

    private static JSONArray list(List<JSONObject> work, String[] keys) {
        JSONArray list = new JSONArray();
        for (JSONObject item : work) {
            JSONObject out = CardRoutes.pick(item, keys);
            if (out.containsKey("fileUri")) {
                out.put("fileUri", CardRoutes.url(out.getString("fileUri")));
                JSONArray images = new JSONArray();
                for (Object image : out.get("userImages") == null ? new JSONArray() : out.getJSONArray("userImages")) {
                    images.add(CardRoutes.url((String) image));
                }
                out.put("userImages", images);
            }
            list.add(out);
        }
        return list;
    }
}
