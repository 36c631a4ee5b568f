/*
 * Backend stand-in, the question bank's tabs (QuestionBankFragment's SpecialFragment and
 * ComboFragment). Seed areas:
 * "knowledges": [{knowledgeId, way (1 行测, 2 申论, 3 面试), name, count (leaves), children: [...]}],
 * a leaf without a count counts its questions in InterviewRoutes' "interviewQuestions";
 * "knowledgeProgress": [{userId, knowledgeId (a leaf), doneCount, correctCount}].
 * The papers are SettingRoutes' "provincePapers", the targets its "studyTargets".
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class QuestionRoutes {

    public static void register(BackendServer.Router r) {
        r.on("api/special-practice-index", QuestionRoutes::specialIndex);
        r.on("api/paper-top", QuestionRoutes::paperTop);
        r.on("api/study-target-list-url-x", QuestionRoutes::targetsWithPapers);
    }

    // GET ?mode= (way), signed in: [{knowledgeId, name, count, doneCount, starLevel, children}]
    private static void specialIndex(Call c) {
        JSONObject user = c.user();
        JSONArray tree = new JSONArray();
        for (Object o : Store.where("knowledges", "way", c.param("mode"))) {
            tree.add(point((JSONObject) o, user));
        }
        c.reply(tree);
    }

    /** The point with the user's figures, summed over its sub-points; stars = 5 x correct rate. */
    private static JSONObject point(JSONObject knowledge, JSONObject user) {
        JSONObject point = Store.obj("knowledgeId", knowledge.get("knowledgeId"), "name", knowledge.get("name"));
        int count = 0;
        int done = 0;
        int correct = 0;
        JSONArray children = knowledge.getJSONArray("children");
        if (children == null) {
            count = knowledge.containsKey("count") ? knowledge.getIntValue("count")
                    : Store.where("interviewQuestions", "knowledgeId", knowledge.get("knowledgeId")).size();
            JSONObject progress = Store.own("knowledgeProgress", "knowledgeId", knowledge.get("knowledgeId"), user);
            if (progress != null) {
                done = progress.getIntValue("doneCount");
                correct = progress.getIntValue("correctCount");
            }
        } else {
            JSONArray points = new JSONArray();
            for (Object o : children) {
                JSONObject child = point((JSONObject) o, user);
                points.add(child);
                count += child.getIntValue("count");
                done += child.getIntValue("doneCount");
                correct += child.getIntValue("correctCount");
            }
            point.put("children", points);
        }
        point.put("count", count);
        point.put("doneCount", done);
        point.put("correctCount", correct);
        point.put("starLevel", done == 0 ? 0 : 5 * correct / done);
        return point;
    }

    // GET ?type= (way): {paperId, name} of the way's most practised paper, or an empty body
    private static void paperTop(Call c) {
        JSONObject top = null;
        for (Object o : Store.where("provincePapers", "way", c.param("type"))) {
            JSONObject paper = (JSONObject) o;
            if (top == null || paper.getIntValue("practiceTotalCount") > top.getIntValue("practiceTotalCount")) {
                top = paper;
            }
        }
        if (top != null) {
            c.reply("paperId", top.get("paperId"), "name", top.get("name"));
        }
    }

    // GET: [studyTarget] that have papers
    private static void targetsWithPapers(Call c) {
        JSONArray targets = new JSONArray();
        for (Object o : Store.list("studyTargets")) {
            if (!Store.where("provincePapers", "studyTargetId", ((JSONObject) o).get("studyTargetId")).isEmpty()) {
                targets.add(o);
            }
        }
        c.reply(targets);
    }
}
