/*
 * Backend stand-in, check-in (punch card) activities (View/PunchCard): the activities, their daily
 * tasks and the user's state in each, check-in submissions with their pictures, likes, comments,
 * sharing, make-up (replenish) applications, the audit for the prize, its address and the refund.
 * Seed areas:
 * "cards": [{cardId, courseId, name, summary, sell (true, false or null), imageUri, rule (make-up
 * rule), replenishInvites (helpers a make-up needs), shareBackground (Base64 picture),
 * refundSteps: [{percent, title}], members: [{userId, status 0-6, channel, address, addressId,
 * reason, auditResult: [text]}]}] (a member has bought the activity);
 * "cardTasks": [{cardTaskId, cardId, name, day (its date, in days from today), headImageUri,
 * taskVideoUrl, cardContent (HTML)}], in date order;
 * "taskUsers": [{taskUserId, cardTaskId, userId, content, images: [address], submitTime,
 * replenish, shared, likes: [userId]}], the check-ins, oldest first;
 * "cardComments": [{cardUserCommentId, taskUserId, userId, content, submitTime, likes: [userId]}];
 * "cardApplies": [{userId, cardTaskId, cardOrderList: [{nickname, payStatus}]}];
 * "cardExplains": [{title, instruction (HTML)}].
 * A task's state for the user: finish (replenishFinish) once checked in, else unStart before its
 * day, doing on it, afterwards replenish when enough helpers joined the make-up application,
 * replenishApply while the activity runs, unCard after. Needs a signed-in user.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class CardRoutes {
    private static final int PAGE_SIZE = 20;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void register(BackendServer.Router r) {
        r.on("api/card-index", CardRoutes::index);
        r.on("api/user-identity", c -> c.reply((Object) c.user().getIntValue("identity")));
        r.on("api/card-explain", c -> c.reply("cardIntroductions", Store.list("cardExplains")));
        r.on("api/card-explain-url-x", c -> c.reply("cardIntroductions", Store.list("cardExplains")));
        r.on("api/card-audit-result", c -> {
            JSONObject member = member(card(c), c.user());
            c.reply(member == null || member.get("auditResult") == null ? new JSONArray() : member.get("auditResult"));
        });
        r.on("api/card-task-list", CardRoutes::taskList);
        r.on("api/card-task-detail", CardRoutes::taskDetail);
        r.on("api/task-detail", CardRoutes::checkInDetail);
        r.on("api/like", CardRoutes::like);
        r.on("api/comment", CardRoutes::comment);
        r.on("api/share-report", c -> share(c, "shared", true));
        r.on("api/share-channel", c -> share(c, "shareChannel", Integer.parseInt(c.param("channel"))));
        r.on("api/my-card-list", CardRoutes::myCards);
        r.on("api/submit-card", CardRoutes::submit);
        r.on("api/punch-data", c -> c.reply("cardDayCount", mine(c.user().getIntValue("userId"), 0).size()));
        r.on("api/apply-card", CardRoutes::applyCard);
        r.on("api/apply-check", CardRoutes::applyCheck);
        r.on("api/card-address", CardRoutes::address);
        r.on("api/card-refund", CardRoutes::refund);
    }

    // GET ?pageIndex= : {recent: [activity running], past: {dataList: [ended activity]}}, 20 a page
    private static void index(Call c) {
        JSONObject user = c.user();
        JSONArray recent = new JSONArray();
        List<Object> past = new ArrayList<>();
        for (Object o : Store.list("cards")) {
            JSONObject card = (JSONObject) o;
            List<JSONObject> tasks = tasks(card.getIntValue("cardId"));
            JSONObject member = member(card, user);
            JSONObject item = new JSONObject(true);
            item.put("cardId", card.get("cardId"));
            item.put("courseId", card.get("courseId"));
            item.put("name", card.get("name"));
            item.put("activityTime", tasks.isEmpty() ? "" : date(tasks.get(0)).format(DateTimeFormatter.ofPattern("MM.dd"))
                    + "-" + date(tasks.get(tasks.size() - 1)).format(DateTimeFormatter.ofPattern("MM.dd")));
            item.put("summary", card.get("summary"));
            item.put("bought", member != null);
            item.put("sell", card.get("sell"));
            item.put("cardUser", member == null ? null : pick(member, "status", "channel", "address", "addressId", "reason"));
            if (running(tasks)) {
                recent.add(item);
            } else {
                past.add(item);
            }
        }
        c.reply("recent", recent, "past", Collections.singletonMap("dataList", page(past, c.param("pageIndex"))));
    }

    // GET ?cardId= : [{cardTaskId, cardId, name, taskTime, status}]
    private static void taskList(Call c) {
        int userId = c.user().getIntValue("userId");
        JSONArray list = new JSONArray();
        for (JSONObject task : tasks(Integer.parseInt(c.param("cardId")))) {
            JSONObject item = pick(task, "cardTaskId", "cardId", "name");
            item.put("taskTime", date(task).toString());
            item.put("status", status(userId, task));
            list.add(item);
        }
        c.reply(list);
    }

    // GET ?cardTaskId= &pageIndex= : the task, the user's state and check-in, everyone's check-ins
    private static void taskDetail(Call c) {
        int userId = c.user().getIntValue("userId");
        JSONObject task = Store.find("cardTasks", "cardTaskId", c.param("cardTaskId"));
        if (task == null) {
            c.status(404).reply("message", "打卡任务不存在");
            return;
        }
        List<Object> steps = new ArrayList<>();
        JSONObject own = null;
        for (JSONObject checkIn : where("taskUsers", "cardTaskId", task.getIntValue("cardTaskId"))) {
            JSONObject author = Store.find("users", "userId", checkIn.get("userId"));
            JSONObject step = new JSONObject(true);
            step.put("cardStepId", checkIn.get("taskUserId"));
            step.put("userName", author.get("nickname"));
            step.put("userHeadImageUri", author.get("headImageUri"));
            step.put("content", checkIn.get("content"));
            step.put("submitTime", checkIn.get("submitTime"));
            step.put("cardDayCount", mine(checkIn.getIntValue("userId"), task.getIntValue("cardId")).size());
            step.put("likeCount", checkIn.getJSONArray("likes").size());
            step.put("commentCount", where("cardComments", "taskUserId", checkIn.getIntValue("taskUserId")).size());
            step.put("like", checkIn.getJSONArray("likes").contains(userId));
            step.put("images", images(checkIn));
            steps.add(0, step);
            own = checkIn.getIntValue("userId") == userId ? checkIn : own;
        }
        JSONObject detail = pick(task, "cardTaskId", "name");
        detail.put("taskUserId", own == null ? 0 : own.get("taskUserId"));
        detail.put("status", status(userId, task));
        detail.put("headImageUri", url(task.getString("headImageUri")));
        detail.put("taskVideoUrl", PlaybackRoutes.link(task.getString("taskVideoUrl")));
        detail.put("cardContent", task.getString("cardContent"));
        detail.put("userCardItems", Collections.singletonMap("dataList", page(steps, c.param("pageIndex"))));
        c.reply(detail);
    }

    // GET ?taskUserId= &pageIndex= : one check-in with its pictures, likes and comments (newest first)
    private static void checkInDetail(Call c) {
        int userId = c.user().getIntValue("userId");
        JSONObject checkIn = Store.find("taskUsers", "taskUserId", c.param("taskUserId"));
        if (checkIn == null) {
            c.status(404).reply("message", "打卡不存在");
            return;
        }
        JSONObject author = Store.find("users", "userId", checkIn.get("userId"));
        JSONObject task = Store.find("cardTasks", "cardTaskId", checkIn.get("cardTaskId"));
        JSONObject card = Store.find("cards", "cardId", task.get("cardId"));
        List<Object> comments = new ArrayList<>();
        for (JSONObject comment : where("cardComments", "taskUserId", checkIn.getIntValue("taskUserId"))) {
            JSONObject writer = Store.find("users", "userId", comment.get("userId"));
            JSONObject item = pick(comment, "cardUserCommentId", "content");
            item.put("userName", writer.get("nickname"));
            item.put("headImageUri", writer.get("headImageUri"));
            item.put("showTime", comment.get("submitTime"));
            item.put("like", comment.getJSONArray("likes").contains(userId));
            item.put("likeCount", comment.getJSONArray("likes").size());
            comments.add(0, item);
        }
        String describe = "我在「" + card.getString("name") + "」坚持打卡第"
                + mine(author.getIntValue("userId"), card.getIntValue("cardId")).size() + "天：" + task.getString("name");
        JSONObject detail = pick(checkIn, "taskUserId", "content");
        detail.put("userName", author.get("nickname"));
        detail.put("headImageUri", author.get("headImageUri"));
        detail.put("images", images(checkIn));
        detail.put("like", checkIn.getJSONArray("likes").contains(userId));
        detail.put("likeCount", checkIn.getJSONArray("likes").size());
        detail.put("commentCount", comments.size());
        detail.put("myself", author.getIntValue("userId") == userId);
        detail.put("share", checkIn.getBooleanValue("shared"));
        detail.put("wechatDescribe", describe);
        detail.put("microblogDescribe", describe + " #纵横公考打卡#");
        detail.put("backgroundImage", card.get("shareBackground"));
        detail.put("cardTaskDetailItems", Collections.singletonMap("dataList", page(comments, c.param("pageIndex"))));
        c.reply(detail);
    }

    // GET ?taskUserId= (a cardUserCommentId for type comment) &type=task|comment : {success, message}
    private static void like(Call c) {
        Integer userId = c.user().getIntValue("userId");
        JSONObject liked = "comment".equals(c.param("type"))
                ? Store.find("cardComments", "cardUserCommentId", c.param("taskUserId"))
                : Store.find("taskUsers", "taskUserId", c.param("taskUserId"));
        if (liked == null) {
            c.common(false, "内容不存在");
        } else if (liked.getJSONArray("likes").remove(userId)) {
            c.common(true, "已取消点赞");
        } else {
            liked.getJSONArray("likes").add(userId);
            c.common(true, "点赞成功");
        }
    }

    // POST form comment, ?taskUserId= : {success, message}
    private static void comment(Call c) {
        JSONObject user = c.user();
        String content = c.param("comment");
        if (Store.find("taskUsers", "taskUserId", c.param("taskUserId")) == null || content == null || content.trim().isEmpty()) {
            c.common(false, "评论内容不能为空");
            return;
        }
        JSONObject comment = new JSONObject(true);
        comment.put("cardUserCommentId", Store.nextId("cardComments", "cardUserCommentId"));
        comment.put("taskUserId", Integer.parseInt(c.param("taskUserId")));
        comment.put("userId", user.getIntValue("userId"));
        comment.put("content", content.trim());
        comment.put("submitTime", LocalDateTime.now().format(TIME));
        comment.put("likes", new JSONArray());
        Store.list("cardComments").add(comment);
        c.common(true, "评论成功");
    }

    // GET ?taskUserId= (&channel=): {success, message}; kept on the user's own check-in
    private static void share(Call c, String key, Object value) {
        JSONObject checkIn = Store.find("taskUsers", "taskUserId", c.param("taskUserId"));
        boolean own = checkIn != null && checkIn.getIntValue("userId") == c.user().getIntValue("userId");
        if (own) {
            checkIn.put(key, value);
        }
        c.common(own, own ? "分享成功" : "打卡不存在");
    }

    // GET ?type=all|relate &pageIndex= : {headImageUri, itemList: {dataList}}; all = the user's
    // check-ins, relate = others' check-ins the user liked or commented on; newest first, 20 a page
    private static void myCards(Call c) {
        JSONObject user = c.user();
        Integer userId = user.getIntValue("userId");
        List<Object> items = new ArrayList<>();
        for (Object o : Store.list("taskUsers")) {
            JSONObject checkIn = (JSONObject) o;
            boolean own = checkIn.getIntValue("userId") == userId;
            boolean related = checkIn.getJSONArray("likes").contains(userId);
            for (JSONObject comment : where("cardComments", "taskUserId", checkIn.getIntValue("taskUserId"))) {
                related |= comment.getIntValue("userId") == userId;
            }
            if ("relate".equals(c.param("type")) ? !own && related : own) {
                JSONObject item = new JSONObject(true);
                item.put("taskId", checkIn.get("taskUserId"));
                item.put("showName", Store.find("cardTasks", "cardTaskId", checkIn.get("cardTaskId")).get("name"));
                item.put("showTime", checkIn.get("submitTime"));
                item.put("content", checkIn.get("content"));
                item.put("headImageUri", url(checkIn.getJSONArray("images").getString(0)));
                item.put("likeCount", checkIn.getJSONArray("likes").size());
                item.put("commentCount", where("cardComments", "taskUserId", checkIn.getIntValue("taskUserId")).size());
                items.add(0, item);
            }
        }
        c.reply("headImageUri", user.get("headImageUri"),
                "itemList", Collections.singletonMap("dataList", page(items, c.param("pageIndex"))));
    }

    // POST JSON {content, cardTaskId, imageUris: [{imageUri, name}]} : {common, taskUserId}
    private static void submit(Call c) {
        JSONObject user = c.user();
        JSONObject body = c.json();
        JSONObject task = Store.find("cardTasks", "cardTaskId", body.get("cardTaskId"));
        JSONArray imageUris = body.getJSONArray("imageUris");
        String status = task == null ? "" : status(user.getIntValue("userId"), task);
        String error = task == null || member(Store.find("cards", "cardId", task.get("cardId")), user) == null ? "您还没有报名该打卡活动"
                : !status.equals("doing") && !status.equals("replenish") ? "当前不能打卡"
                : imageUris == null || imageUris.isEmpty() ? "请至少上传一张图片" : null;
        if (error != null) {
            c.reply("common", common(false, error), "taskUserId", 0);
            return;
        }
        JSONArray images = new JSONArray();
        for (Object o : imageUris) {
            images.add(((JSONObject) o).getString("imageUri"));
        }
        JSONObject checkIn = new JSONObject(true);
        checkIn.put("taskUserId", Store.nextId("taskUsers", "taskUserId"));
        checkIn.put("cardTaskId", task.getIntValue("cardTaskId"));
        checkIn.put("userId", user.getIntValue("userId"));
        checkIn.put("content", body.getString("content"));
        checkIn.put("images", images);
        checkIn.put("submitTime", LocalDateTime.now().format(TIME));
        checkIn.put("replenish", status.equals("replenish"));
        checkIn.put("shared", false);
        checkIn.put("likes", new JSONArray());
        Store.list("taskUsers").add(checkIn);
        c.reply("common", common(true, "打卡成功"), "taskUserId", checkIn.get("taskUserId"));
    }

    // GET ?cardId= &cardTaskId= : {msg, applyCard: {rule, title, shareUrl, courseImageUrl,
    // cardOrderList}}; opens the user's make-up application for a missed task
    private static void applyCard(Call c) {
        JSONObject user = c.user();
        JSONObject card = card(c);
        JSONObject task = Store.find("cardTasks", "cardTaskId", c.param("cardTaskId"));
        String status = task == null || member(card, user) == null ? "" : status(user.getIntValue("userId"), task);
        if (!status.equals("replenishApply") && !status.equals("replenish")) {
            c.reply("msg", "该任务不能补卡");
            return;
        }
        JSONObject apply = apply(user.getIntValue("userId"), task.getIntValue("cardTaskId"));
        if (apply == null) {
            apply = new JSONObject(true);
            apply.put("userId", user.getIntValue("userId"));
            apply.put("cardTaskId", task.getIntValue("cardTaskId"));
            apply.put("cardOrderList", new JSONArray());
            Store.list("cardApplies").add(apply);
        }
        JSONObject applyCard = new JSONObject(true);
        applyCard.put("rule", card.get("rule"));
        applyCard.put("title", user.getString("nickname") + "邀请你帮TA补卡：" + task.getString("name"));
        applyCard.put("shareUrl", url("card/replenish?cardTaskId=" + task.get("cardTaskId") + "&userId=" + user.get("userId")));
        applyCard.put("courseImageUrl", url(card.getString("imageUri")));
        applyCard.put("cardOrderList", apply.get("cardOrderList"));
        c.reply("msg", "success", "applyCard", applyCard);
    }

    // POST form cardId, wechat, redBook, replenish, weibo : {success, message}; audit requested
    private static void applyCheck(Call c) {
        JSONObject member = member(card(c), c.user());
        if (member == null || (member.getIntValue("status") != 4 && member.getIntValue("status") != 6)) {
            c.common(false, "当前不能申请审核");
            return;
        }
        for (String key : new String[]{"wechat", "redBook", "replenish", "weibo"}) {
            member.put(key, c.param(key));
        }
        member.put("status", 5);
        c.common(true, "提交成功，请等待审核");
    }

    // POST form cardId, addressId : {success, message}; the prize waits for delivery
    private static void address(Call c) {
        JSONObject member = member(card(c), c.user());
        JSONObject address = Store.find("addresses", "addressId", c.param("addressId"));
        if (member == null || (member.getIntValue("status") != 1 && member.getIntValue("status") != 2)) {
            c.common(false, "当前不能填写收货地址");
            return;
        }
        member.put("addressId", Integer.parseInt(c.param("addressId")));
        member.put("address", address == null ? "" : address.getString("realName") + "," + address.getString("linkPhone")
                + "," + address.getString("areaNames") + address.getString("detail"));
        member.put("status", 2);
        c.common(true, "提交成功");
    }

    // GET ?cardId= : {finishPresent (percent of tasks checked in), cardRefundItemList: [{status, title}]};
    // a step reached is paid back (finish) once the activity has ended, else wait
    private static void refund(Call c) {
        JSONObject card = card(c);
        int userId = c.user().getIntValue("userId");
        List<JSONObject> tasks = tasks(card.getIntValue("cardId"));
        int percent = tasks.isEmpty() ? 0 : mine(userId, card.getIntValue("cardId")).size() * 100 / tasks.size();
        JSONArray items = new JSONArray();
        for (Object o : card.getJSONArray("refundSteps")) {
            JSONObject step = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("status", percent >= step.getIntValue("percent") && !running(tasks) ? "finish" : "wait");
            item.put("title", step.get("title"));
            items.add(item);
        }
        c.reply("finishPresent", percent, "cardRefundItemList", items);
    }

    private static String status(int userId, JSONObject task) {
        for (JSONObject checkIn : where("taskUsers", "cardTaskId", task.getIntValue("cardTaskId"))) {
            if (checkIn.getIntValue("userId") == userId) {
                return checkIn.getBooleanValue("replenish") ? "replenishFinish" : "finish";
            }
        }
        int day = task.getIntValue("day");
        if (day >= 0) {
            return day > 0 ? "unStart" : "doing";
        }
        JSONObject card = Store.find("cards", "cardId", task.get("cardId"));
        JSONObject apply = apply(userId, task.getIntValue("cardTaskId"));
        if (apply != null && apply.getJSONArray("cardOrderList").size() >= card.getIntValue("replenishInvites")) {
            return "replenish";
        }
        return running(tasks(card.getIntValue("cardId"))) ? "replenishApply" : "unCard";
    }

    private static JSONObject card(Call c) {
        return Store.find("cards", "cardId", c.param("cardId"));
    }

    /** The user's entry among the card's members (who bought it), or null. */
    static JSONObject member(JSONObject card, JSONObject user) {
        for (Object o : card == null ? new JSONArray() : card.getJSONArray("members")) {
            if (((JSONObject) o).getIntValue("userId") == user.getIntValue("userId")) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The entries of the area whose key has the value (compared as text). */
    static List<JSONObject> where(String area, String key, Object value) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : Store.list(area)) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private static List<JSONObject> tasks(int cardId) {
        return where("cardTasks", "cardId", cardId);
    }

    private static LocalDate date(JSONObject task) {
        return LocalDate.now().plusDays(task.getIntValue("day"));
    }

    /** Whether the activity of these tasks has not ended (its last day is today or later). */
    private static boolean running(List<JSONObject> tasks) {
        return !tasks.isEmpty() && tasks.get(tasks.size() - 1).getIntValue("day") >= 0;
    }

    /** The user's check-ins in the card (0 = in every card). */
    private static List<JSONObject> mine(int userId, int cardId) {
        List<JSONObject> checkIns = where("taskUsers", "userId", userId);
        checkIns.removeIf(checkIn -> cardId != 0
                && Store.find("cardTasks", "cardTaskId", checkIn.get("cardTaskId")).getIntValue("cardId") != cardId);
        return checkIns;
    }

    private static JSONArray images(JSONObject checkIn) {
        JSONArray images = new JSONArray();
        for (Object image : checkIn.getJSONArray("images")) {
            images.add(Collections.singletonMap("original", url((String) image)));
        }
        return images;
    }

    private static JSONObject apply(int userId, int cardTaskId) {
        for (Object o : Store.list("cardApplies")) {
            JSONObject apply = (JSONObject) o;
            if (apply.getIntValue("userId") == userId && apply.getIntValue("cardTaskId") == cardTaskId) {
                return apply;
            }
        }
        return null;
    }

    /** Page pageIndex (from 1) of the list, PAGE_SIZE a page. */
    private static List<Object> page(List<Object> all, String pageIndex) {
        int from = (Math.max(1, pageIndex == null ? 1 : Integer.parseInt(pageIndex)) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String key : keys) {
            o.put(key, from.get(key));
        }
        return o;
    }

    /** A seeded path (no scheme) as an address on this server; an address stays as it is. */
    static String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : BackendServer.baseUrl() + path;
    }

    private static JSONObject common(boolean success, String message) {
        JSONObject common = new JSONObject(true);
        common.put("success", success);
        common.put("message", message);
        return common;
    }
}
