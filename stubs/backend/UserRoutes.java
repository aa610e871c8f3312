/*
 * Stand-in backend server (see Backend): user routes. SMS codes (random, recorded per mobile in
 * the store), registration, login with the MD5 password, third-party login and binding, password
 * reset, profile by token. Passwords are kept and compared as the app sends them (its MD5).
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;

public final class UserRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;

    private UserRoutes() {
    }

    static void register() {
        Backend.on("/api/captcha/sms", UserRoutes::sendCode);
        Backend.on("/api/user/register", UserRoutes::register);
        Backend.on("/api/user/find-pwd", UserRoutes::findPassword);
        Backend.on("/api/user/login", UserRoutes::login);
        Backend.on("/api/user/other-login", UserRoutes::otherLogin);
        Backend.on("/api/user/binding", UserRoutes::binding);
        Backend.on("/api/user/profile", UserRoutes::profile);
    }

    /** The user whose token the request carries (user_token or token), or null. */
    public static JsonObject current(Http.Req r) {
        String token = r.param("user_token") != null ? r.param("user_token") : r.param("token");
        return Backend.store().userByToken(token);
    }

    /** A user as the app reads it (UserData): the record without its password, id as user_id. */
    public static JsonObject view(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        o.remove("device_token");
        o.addProperty("user_id", Store.text(user, "id"));
        return o;
    }

    private static Object sendCode(Http.Req r) {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.fail(400, "请输入有效的手机号码");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("mobile", mobile);
        rec.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        rec.addProperty("sent_at", System.currentTimeMillis());
        rec.addProperty("used", false);
        Backend.store().insert("sms_codes", rec);
        return Backend.answer(200, "验证码已发送", null);
    }

    /** The unused, unexpired code record that matches the request's mobile and smsvcode, or null. */
    private static JsonObject validCode(Http.Req r) {
        String mobile = r.param("mobile");
        String code = r.param("smsvcode");
        List<JsonObject> sent = Backend.store().where("sms_codes", c -> Store.text(c, "mobile").equals(mobile));
        if (code == null || sent.isEmpty()) {
            return null;
        }
        JsonObject last = sent.get(sent.size() - 1);
        boolean fresh = System.currentTimeMillis() - Store.num(last, "sent_at") < CODE_LIFE_MS;
        return fresh && code.equals(Store.text(last, "code")) && !last.get("used").getAsBoolean() ? last : null;
    }

    private static Object register(Http.Req r) {
        String mobile = r.param("mobile");
        String password = r.param("password");
        if (mobile == null || password == null) {
            return Backend.fail(400, "请输入手机号码和密码");
        }
        if (Backend.store().find("users", "mobile", mobile) != null) {
            return Backend.fail(409, "该手机号已注册");
        }
        JsonObject code = validCode(r);
        if (code == null) {
            return Backend.fail(400, "验证码错误");
        }
        code.addProperty("used", true);
        return Backend.answer(200, "注册成功", view(newUser(mobile, password)));
    }

    private static JsonObject newUser(String mobile, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("nickname", "用户" + mobile.substring(7));
        u.addProperty("gender", "");
        u.addProperty("avatar", Store.image("avatar/new"));
        u.addProperty("level", 0);
        u.addProperty("type", 1);
        u.addProperty("points", 0);
        u.addProperty("auth_status", "0");
        u.addProperty("binding_mobile", true);
        u.addProperty("third_party_binding", false);
        u.addProperty("company_id", "");
        u.addProperty("tag", 0);
        return Backend.store().insert("users", u);
    }

    private static Object findPassword(Http.Req r) {
        JsonObject u = Backend.store().find("users", "mobile", r.param("mobile"));
        if (u == null) {
            return Backend.fail(404, "该手机号未注册");
        }
        String password = r.param("password");
        JsonObject code = validCode(r);
        if (password == null || code == null) {
            return Backend.fail(400, password == null ? "请输入新密码" : "验证码错误");
        }
        code.addProperty("used", true);
        u.addProperty("password", password);
        u.remove("token");
        return Backend.answer(200, "密码重置成功", null);
    }

    /** Gives the user a new token; the answer the app reads after any kind of login. */
    private static JsonObject signIn(JsonObject u, Http.Req r) {
        u.addProperty("token", String.format("%032x", new BigInteger(128, RANDOM)));
        if (r.param("device_token") != null) {
            u.addProperty("device_token", r.param("device_token"));
        }
        return Backend.answer(200, "登录成功", view(u));
    }

    /** Login by a third-party account; 405 (the app then asks for a mobile to bind) when none is bound. */
    private static Object otherLogin(Http.Req r) {
        String key = "open_id_" + r.param("type");
        JsonObject u = r.param("open_id") == null ? null : Backend.store().find("users", key, r.param("open_id"));
        return u == null ? Backend.fail(405, "请绑定手机号") : signIn(u, r);
    }

    /** Binds a third-party account to a mobile (checked by SMS code), registering the mobile if new. */
    private static Object binding(Http.Req r) {
        String mobile = r.param("mobile");
        String password = r.param("password");
        if (mobile == null || r.param("type") == null || r.param("open_id") == null) {
            return Backend.fail(400, "参数错误");
        }
        JsonObject code = validCode(r);
        if (code == null) {
            return Backend.fail(400, "验证码错误");
        }
        JsonObject u = Backend.store().find("users", "mobile", mobile);
        if (u != null && password != null && !password.equals(Store.text(u, "password"))) {
            return Backend.fail(400, "密码错误");
        }
        if (u == null && password == null) {
            return Backend.fail(400, "请输入密码");
        }
        code.addProperty("used", true);
        if (u == null) {
            u = newUser(mobile, password);
        }
        u.addProperty("open_id_" + r.param("type"), r.param("open_id"));
        u.addProperty("third_party_binding", true);
        return signIn(u, r);
    }

    private static Object login(Http.Req r) {
        JsonObject u = Backend.store().find("users", "mobile", r.param("mobile"));
        if (u == null) {
            return Backend.fail(404, "用户不存在");
        }
        String password = r.param("password");
        if (password == null || !password.equals(Store.text(u, "password"))) {
            return Backend.fail(400, "密码错误");
        }
        return signIn(u, r);
    }

    private static Object profile(Http.Req r) {
        JsonObject u = current(r);
        return u == null ? Backend.fail(401, "请先登录") : Backend.ok(view(u));
    }
}
