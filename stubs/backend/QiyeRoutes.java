/*
 * Stand-in backend server (see Backend): routes of the companies tab and the company detail. The
 * tab's circle menu of company kinds (varieties menu, type 1), from the company_kinds table; a
 * company's detail, its products and a product's detail; favourites (of a company, or of a
 * variety, post, offer... by type) kept in the favorites table; the micro-site and call reports
 * (company_reports) and the notice a called number gets (sms_notices).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class QiyeRoutes {

    /** The favorites' kind of each type the app sends (1 品种, 2 企业, 3 供求, 4 资讯, 5 预算表, 6 有品). */
    private static final String[] KINDS = {"", "stone", "company", "supply", "news", "budget_product", "excellent_product"};

    private QiyeRoutes() {
    }

    static void register() {
        Backend.on("/api/varieties/menu", QiyeRoutes::menu);
        Backend.on("/api/company/detail", QiyeRoutes::detail);
        Backend.on("/api/company/product-list", r -> products(r, p -> Store.text(p, "company_id").equals(r.param("company_id"))));
        Backend.on("/api/company/product-detail", QiyeRoutes::productDetail);
        Backend.on("/api/company/collection", QiyeRoutes::favorite);
        Backend.on("/api/user/favorites/store", QiyeRoutes::favorite);
        Backend.on("/api/user/favorites/destroy", QiyeRoutes::favorite);
        Backend.on("/api/company-web", r -> report(r, "company_reports", "company_id", "type", "supply_id"));
        Backend.on("/api/call/sms-notice", r -> report(r, "sms_notices", "mobile"));
    }

    /**
     * The menu entries of a type; type 1 is the company kinds, in id order, each with the icon
     * pictures the menu shows.
     */
    private static Object menu(Http.Req r) {
        if (!"1".equals(r.param("type"))) {
            return Backend.fail(400, "未知的菜单类型");
        }
        List<JsonObject> kinds = Backend.store().all("company_kinds");
        kinds.sort(Comparator.comparingLong(k -> Store.num(k, "id")));
        JsonArray list = new JsonArray();
        for (JsonObject kind : kinds) {
            JsonObject o = kind.deepCopy();
            String id = Store.text(kind, "id");
            o.addProperty("picture_url", Store.image("company_kind/" + id));
            o.addProperty("select_picture_url", Store.image("company_kind/" + id + "_on"));
            o.addProperty("icon_url", Store.image("company_kind/" + id + "_icon"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Backend.ok(data);
    }

    /**
     * A company as QiyeDetailData: the list row's fields (owner's IM id and online state, tag,
     * certification), the contact, its micro-site (the owner's), share link, pictures, kinds, main
     * stones (product_arr) and whether the caller collected it ("Yes"/"No").
     */
    private static Object detail(Http.Req r) {
        Store store = Backend.store();
        JsonObject c = r.param("id") == null ? null : store.get("companies", r.param("id"));
        if (c == null) {
            return Backend.fail(404, "企业不存在");
        }
        JsonObject o = HomeRoutes.listItem(c, r);
        JsonObject owner = store.get("users", Store.text(c, "user_id"));
        o.addProperty("name", Store.text(c, "contact"));
        o.addProperty("company_brief_name", Store.text(c, c.has("company_brief_name") ? "company_brief_name" : "company_name"));
        o.addProperty("micro_web_url", owner == null ? "" : Store.text(owner, "micro_station_url"));
        o.addProperty("share_url", "http://pages.example/company/" + Store.text(c, "id"));
        o.addProperty("user_avatar", owner == null ? "" : Store.text(owner, "avatar"));
        o.addProperty("collection", Store.num(o, "is_collected") > 0 ? "Yes" : "No");
        JsonArray pictures = new JsonArray();
        pictures.add(Store.text(c, "picture_url"));
        o.add("pictures", pictures);
        JsonArray kinds = new JsonArray();
        for (String id : Store.text(c, c.has("kind_ids") ? "kind_ids" : "company_kind_id").split(",")) {
            JsonObject kind = store.get("company_kinds", id);
            if (kind != null) {
                kinds.add(kind.deepCopy());
            }
        }
        o.add("kinds", kinds);
        JsonArray stones = new JsonArray();
        for (JsonObject s : store.all("stones")) {
            if (Store.text(c, "main_business").contains(Store.text(s, "name"))) {
                JsonObject stone = new JsonObject();
                stone.addProperty("id", Store.text(s, "id"));
                stone.addProperty("name", Store.text(s, "name"));
                stone.addProperty("picture_url", Store.text(s, "picture_url"));
                stones.add(stone);
            }
        }
        o.add("product_arr", stones);
        return Backend.ok(o);
    }

    /** Products that pass the test and whose name holds the key, newest first, paged, as ProductData. */
    static Object products(Http.Req r, Predicate<JsonObject> test) {
        String key = r.param("key");
        List<JsonObject> found = Backend.store().where("products", p ->
                test.test(p) && (key == null || Store.text(p, "name").contains(key)));
        found.sort(Comparator.comparingLong(p -> -Store.num(p, "id")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : found) {
            JsonObject o = p.deepCopy();
            o.addProperty("image_url", Store.text(p, "picture_url"));
            JsonObject c = Backend.store().get("companies", Store.text(p, "company_id"));
            JsonObject row = HomeRoutes.listItem(c, r);
            o.addProperty("lr_id", Store.text(row, "lr_id"));
            o.addProperty("online", row.get("online").getAsBoolean());
            items.add(o);
        }
        return Backend.ok(Store.page(items, r));
    }

    /** A product as ProductDetailData: its picture, a description from its fields, and its company's other products. */
    private static Object productDetail(Http.Req r) {
        JsonObject p = r.param("product_id") == null ? null : Backend.store().get("products", r.param("product_id"));
        if (p == null) {
            return Backend.fail(404, "产品不存在");
        }
        JsonObject o = p.deepCopy();
        o.addProperty("describe", "规格：" + Store.text(p, "size") + "，厚度：" + Store.text(p, "thickness")
                + "，库存：" + Store.text(p, "quantity") + "，价格：" + Store.text(p, "price") + "元");
        JsonArray pictures = new JsonArray();
        pictures.add(Store.text(p, "picture_url"));
        o.add("pictures", pictures);
        JsonArray others = new JsonArray();
        for (JsonObject q : Backend.store().where("products", q -> Store.text(q, "company_id").equals(Store.text(p, "company_id"))
                && !Store.text(q, "id").equals(Store.text(p, "id")))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.text(q, "id"));
            item.addProperty("name", Store.text(q, "name"));
            item.addProperty("picture_url", Store.text(q, "picture_url"));
            others.add(item);
        }
        o.add("recommend_products", others);
        return Backend.ok(o);
    }

    /** Whether the request's user has a favourite of this kind and id. */
    static boolean collected(Http.Req r, String kind, String id) {
        return favoriteOf(UserRoutes.current(r), kind, id) != null;
    }

    private static JsonObject favoriteOf(JsonObject user, String kind, String id) {
        for (JsonObject f : Backend.store().where("favorites", f -> kind.equals(Store.text(f, "kind")) && id.equals(Store.text(f, "object_id")))) {
            if (user != null && Store.text(user, "id").equals(Store.text(f, "user_id"))) {
                return f;
            }
        }
        return null;
    }

    /**
     * Adds or removes a favourite of the logged-in user: a company (company_id, tag 1 adds, 2
     * removes) or an object of a type (type, id: the destroy path removes, the others add).
     */
    private static Object favorite(Http.Req r) {
        JsonObject user = UserRoutes.current(r);
        if (user == null) {
            return Backend.fail(401, "请先登录");
        }
        boolean company = r.param("company_id") != null;
        int type = company ? 2 : r.intParam("type", 0);
        String id = company ? r.param("company_id") : r.param("id");
        if (type < 1 || type >= KINDS.length || id == null) {
            return Backend.fail(400, "参数错误");
        }
        JsonObject f = favoriteOf(user, KINDS[type], id);
        boolean remove = company ? "2".equals(r.param("tag")) : r.path.endsWith("/destroy");
        if (remove && f != null) {
            Backend.store().delete("favorites", Store.text(f, "id"));
        } else if (!remove && f == null) {
            JsonObject rec = new JsonObject();
            rec.addProperty("user_id", Store.num(user, "id"));
            rec.addProperty("kind", KINDS[type]);
            rec.addProperty("object_id", id);
            Backend.store().insert("favorites", rec);
        }
        return Backend.ok(null);
    }

    /** Records a report (the caller, when logged in, and the given fields) in a table. */
    private static Object report(Http.Req r, String table, String... fields) {
        JsonObject user = UserRoutes.current(r);
        JsonObject rec = new JsonObject();
        rec.addProperty("user_id", user == null ? "" : Store.text(user, "id"));
        for (String f : fields) {
            rec.addProperty(f, r.param(f) == null ? "" : r.param(f));
        }
        Backend.store().insert(table, rec);
        return Backend.ok(null);
    }
}
