/*
 * Stand-in backend server (see Backend): routes of the me tab's own screens. Profile edits (the
 * fields the app sends; sex is kept as the text the app sends and reads, the role type as the
 * profile's level), password change (the app
 * sends the passwords plain; the store keeps their MD5, which login compares), identity
 * authentication, the newest app release, the user's messages, favourites by kind, a quality
 * product's detail (its seller, whether the caller collected it), bills (the paid
 * VIP orders), VIP videos (the user's posts with a video), VIP news, delivery addresses and the
 * app's web pages (about us, guide).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MeRoutes {

    /** The favourite kinds by the app's type codes 1-6 (the collection tabs), the table and the key each is read under. */
    static final String[] KINDS = {"", "stone", "company", "supply", "news", "budget_product", "excellent_product"};
    private static final String[] TABLES = {"", "stones", "companies", "supplies", "news", "budget_products", "excellent_products"};
    private static final String[] KEYS = {"", "product", "company", "supply", "news", "budget_product", "excellent_products"};

    private MeRoutes() {
    }

    interface UserHandler {
        Object handle(Http.Req r, JsonObject user) throws Exception;
    }

    /** A route for a logged-in user: 401 without one. */
    static void on(String path, UserHandler h) {
        Backend.on(path, r -> {
            JsonObject user = UserRoutes.current(r);
            return user == null ? Backend.fail(401, "请先登录") : h.handle(r, user);
        });
    }

    static void register() {
        on("/api/user/edit-user-info", MeRoutes::editInfo);
        on("/api/user/change-pwd", MeRoutes::changePassword);
        on("/api/user/auth", MeRoutes::identityAuth);
        Backend.on("/api/app/update", MeRoutes::latestRelease);
        on("/api/message/list", MeRoutes::messages);
        on("/api/message/detail", MeRoutes::readMessage);
        on("/api/message/delete", (r, u) -> deleteOwn("messages", r.param("message_id"), u));
        on("/api/user/favorites/list", MeRoutes::favorites);
        Backend.on("/api/excellent-products/details", MeRoutes::qualityProduct);
        on("/api/v2/user/bill-list", MeRoutes::bills);
        on("/api/business-circle/my-video-list", MeRoutes::videos);
        on("/api/user/news-list", MeRoutes::newsList);
        on("/api/user/news-create", MeRoutes::createNews);
        on("/api/news/delete", (r, u) -> deleteOwn("news", r.param("id"), u));
        on("/api/user/address/list", (r, u) -> Backend.ok(array(mine("addresses", u))));
        on("/api/user/add/address", (r, u) -> saveAddress(r, u, Backend.store().insert("addresses", owned(u))));
        on("/api/user/edit/address", MeRoutes::editAddress);
        Backend.on("/api/wap/webpage/detail", MeRoutes::webPage);
    }

    /** The user's records of a table, newest first. */
    static List<JsonObject> mine(String table, JsonObject user) {
        String id = Store.text(user, "id");
        List<JsonObject> list = Backend.store().where(table, o -> id.equals(Store.text(o, "user_id")));
        list.sort(Comparator.comparingLong((JsonObject o) -> -Store.num(o, "id")));
        return list;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(o -> a.add(o.deepCopy()));
        return a;
    }

    static JsonObject owned(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", Store.num(user, "id"));
        return o;
    }

    /** The user's record of a table with the id, or null. */
    static JsonObject own(String table, String id, JsonObject user) {
        JsonObject o = id == null ? null : Backend.store().get(table, id);
        return o != null && Store.text(o, "user_id").equals(Store.text(user, "id")) ? o : null;
    }

    static Object deleteOwn(String table, String id, JsonObject user) {
        if (own(table, id, user) == null) {
            return Backend.fail(404, "记录不存在");
        }
        Backend.store().delete(table, id);
        return Backend.answer(200, "删除成功", null);
    }

    /** Copies the request's parameters that are given onto the record; false when none is. */
    static boolean copy(Http.Req r, JsonObject to, String... names) {
        boolean any = false;
        for (String n : names) {
            if (r.param(n) != null) {
                to.addProperty(n, r.param(n));
                any = true;
            }
        }
        return any;
    }

    private static Object editInfo(Http.Req r, JsonObject user) {
        boolean any = copy(r, user, "nickname", "real_name", "introduction");
        if (r.param("sex") != null) {
            user.addProperty("gender", r.param("sex"));
            any = true;
        }
        if (r.param("type") != null) {
            user.addProperty("level", r.intParam("type", 0));
            any = true;
        }
        return any ? Backend.answer(200, "修改成功", null) : Backend.fail(400, "请输入");
    }

    private static Object changePassword(Http.Req r, JsonObject user) {
        String old = r.param("old_password");
        String fresh = r.param("new_password");
        if (old == null || fresh == null) {
            return Backend.fail(400, "请输入密码");
        }
        if (!Store.md5(old).equals(Store.text(user, "password"))) {
            return Backend.fail(400, "原密码错误");
        }
        user.addProperty("password", Store.md5(fresh));
        return Backend.answer(200, "修改成功", null);
    }

    /** Records the real name and ID card number for review (status 1: waiting). */
    private static Object identityAuth(Http.Req r, JsonObject user) {
        String name = r.param("real_name");
        String card = r.param("id_card");
        if (name == null || card == null || !card.matches("\\d{17}[\\dXx]")) {
            return Backend.fail(400, "请输入真实姓名和身份证号");
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("user_id", Store.text(user, "id"));
        auth.addProperty("real_name", name);
        auth.addProperty("id_card", card);
        auth.addProperty("status", 1);
        user.add("identity_auth", auth);
        user.addProperty("real_name", name);
        return Backend.answer(200, "提交成功", null);
    }

    /** The newest release (highest android_code) of the app_versions table. */
    private static Object latestRelease(Http.Req r) {
        List<JsonObject> all = Backend.store().all("app_versions");
        all.sort(Comparator.comparingLong((JsonObject v) -> -Store.num(v, "android_code")));
        return all.isEmpty() ? Backend.fail(404, "没有版本信息") : Backend.ok(all.get(0).deepCopy());
    }

    /** The user's messages, newest first, as the list reads them (MessageData). */
    private static Object messages(Http.Req r, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : mine("messages", user)) {
            JsonObject o = m.deepCopy();
            o.addProperty("summary", Store.text(m, "content"));
            o.addProperty("create_time", Store.text(m, "created_at"));
            list.add(o);
        }
        return Backend.ok(Store.page(list, r));
    }

    private static Object readMessage(Http.Req r, JsonObject user) {
        JsonObject m = own("messages", r.param("message_id"), user);
        if (m == null) {
            return Backend.fail(404, "消息不存在");
        }
        m.addProperty("is_read", 1);
        return Backend.ok(m.deepCopy());
    }

    /** The user's favourites of one kind (type 1-6), newest first, each with the object it points at. */
    private static Object favorites(Http.Req r, JsonObject user) {
        int type = r.intParam("type", 0);
        if (type < 1 || type >= KINDS.length) {
            return Backend.fail(400, "类型错误");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : mine("favorites", user)) {
            JsonObject target = Backend.store().get(TABLES[type], Store.text(f, "object_id"));
            if (KINDS[type].equals(Store.text(f, "kind")) && target != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.text(f, "id"));
                o.addProperty("favoriteable_id", Store.text(f, "object_id"));
                o.addProperty("favoriteable_type", type);
                o.add(KEYS[type], type == 2 ? company(target) : type == 3 ? post(target) : type == 4 ? news(target) : target.deepCopy());
                items.add(o);
            }
        }
        return Backend.ok(Store.page(items, r));
    }

    /** A quality product as YouPinData: the record, its seller's name and phone, is_favorites 1 when the caller collected it. */
    private static Object qualityProduct(Http.Req r) {
        JsonObject p = r.param("id") == null ? null : Backend.store().get("excellent_products", r.param("id"));
        if (p == null) {
            return Backend.fail(404, "优品不存在");
        }
        JsonObject o = p.deepCopy();
        JsonObject seller = Backend.store().get("users", Store.text(p, "user_id"));
        o.addProperty("user_name", seller == null ? "" : Store.text(seller, "nickname"));
        o.addProperty("user_phone", seller == null ? "" : Store.text(seller, "mobile"));
        o.addProperty("is_favorites", QiyeRoutes.collected(r, KINDS[6], Store.text(p, "id")) ? 1 : 0);
        return Backend.ok(o);
    }

    /** A company as the lists read it (QiyeListData): the record with its name. */
    private static JsonObject company(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("name", Store.text(c, "company_name"));
        return o;
    }

    /** A post as the post lists read it (GongqiuNewData). */
    private static JsonObject post(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.addProperty("description", Store.text(s, "content"));
        o.addProperty("flag", Store.num(s, "type"));
        o.addProperty("user_name", Store.text(s, "contact"));
        o.addProperty("user_phone", Store.text(s, "mobile"));
        o.addProperty("detailed_address", Store.text(s, "address"));
        return o;
    }

    /** The user's paid VIP orders, newest first, as bill lines (BillData). */
    private static Object bills(Http.Req r, JsonObject user) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject order : mine("vip_orders", user)) {
            if ("paid".equals(Store.text(order, "status"))) {
                JsonObject pack = Backend.store().get("vip_packages", Store.text(order, "package_id"));
                boolean points = "Integral".equals(Store.text(order, "pay_type"));
                JsonObject b = new JsonObject();
                b.addProperty("brief", "购买" + (pack == null ? "VIP" : Store.text(pack, "level_name") + " " + Store.text(pack, "cycle_name")));
                b.addProperty("amount", Store.text(order, "amount"));
                b.addProperty("pay_type", Store.text(order, "pay_type"));
                b.addProperty("pay_type_name", points ? "积分支付" : "支付宝支付");
                b.addProperty("remark", Store.text(order, "created_at"));
                lines.add(b);
            }
        }
        return Backend.ok(Store.page(lines, r));
    }

    /** The user's posts that carry a video, newest first. */
    private static Object videos(Http.Req r, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : mine("supplies", user)) {
            if (!Store.text(s, "video_url").isEmpty()) {
                list.add(post(s));
            }
        }
        return Backend.ok(Store.page(list, r));
    }

    /** A news item as both its lists read it (ConsultVipData: the VIP news list and the favourites). */
    private static JsonObject news(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.addProperty("created_readable", Store.text(n, "create_readable"));
        o.addProperty("link", Store.text(n, "link_url"));
        return o;
    }

    private static Object newsList(Http.Req r, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        mine("news", user).forEach(n -> list.add(news(n)));
        return Backend.ok(Store.page(list, r));
    }

    private static Object createNews(Http.Req r, JsonObject user) {
        String summary = r.param("summary");
        if (summary == null) {
            return Backend.fail(400, "请输入内容");
        }
        JsonObject n = owned(user);
        n.addProperty("title", summary.length() > 20 ? summary.substring(0, 20) : summary);
        n.addProperty("summary", summary);
        n.addProperty("author", Store.text(user, "nickname"));
        n.addProperty("company", Store.text(user, "company"));
        n.addProperty("image_url", Store.image("news/new"));
        n.addProperty("views", 0);
        n.addProperty("create_readable", Store.now().substring(0, 10));
        Backend.store().insert("news", n);
        n.addProperty("link_url", "http://pages.example/news/" + Store.text(n, "id"));
        return Backend.answer(200, "发布成功", null);
    }

    /** Sets the given fields; a default address makes the user's others not default. */
    private static Object saveAddress(Http.Req r, JsonObject user, JsonObject address) {
        copy(r, address, "name", "mobile", "address", "positioning_address", "province_id", "city_id", "latitude", "longitude");
        address.addProperty("is_default", r.intParam("is_default", (int) Store.num(address, "is_default")));
        if (Store.num(address, "is_default") == 1) {
            for (JsonObject other : mine("addresses", user)) {
                if (other != address) {
                    other.addProperty("is_default", 0);
                }
            }
        }
        return Backend.answer(200, "保存成功", null);
    }

    private static Object editAddress(Http.Req r, JsonObject user) {
        JsonObject address = own("addresses", r.param("id"), user);
        return address == null ? Backend.fail(404, "地址不存在") : saveAddress(r, user, address);
    }

    /** A web page of the webpages table by its type, as HTML. */
    private static Object webPage(Http.Req r) {
        JsonObject page = Backend.store().find("webpages", "type", r.param("type"));
        if (page == null) {
            return new Http.Res(404, "text/html; charset=UTF-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<html><head><title>" + Store.text(page, "title") + "</title></head><body><h1>"
                + Store.text(page, "title") + "</h1><p>" + Store.text(page, "content") + "</p></body></html>";
        return new Http.Res(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
