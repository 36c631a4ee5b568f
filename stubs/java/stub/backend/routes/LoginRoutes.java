/*
 * Backend stand-in, sign-in and account: picture codes and SMS codes per mobile, password and
 * code login (a token, also set as the "token" cookie), registration, password reset, mobile
 * change, account deletion, the user's profile and the agreement texts. Area "users" of the seed:
 * [{userId, mobile, password, nickname, headImageUri, ...the fields of Bean/User}];
 * area "protocols": {face: text, net: text, ...}.
 * The SMS would go to the phone: here it is printed, and tests read it with smsCode(mobile).
 */
package stub.backend.routes;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import stub.backend.BackendServer;
import stub.backend.Call;
import stub.backend.Store;

public class LoginRoutes {
    /** SignHelper's salt: the app signs the picture code with it. */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final long SMS_TTL_MS = 5 * 60 * 1000;

    /** mobile -> {code, forward} of the last picture code. */
    private static final Map<String, String[]> imageCodes = new HashMap<>();
    /** mobile -> {code, expiry} of the last SMS code. */
    private static final Map<String, String[]> smsCodes = new HashMap<>();
    private static final Random random = new Random();

    public static void register(BackendServer.Router r) {
        imageCodes.clear();
        smsCodes.clear();
        r.on("api/image-code", LoginRoutes::imageCode);
        r.on("api/send-code", c -> sendSms(c, false));
        r.on("api/send-sms-code", c -> sendSms(c, true));
        r.on("api/password-login", LoginRoutes::passwordLogin);
        r.on("api/code-login", LoginRoutes::codeLogin);
        r.on("api/register", LoginRoutes::register);
        r.on("api/reset-password", LoginRoutes::resetPassword);
        r.on("api/change-mobile", LoginRoutes::changeMobile);
        r.on("api/logout", LoginRoutes::deleteAccount);
        r.on("api/user-info", c -> c.reply(profile(c.user())));
        r.on("api/user-info-url", c -> c.reply(profile(c.user())));
        r.on("api/protocol/", c -> c.common(true, Store.object("protocols").getString(c.path.substring(13))));
    }

    /** The picture code last issued for the mobile (what the picture shows), or null. */
    public static synchronized String imageCode(String mobile) {
        String[] entry = imageCodes.get(mobile);
        return entry == null ? null : entry[0];
    }

    /** The SMS code last sent to the mobile, or null. */
    public static synchronized String smsCode(String mobile) {
        String[] entry = smsCodes.get(mobile);
        return entry == null ? null : entry[0];
    }

    // GET ?mobile= : {msg, randomCode (base64 PNG)}, header "forward" (the value the app signs with)
    private static void imageCode(Call c) throws Exception {
        String mobile = c.param("mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            c.reply("msg", "请输入正确的手机号码");
            return;
        }
        String code = digits(4);
        String forward = String.valueOf(System.currentTimeMillis());
        synchronized (LoginRoutes.class) {
            imageCodes.put(mobile, new String[]{code, forward});
        }
        c.setHeader("forward", forward).reply("msg", "success", "randomCode", picture(code));
    }

    // POST mobile, verifyCode (the picture code), header Code-String: {success, message}
    private static void sendSms(Call c, boolean signedIn) {
        if (signedIn) {
            c.user();
        }
        String mobile = c.param("mobile");
        String[] image = imageCodes.get(mobile);
        if (image == null) {
            c.common(false, "请先获取图形验证码");
        } else if (!image[0].equals(c.param("verifyCode"))) {
            c.common(false, "图形验证码错误");
        } else if (!sign(image[1], image[0]).equals(c.header("Code-String"))) {
            c.common(false, "签名校验失败");
        } else {
            imageCodes.remove(mobile);
            String code = digits(6);
            synchronized (LoginRoutes.class) {
                smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_TTL_MS)});
            }
            System.out.println("backend: SMS code for " + mobile + ": " + code);
            c.common(true, "验证码已发送");
        }
    }

    // POST mobile, password: {success, message = token}
    private static void passwordLogin(Call c) {
        JSONObject user = Store.find("users", "mobile", c.param("mobile"));
        if (user == null) {
            c.common(false, "该手机号尚未注册");
        } else if (!user.getString("password").equals(c.param("password"))) {
            c.common(false, "密码错误");
        } else {
            c.common(true, signIn(c, user));
        }
    }

    // POST mobile, verifyCode (the SMS code): {success, message, token}
    private static void codeLogin(Call c) {
        String mobile = c.param("mobile");
        JSONObject user = Store.find("users", "mobile", mobile);
        if (user == null) {
            c.common(false, "该手机号尚未注册");
        } else if (!takeSmsCode(mobile, c.param("verifyCode"))) {
            c.common(false, "验证码错误或已过期");
        } else {
            String token = signIn(c, user);
            c.reply("success", true, "message", "登录成功", "token", token);
        }
    }

    // POST mobile, verifyCode, password: {success, message}
    private static void register(Call c) {
        String mobile = c.param("mobile");
        String password = c.param("password");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            c.common(false, "请输入正确的手机号码");
        } else if (Store.find("users", "mobile", mobile) != null) {
            c.common(false, "该手机号已注册");
        } else if (password == null || password.length() < 6 || password.length() > 30) {
            c.common(false, "密码长度为6-30位");
        } else if (!takeSmsCode(mobile, c.param("verifyCode"))) {
            c.common(false, "验证码错误或已过期");
        } else {
            JSONObject user = new JSONObject(true);
            user.put("userId", Store.nextId("users", "userId"));
            user.put("mobile", mobile);
            user.put("password", password);
            user.put("nickname", "用户" + mobile.substring(7));
            Store.list("users").add(user);
            c.common(true, "注册成功");
        }
    }

    // POST mobile, verifyCode, password, confirmPassword: {success, message}
    private static void resetPassword(Call c) {
        String mobile = c.param("mobile");
        String password = c.param("password");
        JSONObject user = Store.find("users", "mobile", mobile);
        if (user == null) {
            c.common(false, "该手机号尚未注册");
        } else if (password == null || password.length() < 6 || password.length() > 30) {
            c.common(false, "密码长度为6-30位");
        } else if (!password.equals(c.param("confirmPassword"))) {
            c.common(false, "两次输入的密码不一致");
        } else if (!takeSmsCode(mobile, c.param("verifyCode"))) {
            c.common(false, "验证码错误或已过期");
        } else {
            user.put("password", password);
            c.common(true, "密码修改成功");
        }
    }

    // POST mobile (the new one), verifyCode, signed in: {success, message}
    private static void changeMobile(Call c) {
        JSONObject user = c.user();
        String mobile = c.param("mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            c.common(false, "请输入正确的手机号码");
        } else if (Store.find("users", "mobile", mobile) != null) {
            c.common(false, "该手机号已被使用");
        } else if (!takeSmsCode(mobile, c.param("verifyCode"))) {
            c.common(false, "验证码错误或已过期");
        } else {
            user.put("mobile", mobile);
            c.common(true, "手机号修改成功");
        }
    }

    // POST, signed in: deletes the account and its tokens. {success, message}
    private static void deleteAccount(Call c) {
        JSONObject user = c.user();
        Store.revokeTokens(user.getIntValue("userId"));
        Store.list("users").remove(user);
        c.common(true, "账号已注销");
    }

    private static String signIn(Call c, JSONObject user) {
        String token = Store.issueToken(user.getIntValue("userId"));
        c.setHeader("Set-Cookie", "token=" + token + "; Path=/");
        return token;
    }

    /** The user as Bean/User reads it, without the password; broughtCard: a member of a check-in card. */
    private static JSONObject profile(JSONObject user) {
        JSONObject profile = new JSONObject(true);
        profile.putAll(user);
        profile.remove("password");
        profile.put("broughtCard", Store.list("cards").stream().anyMatch(card -> CardRoutes.member((JSONObject) card, user) != null));
        return profile;
    }

    /** Whether the code is the mobile's unexpired SMS code; a matching code is used up. */
    private static synchronized boolean takeSmsCode(String mobile, String code) {
        String[] entry = smsCodes.get(mobile);
        if (entry == null || !entry[0].equals(code) || Long.parseLong(entry[1]) < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** SignHelper.md5Signature: md5(hex(sha256(salt + forward + code))) in lowercase hex. */
    private static String sign(String forward, String code) {
        try {
            byte[] sha = MessageDigest.getInstance("SHA-256")
                    .digest((SIGN_SALT + forward + code).getBytes(StandardCharsets.UTF_8));
            byte[] md5 = MessageDigest.getInstance("MD5").digest(hex(sha).getBytes(StandardCharsets.UTF_8));
            return hex(md5);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The code drawn as seven-segment digits on a light PNG, base64-encoded. */
    private static String picture(String code) throws Exception {
        // segments a..g of each digit, as bits 0..6
        int[] masks = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 12, 3}, {13, 2, 3, 13}, {13, 17, 3, 13}, {2, 29, 12, 3},
                {0, 17, 3, 13}, {0, 2, 3, 13}, {2, 15, 12, 3}};
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x2F4A7A));
        for (int i = 0; i < code.length(); i++) {
            int mask = masks[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) != 0) {
                    int[] r = rects[s];
                    g.fillRect(8 + 24 * i + r[0], 6 + r[1], r[2], r[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
