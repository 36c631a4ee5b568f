/*
 * Backend stand-in, courses and study: course detail, the free claim, order confirmation, unpaid
 * orders and their payment info, the user's courses and lessons, searches, study packages, the
 * course calendar, lesson tasks and group buys. Areas of the seed:
 * "courses" [{courseId, ...the fields of Bean/study/CourseDetail that are the course's own,
 * type, needDelivery, questionAnswer, recommend: [courseId], groupSize, groupHours, qq, qqGroup,
 * qqGroupAndroid, wechat}];
 * "lessons" (live) [{lessonId, courseId, sort, name, teacher, startTime "yyyy-MM-dd HH:mm",
 * minutes, ...the room fields of Bean/bean/MyCourseList.CourseInfoBean, tasks: {beforeClass,
 * afterClass, courseWare, material: [{name, type, linkUri}]}}];
 * "studyPackages" [{packageId, courseId, type: 1 lessons | 2 micro courses, title}];
 * "packageLessons" [{lessonId, packageId, name, recordType, recordUri, baijiayunRoomId,
 * baijiayunToken, tasks}]; "microCourses" [{microCourseId, packageId, name, category, teacher,
 * videoUri}]; "studyProgress" {userId: {lessonId or microCourseId: way}};
 * "searchQuestions" [{questionId, questionSimpleId, way: 1 行测 | 2 申论, stem, optionDescribe,
 * source}].
 * A user has bought a course with an order of it in "orders" (OrderRoutes) that is neither
 * "waiting" nor "paying" ("refund" = refunded). There is no payment service: the orders made here
 * stay "waiting". Reads the user's "addresses" (OrderRoutes) and "coupons" (WelfareRoutes).
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class CourseRoutes {
    private static final int PAGE_SIZE = 20;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] TASK_GROUPS = {"beforeClass", "afterClass", "courseWare", "material"};

    public static void register(BackendServer.Router r) {
        r.on("api/course-detail", CourseRoutes::detail);
        r.on("api/zero-pay", CourseRoutes::zeroPay);
        r.on("api/course-confirm", CourseRoutes::confirm);
        r.on("api/submit-order-url", CourseRoutes::submitOrder);
        r.on("api/alipay-order-info", CourseRoutes::alipayOrderInfo);
        r.on("api/wxpay-order", CourseRoutes::wxpayOrder);
        r.on("api/my-course-list", c -> c.reply(myCourses(c.user(), intParam(c, "courseId", -1), c.param("keyword"))));
        r.on("api/live-search", c -> c.reply(myCourses(c.user(), -1, c.param("keyword"))));
        // GET ?keyword= : [lesson of Bean/bean/MyCourseList, recent then past] (InspectorCourseActivity)
        r.on("api/course-search", c -> {
            JSONObject mine = myCourses(c.user(), -1, c.param("keyword"));
            JSONArray lessons = new JSONArray();
            lessons.addAll(mine.getJSONArray("recent"));
            lessons.addAll(mine.getJSONArray("past"));
            c.reply(lessons);
        });
        r.on("api/micro-course-search", CourseRoutes::microSearch);
        r.on("api/special-search", CourseRoutes::questionSearch);
        r.on("api/course-list", CourseRoutes::packageLessons);
        r.on("api/micro-list", CourseRoutes::microList);
        r.on("api/my-index-combobox", CourseRoutes::combobox);
        r.on("api/course-combobox", CourseRoutes::combobox);
        r.on("api/course-calendar", CourseRoutes::calendar);
        r.on("api/course-day", CourseRoutes::day);
        r.on("api/lesson-task", CourseRoutes::lessonTask);
        r.on("api/group-booking-info", CourseRoutes::groupBookingInfo);
        r.on("api/assemble-info", CourseRoutes::assembleInfo);
        r.on("api/course-lessons", CourseRoutes::courseLessons);
    }

    // GET ?courseId= : the course as Bean/study/CourseDetail reads it, with the caller's buy state
    private static void detail(Call c) {
        JSONObject course = Store.find("courses", "courseId", c.param("courseId"));
        if (course == null) {
            c.status(404).reply("message", "没有该课程");
            return;
        }
        int courseId = course.getIntValue("courseId");
        JSONObject order = boughtOrder(c.userOrNull(), courseId);
        String buyStatus = order == null ? "notBuy" : "refund".equals(order.getString("payStatusEnum")) ? "refund" : "bought";
        boolean grouped = order != null && order.getBooleanValue("group");
        JSONObject detail = new JSONObject(true);
        detail.putAll(course);
        detail.put("buyStatus", buyStatus);
        detail.put("removeCourse", "refund".equals(buyStatus));
        detail.put("groupToken", grouped ? order.getString("groupToken") : "");
        detail.put("groupStatus", grouped ? order.getString("groupOrderStatus") : "none");
        JSONArray recommendList = new JSONArray();
        for (Object id : course.getJSONArray("recommend")) {
            JSONObject other = Store.find("courses", "courseId", id);
            recommendList.add(Store.obj("courseId", id, "name", other.get("name"), "classTime", other.get("classTime"),
                    "headImageUri", other.get("headImageUri")));
        }
        detail.put("recommendList", recommendList);
        JSONArray auditions = new JSONArray();
        for (Object o : course.getJSONArray("auditions")) {
            JSONObject audition = (JSONObject) ((JSONObject) o).clone();
            if (audition.getIntValue("type") == 2) {
                audition.put("relateInfo", PlaybackRoutes.link(audition.getString("relateInfo")));
            }
            auditions.add(audition);
        }
        detail.put("auditions", auditions);
        JSONArray wrappers = new JSONArray();
        JSONArray live = new JSONArray();
        for (JSONObject lesson : where("lessons", "courseId", courseId)) {
            live.add(Store.obj("name", lesson.get("name"), "teacher", lesson.get("teacher"), "classTime", classTime(lesson)));
        }
        if (!live.isEmpty()) {
            wrappers.add(Store.obj("name", "直播课程", "type", 1, "schedules", live));
        }
        List<JSONObject> packages = where("studyPackages", "courseId", courseId);
        for (JSONObject p : packages) {
            JSONArray items = new JSONArray();
            boolean micro = p.getIntValue("type") == 2;
            for (JSONObject item : where(micro ? "microCourses" : "packageLessons", "packageId", p.get("packageId"))) {
                items.add(Store.obj("name", item.get("name"), "teacher", item.getString("teacher") == null ? "" : item.get("teacher"),
                        "classTime", "随时学习"));
            }
            wrappers.add(Store.obj("name", p.get("title"), "type", p.get("type"), "schedules", items));
        }
        detail.put("scheduleWrappers", wrappers);
        detail.put("coursePackages", packages);
        c.reply(detail);
    }

    // POST courseId, payChannel=zero, deviceType: a free course becomes the user's
    private static void zeroPay(Call c) {
        JSONObject user = c.user();
        JSONObject course = Store.find("courses", "courseId", c.param("courseId"));
        if (course == null || !"0".equals(course.getString("payPrice"))) {
            c.common(false, "该课程不是免费课程");
            return;
        }
        if (!bought(user, course.getIntValue("courseId"))) {
            newOrder(user, course, "0", "zero", 0).put("payStatusEnum", "payed");
        }
        c.common(true, "领取成功");
    }

    // GET ?courseId=&group=&payType=[&courseTagId=] : Bean/CourseConfirm (read with Gson)
    private static void confirm(Call c) {
        JSONObject user = c.user();
        JSONObject course = Store.find("courses", "courseId", c.param("courseId"));
        if (course == null) {
            c.status(404).reply("message", "没有该课程");
            return;
        }
        JSONArray coupons = new JSONArray();
        for (JSONObject coupon : where("coupons", "userId", user.get("userId"))) {
            if (usable(coupon(coupon))) {
                coupons.add(coupon(coupon));
            }
        }
        c.reply("courseId", course.get("courseId"), "courseName", course.get("name"), "payPrice", course.get("payPrice"),
                "payPriceNew", price(course, intParam(c, "payType", 1), c.param("courseTagId")),
                "isDiscount", course.getBooleanValue("isDiscount"), "discount", course.get("discount"),
                "discountEndTime", course.get("discountEndTime"), "needDelivery", course.getBooleanValue("needDelivery"),
                "address", defaultAddress(user), "coupons", coupons);
    }

    // POST courseId, [addressId], payChannel, [couponId], payType, [courseTagId], group, deviceType:
    // {common: {success, message = serial number or why not}, groupToken}
    private static void submitOrder(Call c) {
        JSONObject user = c.user();
        JSONObject course = Store.find("courses", "courseId", c.param("courseId"));
        int payType = intParam(c, "payType", 1);
        String price = course == null ? null : price(course, payType, c.param("courseTagId"));
        JSONObject address = Store.own("addresses", "addressId", c.param("addressId"), user);
        // DetailActivity sends couponId -1 when the user has unchecked every coupon
        String couponId = "-1".equals(c.param("couponId")) ? null : c.param("couponId");
        JSONObject coupon = coupon(Store.own("coupons", "couponId", couponId, user));
        String error = course == null ? "没有该课程"
                : !"selling".equals(course.getString("sellStatus")) ? "该课程当前不可购买"
                : bought(user, course.getIntValue("courseId")) ? "您已购买该课程"
                : price == null ? "请选择课程类型"
                : course.getBooleanValue("needDelivery") && address == null ? "请填写收货地址"
                : couponId != null && (coupon == null || !usable(coupon)) ? "优惠券不可用" : null;
        if (error != null) {
            c.reply("common", Store.obj("success", false, "message", error));
            return;
        }
        BigDecimal amount = new BigDecimal(price);
        if (coupon != null) {
            amount = amount.subtract(new BigDecimal(coupon.getString("amount"))).max(BigDecimal.ZERO);
        }
        JSONObject order = newOrder(user, course, amount.toPlainString(), c.param("payChannel"), payType);
        // an unpaid order of the same course is replaced by the new one
        Store.list("orders").removeIf(o -> o != order && ((JSONObject) o).getIntValue("userId") == user.getIntValue("userId")
                && ((JSONObject) o).getIntValue("courseId") == course.getIntValue("courseId")
                && "waiting".equals(((JSONObject) o).getString("payStatusEnum")));
        if (payType == 2) {
            order.put("group", true);
            order.put("groupToken", "g" + UUID.randomUUID().toString().substring(0, 8));
            order.put("groupOrderStatus", "doing");
        }
        if (address != null) {
            order.put("delivery", true);
            order.put("deliveryName", address.get("realName"));
            order.put("deliveryMobile", address.get("linkPhone"));
            order.put("expressDetail", address.getString("areaNames") + address.getString("detail"));
        }
        order.put("couponId", coupon == null ? null : coupon.get("couponId"));
        order.put("courseTagId", c.param("courseTagId"));
        c.reply("common", Store.obj("success", true, "message", order.get("serialNumber")), "groupToken", order.get("groupToken"));
    }

    // GET ?serialNumber= : {success, message = the Alipay order string of the unpaid order}
    private static void alipayOrderInfo(Call c) {
        JSONObject order = unpaidOrder(c);
        if (order == null) {
            c.common(false, "订单不存在或已支付");
        } else {
            // Unlike the order string the Alipay app SDK expects, this one has no app_id, method
            // or sign, and it puts out_trade_no, subject and total_amount at the top level instead
            // of inside biz_content. It only names the order and cannot start a real payment.
            c.common(true, "out_trade_no=" + order.get("serialNumber") + "&subject=" + order.get("courseName")
                    + "&total_amount=" + order.get("price") + "&trade_status=WAIT_BUYER_PAY");
        }
    }

    // GET ?serialNumber= : Bean/WXPayInfo {code 0, data: {prepay_id, nonceStr, timeStamp, paySign}}
    private static void wxpayOrder(Call c) {
        JSONObject order = unpaidOrder(c);
        if (order == null) {
            c.reply("code", 1, "data", null);
        } else {
            // no payment service signs it
            c.reply("code", 0, "data", Store.obj("prepay_id", "wx" + order.get("serialNumber"),
                    "nonceStr", UUID.randomUUID().toString().replace("-", ""),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "paySign", "unsigned"));
        }
    }

    /** Bean/bean/MyCourseList of the user's bought courses (one, or all for -1), filtered by the keyword. */
    private static JSONObject myCourses(JSONObject user, int courseId, String keyword) {
        JSONArray recent = new JSONArray();
        JSONArray past = new JSONArray();
        JSONArray anytime = new JSONArray();
        boolean questionAnswer = false;
        JSONObject progress = progress(user);
        for (JSONObject course : boughtCourses(user)) {
            int id = course.getIntValue("courseId");
            if (courseId != -1 && courseId != id) {
                continue;
            }
            questionAnswer |= course.getBooleanValue("questionAnswer");
            for (JSONObject lesson : where("lessons", "courseId", id)) {
                if (matches(keyword, lesson.getString("name"), lesson.getString("teacher"), course.getString("name"))) {
                    JSONObject item = (JSONObject) lesson.clone();
                    item.remove("tasks");
                    item.put("classTime", classTime(lesson));
                    item.put("status", status(lesson));
                    item.put("way", progress.getIntValue(lesson.getString("lessonId")));
                    int tasks = taskCount(lesson);
                    item.put("infoType", tasks == 0 ? "none" : tasks == 1 ? "single" : "multiple");
                    item.put("recordUri", PlaybackRoutes.link(lesson.getString("recordUri")));
                    String status = item.getString("status");
                    ("unStart".equals(status) || "doing".equals(status) ? recent : past).add(item);
                }
            }
            for (JSONObject p : where("studyPackages", "courseId", id)) {
                if (matches(keyword, p.getString("title"), course.getString("name"))) {
                    anytime.add(Store.obj("title", p.get("title"), "type", p.get("type"), "relateId", p.get("packageId"),
                            "way", packageWay(p, progress)));
                }
            }
        }
        return Store.obj("recent", recent, "past", past, "anytime", anytime, "questionAnswer", questionAnswer);
    }

    // GET ?keyword=&pageIndex= : [Bean/bean/MicroCourseSearch]
    private static void microSearch(Call c) {
        JSONArray list = new JSONArray();
        for (JSONObject micro : page(c, search("microCourses", c.param("keyword"), 0, "name", "category", "teacher"))) {
            list.add(Store.obj("microCourseId", micro.get("microCourseId"), "name", micro.get("name"),
                    "category", micro.get("category"), "teacher", micro.get("teacher")));
        }
        c.reply(list);
    }

    // GET ?keyword=&way=&pageIndex= : Bean/study/PageModel {totalCount, dataList}; interview
    // questions (way 3) are InterviewRoutes' (questionId = their questionSimpleId, which opens them)
    private static void questionSearch(Call c) {
        int way = intParam(c, "way", 1);
        List<JSONObject> found = new ArrayList<>();
        if (way == 3) {
            for (JSONObject q : search("interviewQuestions", c.param("keyword"), 0, "stem")) {
                JSONObject paper = Store.find("provincePapers", "paperId", q.get("paperId"));
                found.add(Store.obj("questionId", q.get("questionSimpleId"), "questionSimpleId", q.get("questionSimpleId"),
                        "stem", q.get("stem"), "optionDescribe", "", "source", paper == null ? "面试题库" : paper.get("name")));
            }
        } else {
            found = search("searchQuestions", c.param("keyword"), way, "stem", "source");
        }
        c.reply("totalCount", found.size(), "dataList", page(c, found));
    }

    // GET ?relateId= : the lessons of a course package (Bean/CoursePackageBean); without a
    // relateId the courses on sale (Bean/Course)
    private static void packageLessons(Call c) {
        JSONObject user = c.user();
        JSONArray list = new JSONArray();
        String relateId = c.param("relateId");
        if (relateId == null || relateId.isEmpty()) {
            for (Object o : Store.list("courses")) {
                JSONObject course = (JSONObject) o;
                if ("selling".equals(course.getString("sellStatus"))) {
                    list.add(Store.obj("courseId", course.get("courseId"), "name", course.get("name"), "headImageUri", course.get("headImageUri")));
                }
            }
        } else if (ownedPackage(user, relateId) != null) {
            for (JSONObject lesson : where("packageLessons", "packageId", relateId)) {
                JSONObject item = (JSONObject) lesson.clone();
                item.remove("tasks");
                item.put("recordUri", PlaybackRoutes.link(lesson.getString("recordUri")));
                item.put("lessonTask", taskCount(lesson) > 0);
                list.add(item);
            }
        }
        c.reply(list);
    }

    // GET ?relateId= : the micro courses of a micro-course package (Bean/MicroPackageBean)
    private static void microList(Call c) {
        JSONArray list = new JSONArray();
        if (ownedPackage(c.user(), c.param("relateId")) != null) {
            for (JSONObject micro : where("microCourses", "packageId", c.param("relateId"))) {
                list.add(Store.obj("microCourseId", micro.get("microCourseId"), "name", micro.get("name"),
                        "videoUri", PlaybackRoutes.link(micro.getString("videoUri"))));
            }
        }
        c.reply(list);
    }

    // GET : Bean/MyIndexCombobox, the user's courses and the years of their lessons
    private static void combobox(Call c) {
        JSONArray courses = new JSONArray();
        TreeSet<Integer> years = new TreeSet<>();
        for (JSONObject course : boughtCourses(c.user())) {
            courses.add(Store.obj("courseId", course.get("courseId"), "name", course.get("name"), "type", course.get("type")));
            for (JSONObject lesson : where("lessons", "courseId", course.get("courseId"))) {
                years.add(start(lesson).getYear());
            }
        }
        JSONArray yearList = new JSONArray();
        for (int year : years) {
            yearList.add(Store.obj("yearId", year, "name", String.valueOf(year)));
        }
        JSONArray tasks = new JSONArray();
        for (String text : new String[]{"课前预习", "课后作业", "课件", "资料"}) {
            tasks.add(Store.obj("text", text));
        }
        c.reply("courses", courses, "years", yearList, "studyTasks", tasks);
    }

    // GET ?courseId= : Bean/MyIndexCalendar, the days with lessons of the course (of all the
    // user's courses when none is given)
    private static void calendar(Call c) {
        TreeMap<Integer, TreeMap<Integer, TreeSet<Integer>>> days = new TreeMap<>();
        for (JSONObject lesson : userLessons(c.user(), c.param("courseId"))) {
            LocalDateTime t = start(lesson);
            days.computeIfAbsent(t.getYear(), y -> new TreeMap<>())
                    .computeIfAbsent(t.getMonthValue(), m -> new TreeSet<>()).add(t.getDayOfMonth());
        }
        JSONArray years = new JSONArray();
        days.forEach((year, months) -> {
            JSONArray monthList = new JSONArray();
            months.forEach((month, monthDays) -> {
                JSONArray dayList = new JSONArray();
                monthDays.forEach(day -> dayList.add(Store.obj("name", day)));
                monthList.add(Store.obj("name", month, "days", dayList));
            });
            years.add(Store.obj("name", year, "months", monthList));
        });
        c.reply("years", years);
    }

    // GET ?day=2024-3-5&courseId=&type= : Bean/bean/CourseIndexResponse1v1, the lessons of that day
    // and, for a bought course, its evaluation {courseId, status} (appraised or not, OrderRoutes)
    private static void day(Call c) {
        JSONArray lessons = new JSONArray();
        String[] day = String.valueOf(c.param("day")).split("-");
        LocalDate date = day.length == 3 ? LocalDate.of(Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2])) : null;
        for (JSONObject lesson : userLessons(c.user(), c.param("courseId"))) {
            if (start(lesson).toLocalDate().equals(date)) {
                lessons.add(Store.obj("name", lesson.get("name")));
            }
        }
        String courseId = c.param("courseId");
        JSONObject evaluation = courseId == null || !courseId.matches("\\d{1,9}") || !bought(c.user(), Integer.parseInt(courseId)) ? null
                : Store.obj("courseId", Integer.parseInt(courseId), "status",
                Store.own("evaluations", "courseId", courseId, c.user()) == null ? "unevaluated" : "evaluated");
        c.reply("writtenLesson", lessons, "evaluation", evaluation);
    }

    // GET ?courseId=<lessonId> : Bean/bean/LessonTask
    private static void lessonTask(Call c) {
        c.user();
        JSONObject lesson = Store.find("lessons", "lessonId", c.param("courseId"));
        if (lesson == null) {
            lesson = Store.find("packageLessons", "lessonId", c.param("courseId"));
        }
        if (lesson == null) {
            c.status(404).reply("message", "没有该课节");
            return;
        }
        JSONObject tasks = lesson.getJSONObject("tasks");
        JSONObject reply = new JSONObject(true);
        for (String group : TASK_GROUPS) {
            JSONArray items = new JSONArray();
            for (Object o : tasks == null || tasks.getJSONArray(group) == null ? new JSONArray() : tasks.getJSONArray(group)) {
                JSONObject item = (JSONObject) ((JSONObject) o).clone();
                item.put("linkUri", PlaybackRoutes.link(item.getString("linkUri")));
                items.add(item);
            }
            reply.put(group, items);
        }
        c.reply(reply);
    }

    // GET ?groupToken= : Bean/GroupBookBean, counted from the group's paid orders
    private static void groupBookingInfo(Call c) {
        String token = c.param("groupToken");
        List<JSONObject> orders = token == null || token.isEmpty() ? new ArrayList<>() : where("orders", "groupToken", token);
        if (orders.isEmpty()) {
            c.status(404).reply("message", "没有该拼团");
            return;
        }
        JSONObject course = Store.find("courses", "courseId", orders.get(0).get("courseId"));
        long opened = LocalDateTime.parse(orders.get(0).getString("orderTime"), OrderRoutes.TIME)
                .atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        long left = Math.max(0, opened + course.getIntValue("groupHours") * 3600L - System.currentTimeMillis() / 1000);
        int joined = paidCount(orders);
        JSONObject reply = contacts(course);
        reply.put("title", course.get("name"));
        reply.put("titleNew", course.get("name"));
        reply.put("priceNew", "¥" + course.getString("groupPrice"));
        reply.put("courseDescribe", course.get("describe"));
        reply.put("shareContent", "我正在拼团《" + course.getString("name") + "》，拼团价¥" + course.getString("groupPrice") + "，快来一起学习！");
        reply.put("lastTotalSecond", String.valueOf(left));
        reply.put("groupNumber", joined);
        reply.put("lastNumber", Math.max(0, course.getIntValue("groupSize") - joined));
        c.reply(reply);
    }

    // GET ?courseId= : Bean/inspectorBean/AssembleBean
    private static void assembleInfo(Call c) {
        JSONObject course = Store.find("courses", "courseId", c.param("courseId"));
        if (course == null || course.getJSONObject("courseAssemble") == null) {
            c.status(404).reply("message", "该课程没有团购");
            return;
        }
        JSONObject reply = contacts(course);
        reply.put("message", course.getJSONObject("courseAssemble").getString("notice") + "，当前已有"
                + paidCount(where("orders", "courseId", course.get("courseId"))) + "人报名");
        c.reply(reply);
    }

    // GET : Bean/CourseLessonsBean, the lessons (type 1) and micro courses (type 2) the user may play
    private static void courseLessons(Call c) {
        JSONArray lessons = new JSONArray();
        for (JSONObject course : boughtCourses(c.user())) {
            for (JSONObject lesson : where("lessons", "courseId", course.get("courseId"))) {
                lessons.add(Store.obj("id", lesson.get("lessonId"), "type", 1));
            }
            for (JSONObject p : where("studyPackages", "courseId", course.get("courseId"))) {
                boolean micro = p.getIntValue("type") == 2;
                for (JSONObject item : where(micro ? "microCourses" : "packageLessons", "packageId", p.get("packageId"))) {
                    lessons.add(Store.obj("id", item.get(micro ? "microCourseId" : "lessonId"), "type", micro ? 2 : 1));
                }
            }
        }
        c.reply("code", 0, "msg", "success", "courseContainLessons", lessons);
    }

    /** unStart, doing, then videoChange until a recording is there, finish (downloadable) or done. */
    static String status(JSONObject lesson) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = start(lesson);
        if (now.isBefore(start)) {
            return "unStart";
        }
        if (now.isBefore(start.plusMinutes(lesson.getIntValue("minutes")))) {
            return "doing";
        }
        int recordType = lesson.getIntValue("recordType");
        String record = lesson.getString(recordType == 2 ? "recordUri" : "baijiayunRoomId");
        if ((recordType != 2 && recordType != 3) || record == null || record.isEmpty()) {
            return "videoChange";
        }
        return lesson.getBooleanValue("download") ? "finish" : "done";
    }

    private static LocalDateTime start(JSONObject lesson) {
        return LocalDateTime.parse(lesson.getString("startTime"), TIME);
    }

    private static String classTime(JSONObject lesson) {
        LocalDateTime start = start(lesson);
        return start.format(TIME) + "-" + start.plusMinutes(lesson.getIntValue("minutes")).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private static int taskCount(JSONObject lesson) {
        JSONObject tasks = lesson.getJSONObject("tasks");
        int n = 0;
        for (String group : TASK_GROUPS) {
            n += tasks == null || tasks.getJSONArray(group) == null ? 0 : tasks.getJSONArray(group).size();
        }
        return n;
    }

    /** 2 when every item of the package is studied completely, 0 when none is begun, else 1. */
    private static int packageWay(JSONObject p, JSONObject progress) {
        boolean micro = p.getIntValue("type") == 2;
        int done = 0;
        int begun = 0;
        List<JSONObject> items = where(micro ? "microCourses" : "packageLessons", "packageId", p.get("packageId"));
        for (JSONObject item : items) {
            int way = progress.getIntValue(item.getString(micro ? "microCourseId" : "lessonId"));
            done += way == 2 ? 1 : 0;
            begun += way > 0 ? 1 : 0;
        }
        return !items.isEmpty() && done == items.size() ? 2 : begun == 0 ? 0 : 1;
    }

    private static JSONObject progress(JSONObject user) {
        JSONObject progress = Store.object("studyProgress").getJSONObject(user.getString("userId"));
        return progress == null ? new JSONObject() : progress;
    }

    /** The user's latest order of the course that is not waiting for payment, or null. */
    private static JSONObject boughtOrder(JSONObject user, int courseId) {
        JSONObject found = null;
        for (JSONObject order : where("orders", "courseId", courseId)) {
            String status = order.getString("payStatusEnum");
            if (user != null && order.getIntValue("userId") == user.getIntValue("userId")
                    && !"waiting".equals(status) && !"paying".equals(status)) {
                found = order;
            }
        }
        return found;
    }

    private static boolean bought(JSONObject user, int courseId) {
        JSONObject order = boughtOrder(user, courseId);
        return order != null && !"refund".equals(order.getString("payStatusEnum"));
    }

    private static List<JSONObject> boughtCourses(JSONObject user) {
        List<JSONObject> courses = new ArrayList<>();
        for (Object o : Store.list("courses")) {
            if (bought(user, ((JSONObject) o).getIntValue("courseId"))) {
                courses.add((JSONObject) o);
            }
        }
        return courses;
    }

    /** The live lessons of the user's bought courses, of one course when courseId is a number. */
    private static List<JSONObject> userLessons(JSONObject user, String courseId) {
        List<JSONObject> lessons = new ArrayList<>();
        for (JSONObject course : boughtCourses(user)) {
            if (courseId == null || !courseId.matches("\\d+") || courseId.equals(course.getString("courseId"))) {
                lessons.addAll(where("lessons", "courseId", course.get("courseId")));
            }
        }
        return lessons;
    }

    /** The study package if it belongs to a course the user has bought, else null. */
    private static JSONObject ownedPackage(JSONObject user, String packageId) {
        JSONObject p = Store.find("studyPackages", "packageId", packageId);
        return p != null && bought(user, p.getIntValue("courseId")) ? p : null;
    }

    /** The price to pay for a payType of DetailActivity: 2 group, 3 group buy, 5 time-limited, 6 a course tag. */
    private static String price(JSONObject course, int payType, String courseTagId) {
        switch (payType) {
            case 2:
                return course.getString("groupPrice");
            case 3:
                return course.getJSONObject("courseAssemble") == null ? null : course.getJSONObject("courseAssemble").getString("price");
            case 5:
                return course.getBooleanValue("isDiscount") ? course.getString("discount") : course.getString("payPrice");
            case 6:
                for (Object o : course.getJSONArray("courseTags") == null ? new JSONArray() : course.getJSONArray("courseTags")) {
                    if (((JSONObject) o).getString("tagId").equals(courseTagId)) {
                        return ((JSONObject) o).getString("price");
                    }
                }
                return null;
            default:
                return course.getString("payPrice");
        }
    }

    private static JSONObject newOrder(JSONObject user, JSONObject course, String price, String payChannel, int payType) {
        int orderId = Store.nextId("orders", "orderId");
        LocalDateTime now = LocalDateTime.now();
        JSONObject order = Store.obj("orderId", orderId, "userId", user.get("userId"),
                "serialNumber", "ZH" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", orderId),
                "courseId", course.get("courseId"), "courseName", course.get("name"), "price", price,
                "payStatusEnum", "waiting", "payChannel", payChannel, "payType", payType,
                "orderTime", now.format(OrderRoutes.TIME),
                "group", false, "groupToken", "", "groupOrderStatus", "", "delivery", false, "wayBills", new JSONArray());
        Store.list("orders").add(order);
        return order;
    }

    /** The caller's order of ?serialNumber= if it waits for payment, else null. */
    private static JSONObject unpaidOrder(Call c) {
        JSONObject order = Store.own("orders", "serialNumber", c.param("serialNumber"), c.user());
        return order != null && "waiting".equals(order.getString("payStatusEnum")) ? order : null;
    }

    private static JSONObject defaultAddress(JSONObject user) {
        List<JSONObject> addresses = where("addresses", "userId", user.get("userId"));
        for (JSONObject address : addresses) {
            if (address.getBooleanValue("default")) {
                return address;
            }
        }
        return addresses.isEmpty() ? null : addresses.get(0);
    }

    /** The user's coupon as Bean/Coupon (its batch's name, amount and dates), or null. */
    private static JSONObject coupon(JSONObject coupon) {
        if (coupon == null) {
            return null;
        }
        JSONObject batch = Store.find("couponBatches", "couponBatchId", coupon.get("couponBatchId"));
        String today = LocalDate.now().toString();
        String status = "finish".equals(coupon.getString("status")) ? "finish"
                : batch.getString("endDate").compareTo(today) < 0 ? "expire"
                : batch.getString("startDate").compareTo(today) > 0 ? "wait" : "doing";
        return Store.obj("couponId", coupon.get("couponId"), "name", batch.get("name"), "describe", batch.get("description"),
                "amount", batch.get("price"), "startDate", batch.get("startDate"), "endDate", batch.get("endDate"), "status", status);
    }

    /** Whether the coupon can be used now. */
    private static boolean usable(JSONObject coupon) {
        return "doing".equals(coupon.getString("status"));
    }


    private static int paidCount(List<JSONObject> orders) {
        int n = 0;
        for (JSONObject order : orders) {
            n += "payed".equals(order.getString("payStatusEnum")) ? 1 : 0;
        }
        return n;
    }

    private static JSONObject contacts(JSONObject course) {
        JSONObject reply = new JSONObject(true);
        for (String key : new String[]{"qq", "qqGroup", "qqGroupAndroid", "wechat"}) {
            reply.put(key, course.getString(key) == null ? "" : course.getString(key));
        }
        return reply;
    }

    /** The items of the area whose texts hold the keyword (HTML tags left out); way 0 = any way. */
    private static List<JSONObject> search(String area, String keyword, int way, String... keys) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : Store.list(area)) {
            JSONObject item = (JSONObject) o;
            String[] texts = new String[keys.length];
            for (int i = 0; i < keys.length; i++) {
                texts[i] = String.valueOf(item.getString(keys[i])).replaceAll("<[^>]*>", "");
            }
            if ((way == 0 || item.getIntValue("way") == way) && matches(keyword, texts)) {
                found.add(item);
            }
        }
        return found;
    }

    private static boolean matches(String keyword, String... texts) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        for (String text : texts) {
            if (text != null && text.contains(keyword.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The page ?pageIndex= (from 1) of the list. */
    private static List<JSONObject> page(Call c, List<JSONObject> list) {
        int from = Math.max(0, (intParam(c, "pageIndex", 1) - 1) * PAGE_SIZE);
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size()));
    }

    private static List<JSONObject> where(String area, String key, Object value) {
        return Store.where(area, key, value).toJavaList(JSONObject.class);
    }

    private static int intParam(Call c, String name, int fallback) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

}
