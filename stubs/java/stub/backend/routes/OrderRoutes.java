/*
 * Backend stand-in, the user's orders and what hangs on them (OrderActivity, PayResultActivity,
 * contracts, refunds), postal addresses (AddGoodsActivity, ChangeGoodsActivity) and course
 * appraisal (AppraiseActivity). Seed areas:
 * "orders": [{orderId, userId, ...the fields of Bean/OrderIndex}] (contractStatus comes from the contract);
 * "contracts": [{contractId, userId, orderId, status (1 to fill in, 2 being drafted, 3 to sign, 4 signed),
 * protocol (key of "protocols"), form (the submitted details), userImage, signTime}];
 * "areas": [{areaId, name, children}] (province, city, district);
 * "addresses": [{addressId, userId, ...the fields of Bean/Address, "default"}];
 * "teachers": [{teacherId, teacherName, courseIds}]; "evaluations": [{userId, ...Bean/bean/Evaluation}].
 * Drafting a contract (status 2 to 3) is the staff's work and is not done here.
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class OrderRoutes {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void register(BackendServer.Router r) {
        r.on("api/order-list", OrderRoutes::orderList);
        r.on("api/order-delete", c -> {
            JSONObject order = Store.own("orders", "orderId", c.param("orderId"), c.user());
            boolean waiting = order != null && "waiting".equals(order.getString("payStatusEnum"));
            if (waiting) {
                Store.list("orders").remove(order);
            }
            c.common(waiting, waiting ? "删除成功" : "只能删除待支付的订单");
        });
        r.on("api/contract-submit", OrderRoutes::contractSubmit);
        r.on("api/contract-detail", c -> {
            JSONObject contract = Store.own("contracts", "contractId", c.param("contractId"), c.user());
            if (contract == null) {
                c.status(404).reply("message", "合同不存在");
            } else {
                c.reply("contractId", contract.get("contractId"), "status", contract.get("status"), "pdfUri", contract.getIntValue("status") >= 3
                        ? BackendServer.baseUrl() + "api/contract-pdf?contractId=" + contract.get("contractId") : "");
            }
        });
        r.on("api/contract-pdf", OrderRoutes::contractPdf);
        r.on("api/sign-contract", OrderRoutes::signContract);
        r.on("api/refund-info", c -> {
            JSONObject user = c.user();
            JSONObject order = Store.own("orders", "refundInformationId", c.param("informationId"), user);
            if (order == null) {
                c.status(404).reply("message", "退款信息不存在");
            } else {
                c.reply("mobile", user.get("mobile"), "refundMoney", order.get("refundAmount"));
            }
        });
        r.on("api/refund-submit", c -> {
            JSONObject refund = c.json();
            JSONObject order = Store.own("orders", "refundInformationId", refund.get("refundInformationId"), c.user());
            boolean open = order != null && "waitInformation".equals(order.getString("payStatusEnum"));
            if (open) {
                order.put("refundInformation", refund);
                order.put("payStatusEnum", "waitRefund");
            }
            c.common(open, open ? "提交成功" : "该订单无需填写退款信息");
        });
        r.on("api/address-list", c -> {
            JSONArray addresses = new JSONArray();
            for (Object o : Store.where("addresses", "userId", c.user().get("userId"))) {
                if (((JSONObject) o).getBooleanValue("enable")) {
                    addresses.add(o);
                }
            }
            c.reply(addresses);
        });
        r.on("api/delete-address", c -> {
            JSONObject address = Store.own("addresses", "addressId", c.param("addressId"), c.user());
            Store.list("addresses").remove(address);
            c.common(address != null, address != null ? "删除成功" : "地址不存在");
        });
        r.on("api/set-default-address", c -> {
            JSONObject address = Store.own("addresses", "addressId", c.param("addressId"), c.user());
            if (address != null) {
                makeDefault(address);
            }
            c.common(address != null, address != null ? "设置成功" : "地址不存在");
        });
        r.on("api/get-area1", c -> c.reply(Store.list("areas")));
        r.on("api/add-address", c -> saveAddress(c, true));
        r.on("api/save-address", c -> saveAddress(c, false));
        r.on("api/evaluation", OrderRoutes::evaluation);
        r.on("api/save-evaluation", c -> {
            JSONObject user = c.user();
            JSONObject evaluation = c.json();
            Store.list("evaluations").remove(Store.own("evaluations", "courseId", evaluation.get("courseId"), user));
            evaluation.put("userId", user.get("userId"));
            Store.list("evaluations").add(evaluation);
            c.common(true, "评价成功");
        });
    }

    // GET, signed in: [order], newest first
    private static void orderList(Call c) {
        JSONArray orders = new JSONArray();
        for (Object o : Store.where("orders", "userId", c.user().get("userId"))) {
            JSONObject order = new JSONObject(true);
            order.putAll((JSONObject) o);
            order.putIfAbsent("wayBills", new JSONArray());
            JSONObject contract = Store.find("contracts", "contractId", order.get("contractId"));
            order.put("contractStatus", contract == null ? 0 : contract.getIntValue("status"));
            orders.add(0, order);
        }
        c.reply(orders);
    }

    // POST form contractId, name, gender, age, mobile, idCard, address, qq, email, emergencyPerson,
    // emergencyMobile, emergencyRelationship: {success, message}; the contract goes to drafting
    private static void contractSubmit(Call c) {
        JSONObject contract = Store.own("contracts", "contractId", c.param("contractId"), c.user());
        if (contract == null || contract.getIntValue("status") != 1) {
            c.common(false, contract == null ? "合同不存在" : "合同信息已提交");
            return;
        }
        JSONObject form = new JSONObject(true);
        for (String key : new String[]{"name", "gender", "age", "mobile", "idCard", "address", "qq", "email",
                "emergencyPerson", "emergencyMobile", "emergencyRelationship"}) {
            form.put(key, c.param(key));
        }
        contract.put("form", form);
        contract.put("status", 2);
        c.common(true, "提交成功，合同制定中");
    }

    // POST form contractId, userImage (an uploaded picture's address): {success, message = the signed PDF's address}
    private static void signContract(Call c) throws Exception {
        JSONObject contract = Store.own("contracts", "contractId", c.param("contractId"), c.user());
        byte[] image = UploadRoutes.data(c.param("userImage"));
        if (contract == null || contract.getIntValue("status") != 3) {
            c.common(false, contract == null ? "合同不存在" : "合同当前不能签署");
        } else if (image == null || ImageIO.read(new ByteArrayInputStream(image)) == null) {
            c.common(false, "签名图片无效");
        } else {
            contract.put("userImage", c.param("userImage"));
            contract.put("signTime", LocalDateTime.now().format(TIME));
            contract.put("status", 4);
            c.common(true, BackendServer.baseUrl() + "api/contract-pdf?contractId=" + contract.get("contractId"));
        }
    }

    // GET ?contractId= : the drafted contract as a PDF, with the signature once signed
    private static void contractPdf(Call c) throws Exception {
        JSONObject contract = Store.find("contracts", "contractId", c.param("contractId"));
        if (contract == null || contract.getIntValue("status") < 3) {
            c.status(404).reply("message", "合同不存在");
            return;
        }
        JSONObject order = Store.find("orders", "orderId", contract.get("orderId"));
        JSONObject form = contract.getJSONObject("form");
        List<String> lines = new ArrayList<>(Arrays.asList("纵横公考课程服务合同", "合同编号：ZHHT" + contract.get("contractId"),
                "课程名称：" + order.get("courseName"), "课程费用：" + order.get("price") + "元", "甲方：纵横公考",
                "乙方：" + form.get("name") + "（" + ("2".equals(form.getString("gender")) ? "女" : "男") + "，" + form.get("age") + "岁）",
                "身份证号：" + form.get("idCard"), "联系电话：" + form.get("mobile"), "联系地址：" + form.get("address"),
                "紧急联系人：" + form.get("emergencyPerson") + "（" + form.get("emergencyRelationship") + "）" + form.get("emergencyMobile"), ""));
        lines.addAll(Arrays.asList(Store.object("protocols").getString(contract.getString("protocol")).split("\n")));
        lines.addAll(Arrays.asList("", "乙方签字：" + (contract.get("signTime") == null ? "（待签署）" : ""),
                "签署日期：" + (contract.get("signTime") == null ? "" : contract.getString("signTime").substring(0, 10))));
        byte[] signature = UploadRoutes.data(contract.getString("userImage"));
        c.replyBytes("application/pdf", pdf(lines, signature == null ? null : ImageIO.read(new ByteArrayInputStream(signature))));
    }

    private static void makeDefault(JSONObject address) {
        for (Object o : Store.where("addresses", "userId", address.get("userId"))) {
            ((JSONObject) o).put("default", o == address);
        }
    }

    // POST JSON Address (addressId 0 on add): {success, message}; areaNames from the area tree
    private static void saveAddress(Call c, boolean add) {
        JSONObject user = c.user();
        JSONObject sent = c.json();
        JSONObject address = add ? Store.obj("addressId", Store.nextId("addresses", "addressId"), "userId", user.get("userId"))
                : Store.own("addresses", "addressId", sent.get("addressId"), user);
        String areaNames = areaNames(Store.list("areas"), sent.getString("provinceId"), sent.getString("cityId"), sent.getString("districtId"));
        if (address == null || areaNames == null) {
            c.common(false, address == null ? "地址不存在" : "请选择省市区");
            return;
        }
        for (String key : new String[]{"provinceId", "cityId", "districtId", "realName", "linkPhone", "qqNumber", "detail"}) {
            address.put(key, sent.get(key));
        }
        address.put("areaNames", areaNames);
        address.put("enable", true);
        if (add) {
            address.put("default", false);
            Store.list("addresses").add(address);
        }
        if (sent.getBooleanValue("default") || Store.where("addresses", "userId", user.get("userId")).size() == 1) {
            makeDefault(address);
        }
        c.common(true, add ? "添加成功" : "修改成功");
    }

    /** The names of the province, city and district joined, or null when the ids are no path of the tree. */
    private static String areaNames(JSONArray areas, String... ids) {
        for (Object o : areas) {
            JSONObject area = (JSONObject) o;
            if (area.getString("areaId").equals(ids[0])) {
                if (ids.length == 1) {
                    return area.getString("name");
                }
                String rest = areaNames(area.getJSONArray("children"), Arrays.copyOfRange(ids, 1, ids.length));
                return rest == null ? null : area.getString("name") + rest;
            }
        }
        return null;
    }

    // GET ?courseId= : the user's appraisal of the course, else a blank one naming its teachers
    private static void evaluation(Call c) {
        JSONObject saved = Store.own("evaluations", "courseId", c.param("courseId"), c.user());
        if (saved != null) {
            c.reply(saved);
            return;
        }
        JSONArray teachers = new JSONArray();
        for (Object o : Store.list("teachers")) {
            JSONObject teacher = (JSONObject) o;
            if (teacher.getJSONArray("courseIds").contains(Integer.parseInt(c.param("courseId")))) {
                teachers.add(Store.obj("teacherId", teacher.get("teacherId"), "teacherName", teacher.get("teacherName")));
            }
        }
        c.reply("courseId", Integer.parseInt(c.param("courseId")), "courseEvaluation", new JSONObject(), "teacherEvaluations", teachers);
    }

    /**
     * A one-page A4 PDF of the lines (wrapped; Chinese set in the reader's built-in STSong-Light
     * font), with the picture, if any, below them on white.
     */
    static byte[] pdf(List<String> lines, BufferedImage picture) throws Exception {
        StringBuilder text = new StringBuilder("BT /F1 13 Tf 50 790 Td 20 TL");
        int top = 790;
        for (String line : lines) {
            for (int i = 0; i == 0 || i < line.length(); i += 36, top -= 20) {
                text.append(" <");
                for (char ch : line.substring(i, Math.min(line.length(), i + 36)).toCharArray()) {
                    text.append(String.format("%04X", (int) ch));
                }
                text.append("> Tj T*");
            }
        }
        text.append(" ET");
        List<byte[]> objects = new ArrayList<>();
        objects.add(ascii("<</Type/Catalog/Pages 2 0 R>>"));
        objects.add(ascii("<</Type/Pages/Kids[3 0 R]/Count 1>>"));
        objects.add(ascii("<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 7 0 R/Resources<</Font<</F1 4 0 R>>"
                + (picture == null ? "" : "/XObject<</Im1 8 0 R>>") + ">>>>"));
        objects.add(ascii("<</Type/Font/Subtype/Type0/BaseFont/STSong-Light/Encoding/UniGB-UCS2-H/DescendantFonts[5 0 R]>>"));
        objects.add(ascii("<</Type/Font/Subtype/CIDFontType0/BaseFont/STSong-Light/CIDSystemInfo<</Registry(Adobe)/Ordering(GB1)/Supplement 2>>"
                + "/FontDescriptor 6 0 R/DW 1000/W[1 95 500]>>"));
        objects.add(ascii("<</Type/FontDescriptor/FontName/STSong-Light/Flags 6/FontBBox[-25 -254 1000 880]/ItalicAngle 0"
                + "/Ascent 880/Descent -120/CapHeight 880/StemV 93>>"));
        byte[] image = null;
        if (picture != null) {
            int w = picture.getWidth();
            int h = picture.getHeight();
            text.append(" q 160 0 0 ").append(160 * h / w).append(" 50 ").append(top - 160 * h / w).append(" cm /Im1 Do Q");
            BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(picture, 0, 0, Color.WHITE, null);
            g.dispose();
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int p = rgb.getRGB(x, y);
                        z.write(new byte[]{(byte) (p >> 16), (byte) (p >> 8), (byte) p});
                    }
                }
            }
            image = stream(pixels.toByteArray(), "/Type/XObject/Subtype/Image/Width " + w + "/Height " + h
                    + "/ColorSpace/DeviceRGB/BitsPerComponent 8/Filter/FlateDecode");
        }
        objects.add(stream(ascii(text.toString()), ""));
        if (image != null) {
            objects.add(image);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("%PDF-1.4\n"));
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            out.write(ascii((i + 1) + " 0 obj\n"));
            out.write(objects.get(i));
            out.write(ascii("\nendobj\n"));
        }
        int start = out.size();
        out.write(ascii(xref + "trailer\n<</Size " + (objects.size() + 1) + "/Root 1 0 R>>\nstartxref\n" + start + "\n%%EOF\n"));
        return out.toByteArray();
    }

    private static byte[] stream(byte[] data, String dictionary) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("<<" + dictionary + "/Length " + data.length + ">>\nstream\n"));
        out.write(data);
        out.write(ascii("\nendstream"));
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
