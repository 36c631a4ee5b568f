/*
 * Backend stand-in, the user's messages (MsgActivity, MsgItemActivity): a paged list, one
 * message, marking read and deleting. Area "messages" of the seed: [{messageId, userId, title,
 * content, type (1 notice, 2 punch-card task), relateId, read, submitTime, userHeadImageUri}],
 * newest first. Each user sees only their own messages; needs a signed-in user.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class MessageRoutes {
    /** MsgActivity's page size (its load-more footer's item count). */
    private static final int PAGE_SIZE = 20;

    public static void register(BackendServer.Router r) {
        r.on("api/message-list", MessageRoutes::list);
        r.on("api/message-detail", c -> {
            JSONObject message = own(c);
            if (message == null) {
                c.status(404).reply("message", "消息不存在");
            } else {
                c.reply(message);
            }
        });
        r.on("api/message-read", c -> {
            JSONObject message = own(c);
            if (message != null) {
                message.put("read", true);
            }
            c.common(message != null, message != null ? "已读" : "消息不存在");
        });
        r.on("api/message-delete", c -> {
            JSONObject message = own(c);
            Store.list("messages").remove(message);
            c.common(message != null, message != null ? "删除成功" : "消息不存在");
        });
    }

    // GET ?pageIndex= (from 1): {dataList: [message]}, empty past the last page
    private static void list(Call c) {
        int userId = c.user().getIntValue("userId");
        int page = Math.max(1, Integer.parseInt(c.param("pageIndex")));
        JSONArray dataList = new JSONArray();
        int skip = (page - 1) * PAGE_SIZE;
        for (Object o : Store.list("messages")) {
            JSONObject message = (JSONObject) o;
            if (message.getIntValue("userId") == userId && skip-- <= 0 && dataList.size() < PAGE_SIZE) {
                dataList.add(message);
            }
        }
        c.reply("dataList", dataList);
    }

    /** The signed-in user's message named by the messageId parameter, or null. */
    private static JSONObject own(Call c) {
        JSONObject user = c.user();
        JSONObject message = Store.find("messages", "messageId", c.param("messageId"));
        return message != null && message.getIntValue("userId") == user.getIntValue("userId") ? message : null;
    }
}
