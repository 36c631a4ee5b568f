/*
 * Backend stand-in, interview practice (InterViewQuestionActivity): the questions of a paper, of
 * a knowledge point or one searched question, and where the user left off. Seed areas:
 * "interviewQuestions": [{questionSimpleId, paperId, materialId (0 = none), knowledgeId, stem,
 * audioUri, analysis, example}] in paper order; "interviewMaterials": [{materialId, describe}];
 * "interviewRecords": [{userId, contentId, questionId}], the last question per user and content.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class InterviewRoutes {

    public static void register(BackendServer.Router r) {
        r.on("api/interview-material", c -> questions(c, "paperId"));
        r.on("api/interview-special", c -> questions(c, "knowledgeId"));
        r.on("api/interview-search", c -> questions(c, "questionSimpleId"));
        r.on("api/interview-record", InterviewRoutes::record);
    }

    // GET ?contentId= : {rememberId, abstractQuestions: [question | material with its questions]}
    private static void questions(Call c, String key) {
        JSONObject user = c.user();
        String contentId = c.param("contentId");
        JSONArray entries = new JSONArray();
        JSONObject material = null;
        int materialOf = 0;
        for (Object o : Store.list("interviewQuestions")) {
            JSONObject q = (JSONObject) o;
            if (!contentId.equals(q.getString(key))) {
                continue;
            }
            JSONObject question = new JSONObject(true);
            question.put("type", "interviewQuestion");
            for (String field : new String[]{"questionSimpleId", "stem", "audioUri", "analysis", "example"}) {
                question.put(field, q.get(field));
            }
            int materialId = q.getIntValue("materialId");
            if (materialId == 0 || key.equals("questionSimpleId")) {
                entries.add(question);
                material = null;
                continue;
            }
            // the questions on one material follow each other and share one entry
            if (material == null || materialOf != materialId) {
                material = new JSONObject(true);
                material.put("type", "material");
                materialOf = materialId;
                material.put("questionMaterial", CardRoutes.pick(Store.find("interviewMaterials", "materialId", materialId), "describe"));
                material.put("abstractSimpleQuestions", new JSONArray());
                entries.add(material);
            }
            material.getJSONArray("abstractSimpleQuestions").add(question);
        }
        JSONObject record = record(user, contentId);
        c.reply("rememberId", record == null ? 0 : record.getIntValue("questionId"), "abstractQuestions", entries);
    }

    // GET ?id= (contentId) &questionId= : {success, message}; the question the user stopped at
    private static void record(Call c) {
        JSONObject user = c.user();
        JSONObject record = record(user, c.param("id"));
        if (record == null) {
            record = new JSONObject(true);
            record.put("userId", user.getIntValue("userId"));
            record.put("contentId", Integer.parseInt(c.param("id")));
            Store.list("interviewRecords").add(record);
        }
        record.put("questionId", Integer.parseInt(c.param("questionId")));
        c.common(true, "已记录");
    }

    private static JSONObject record(JSONObject user, String contentId) {
        for (Object o : Store.list("interviewRecords")) {
            JSONObject record = (JSONObject) o;
            if (record.getIntValue("userId") == user.getIntValue("userId") && record.getString("contentId").equals(contentId)) {
                return record;
            }
        }
        return null;
    }
}
