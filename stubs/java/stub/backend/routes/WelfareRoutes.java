/*
 * Backend stand-in, coupons and welfare (HomeFragment's coupon banner, MyCouponActivity,
 * WelfareActivity, AlreadyWelfareActivity, LoginActivity's welfare pop-up). Seed areas:
 * "couponBatches": [{couponBatchId, name, price, description, startDate, endDate}];
 * "coupons": [{couponId, userId, couponBatchId, status ("finish" once used)}];
 * "welfares": [{welfareId, name, type (1 新手福利), popUp (1 offered at login), detail, couponBatchIds,
 * lessionList, microCoureseList: [{id, name, url}], welfareFileLiarbryList: [{id, name, content}]}];
 * "welfareReceipts": [{userId, welfareId}]. Receiving a welfare gives the user its coupons.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Arrays;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class WelfareRoutes {

    public static void register(BackendServer.Router r) {
        r.on("api/get-coupon", WelfareRoutes::getCoupon);
        r.on("api/my-coupon", WelfareRoutes::myCoupons);
        r.on("api/popup-check", WelfareRoutes::popupCheck);
        r.on("api/receive-welfare", WelfareRoutes::receiveWelfare);
        r.on("api/my-welfare", c -> {
            JSONArray welfares = new JSONArray();
            for (Object o : Store.where("welfareReceipts", "userId", c.user().get("userId"))) {
                JSONObject welfare = Store.find("welfares", "welfareId", ((JSONObject) o).get("welfareId"));
                welfares.add(Store.obj("welfareId", welfare.get("welfareId"), "name", welfare.get("name"), "detail", welfare.get("detail")));
            }
            c.reply(welfares);
        });
        r.on("api/welfare-detail", WelfareRoutes::welfareDetail);
        r.on("api/welfare-file", WelfareRoutes::welfareFile);
    }

    // GET ?couponBatchId= : {success, message}; one coupon per batch and user
    private static void getCoupon(Call c) {
        JSONObject user = c.user();
        JSONObject batch = Store.find("couponBatches", "couponBatchId", c.param("couponBatchId"));
        if (batch == null) {
            c.common(false, "优惠券不存在");
        } else if (batch.getString("endDate").compareTo(LocalDate.now().toString()) < 0) {
            c.common(false, "优惠券已过期");
        } else if (Store.own("coupons", "couponBatchId", batch.get("couponBatchId"), user) != null) {
            c.common(false, "您已领取过该优惠券");
        } else {
            giveCoupon(user, batch.get("couponBatchId"));
            c.common(true, "领取成功");
        }
    }

    private static void giveCoupon(JSONObject user, Object couponBatchId) {
        Store.list("coupons").add(Store.obj("couponId", Store.nextId("coupons", "couponId"), "userId", user.get("userId"),
                "couponBatchId", couponBatchId, "status", ""));
    }

    // GET, signed in: [{couponId, name, describe, amount, startDate, endDate, status (wait, doing, finish, expire)}]
    private static void myCoupons(Call c) {
        JSONArray coupons = new JSONArray();
        String today = LocalDate.now().toString();
        for (Object o : Store.where("coupons", "userId", c.user().get("userId"))) {
            JSONObject coupon = (JSONObject) o;
            JSONObject batch = Store.find("couponBatches", "couponBatchId", coupon.get("couponBatchId"));
            String status = "finish".equals(coupon.getString("status")) ? "finish"
                    : batch.getString("endDate").compareTo(today) < 0 ? "expire"
                    : batch.getString("startDate").compareTo(today) > 0 ? "wait" : "doing";
            coupons.add(Store.obj("couponId", coupon.get("couponId"), "name", batch.get("name"), "describe", batch.get("description"),
                    "amount", batch.get("price"), "startDate", batch.get("startDate"), "endDate", batch.get("endDate"), "status", status));
        }
        c.reply(coupons);
    }

    // GET, signed in: {data: [{welfareId, type, popUp}]}, the welfares the user hasn't received
    private static void popupCheck(Call c) {
        JSONObject user = c.user();
        JSONArray data = new JSONArray();
        for (Object o : Store.list("welfares")) {
            JSONObject welfare = (JSONObject) o;
            if (Store.own("welfareReceipts", "welfareId", welfare.get("welfareId"), user) == null) {
                data.add(Store.obj("welfareId", welfare.get("welfareId"), "type", welfare.get("type"), "popUp", welfare.get("popUp")));
            }
        }
        c.reply("data", data);
    }

    // GET ?welfareId=&userId= (the signed-in user's): {msg ("success")}
    private static void receiveWelfare(Call c) {
        JSONObject user = c.user();
        JSONObject welfare = Store.find("welfares", "welfareId", c.param("welfareId"));
        if (welfare == null) {
            c.reply("msg", "福利不存在");
        } else if (Store.own("welfareReceipts", "welfareId", welfare.get("welfareId"), user) != null) {
            c.reply("msg", "您已领取过该福利");
        } else {
            Store.list("welfareReceipts").add(Store.obj("userId", user.get("userId"), "welfareId", welfare.get("welfareId")));
            for (Object id : welfare.getJSONArray("couponBatchIds")) {
                if (Store.own("coupons", "couponBatchId", id, user) == null) {
                    giveCoupon(user, id);
                }
            }
            c.reply("msg", "success");
        }
    }

    // GET ?welfareId=, a welfare the user received: {welfareDetail: {detail, couponBatchList, lessionList,
    // microCoureseList, welfareFileLiarbryList: [{id, name, url (a PDF)}]}}
    private static void welfareDetail(Call c) {
        JSONObject welfare = Store.find("welfares", "welfareId", c.param("welfareId"));
        if (welfare == null || Store.own("welfareReceipts", "welfareId", welfare.get("welfareId"), c.user()) == null) {
            c.status(404).reply("message", "未领取该福利");
            return;
        }
        JSONArray batches = new JSONArray();
        for (Object id : welfare.getJSONArray("couponBatchIds")) {
            JSONObject batch = Store.find("couponBatches", "couponBatchId", id);
            batches.add(Store.obj("couponBatchId", id, "name", batch.get("name"), "price", batch.get("price"), "description", batch.get("description")));
        }
        JSONArray files = new JSONArray();
        for (Object o : welfare.getJSONArray("welfareFileLiarbryList")) {
            JSONObject file = (JSONObject) o;
            files.add(Store.obj("id", file.get("id"), "name", file.get("name"),
                    "url", BackendServer.baseUrl() + "api/welfare-file?id=" + file.get("id")));
        }
        c.reply("welfareDetail", Store.obj("detail", welfare.get("detail"), "couponBatchList", batches,
                "lessionList", welfare.get("lessionList"), "microCoureseList", welfare.get("microCoureseList"),
                "welfareFileLiarbryList", files));
    }

    // GET ?id= : a welfare file as a PDF of its text
    private static void welfareFile(Call c) throws Exception {
        for (Object w : Store.list("welfares")) {
            for (Object o : ((JSONObject) w).getJSONArray("welfareFileLiarbryList")) {
                JSONObject file = (JSONObject) o;
                if (file.getString("id").equals(c.param("id"))) {
                    c.replyBytes("application/pdf", OrderRoutes.pdf(Arrays.asList(file.getString("content").split("\n")), null));
                    return;
                }
            }
        }
        c.status(404).reply("message", "文件不存在");
    }
}
