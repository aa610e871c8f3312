/*
 * Stand-in backend server (see Backend): routes of the stone-varieties tab. The tab's round menu
 * asks for the stone kinds (MenuPingRequest); behind it the varieties of a kind (and colour), the
 * variety search and its suggestions, a variety's detail with similar varieties, the companies that
 * supply a variety (with a product of it, or added by the user to their company: company_stones)
 * and the textures.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class PinzhongRoutes {

    private PinzhongRoutes() {
    }

    static void register() {
        Backend.on("/api/product/kind-list", PinzhongRoutes::kinds);
        Backend.on("/api/varieties/stone-list", PinzhongRoutes::stoneList);
        Backend.on("/api/varieties/search-stone-list", r -> stones(r, s -> r.param("key") != null && Store.text(s, "name").contains(r.param("key"))));
        Backend.on("/api/varieties/search", PinzhongRoutes::suggestions);
        Backend.on("/api/varieties/company-list", PinzhongRoutes::suppliers);
        Backend.on("/api/varieties/vip-company-list", r -> Backend.ok(Store.page(suppliers(r, true), r).get("list")));
        Backend.on("/api/product/like-list", PinzhongRoutes::detail);
        Backend.on("/api/v2/texture-list", PinzhongRoutes::textures);
        Backend.on("/api/user/stone/add/company", r -> supplier(r, true));
        Backend.on("/api/user/stone/delete/company", r -> supplier(r, false));
    }

    /**
     * The stone kinds in id order, as the menu entries the app reads (pinzhong.bean.MenuPingData):
     * id, name and the kind's pictures (icon, plain and selected).
     */
    private static Object kinds(Http.Req r) {
        List<JsonObject> kinds = Backend.store().all("stone_kinds");
        kinds.sort(Comparator.comparingLong(k -> Store.num(k, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject k : kinds) {
            String id = Store.text(k, "id");
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(k, "id"));
            o.addProperty("name", Store.text(k, "name"));
            o.addProperty("icon_url", Store.image("kind/icon" + id));
            o.addProperty("picture_url", Store.image("kind/" + id));
            o.addProperty("select_picture_url", Store.image("kind/selected" + id));
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return Backend.ok(data);
    }

    /** The varieties of a kind (type_id), of a colour when color is a colour id (-1: all colours). */
    private static Object stoneList(Http.Req r) {
        String kind = r.param("type_id");
        JsonObject color = r.param("color") == null ? null : Backend.store().get("stone_colors", r.param("color"));
        return stones(r, s -> (kind == null || kind.equals(Store.text(s, "stone_kind_id")))
                && (color == null || Store.text(color, "name").equals(Store.text(s, "color"))));
    }

    /** The varieties that pass the test, in id order, paged, as PinzhongData. */
    private static JsonObject stones(Http.Req r, Predicate<JsonObject> test) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : sorted("stones", "id")) {
            if (test.test(s)) {
                items.add(stoneItem(s));
            }
        }
        return Backend.ok(Store.page(items, r));
    }

    /** A variety as PinzhongData: the record, its picture as image_url, its colour (name and id), kind and texture. */
    private static JsonObject stoneItem(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.addProperty("image_url", Store.text(s, "picture_url"));
        o.addProperty("color_name", Store.text(s, "color"));
        JsonObject color = Backend.store().find("stone_colors", "name", Store.text(s, "color"));
        o.addProperty("color_value", color == null ? "" : Store.text(color, "id"));
        JsonObject kind = new JsonObject();
        kind.addProperty("id", Store.num(s, "stone_kind_id"));
        kind.addProperty("name", Store.text(s, "stone_kind_name"));
        o.add("kinds", kind);
        JsonObject texture = Backend.store().find("textures", "name", Store.text(s, "texture"));
        o.add("texture", texture == null ? null : texture.deepCopy());
        return o;
    }

    private static List<JsonObject> sorted(String table, String field) {
        List<JsonObject> all = Backend.store().all(table);
        all.sort(Comparator.comparingLong(o -> Store.num(o, field)));
        return all;
    }

    /** The textures in their order (TextureData: id, name, sort). */
    private static Object textures(Http.Req r) {
        JsonArray out = new JsonArray();
        sorted("textures", "sort").forEach(t -> out.add(t.deepCopy()));
        return Backend.ok(out);
    }

    /** Names of the varieties that hold the key, for the search box's suggestions. */
    private static Object suggestions(Http.Req r) {
        String key = r.param("key");
        JsonArray names = new JsonArray();
        for (JsonObject s : sorted("stones", "id")) {
            if (key != null && Store.text(s, "name").contains(key)) {
                names.add(Store.text(s, "name"));
            }
        }
        return Backend.ok(names);
    }

    /**
     * The companies that supply a variety (ston_id), VIP first, paged as LikeCompanyResponse and
     * QiyeListResponse read it, with the variety's picture; is_recommended=1: VIP companies only.
     */
    private static Object suppliers(Http.Req r) {
        JsonObject data = Store.page(suppliers(r, "1".equals(r.param("is_recommended"))), r);
        JsonObject stone = Backend.store().get("stones", r.param("ston_id"));
        data.addProperty("picture_url", stone == null ? "" : Store.text(stone, "picture_url"));
        return Backend.ok(data);
    }

    private static List<JsonObject> suppliers(Http.Req r, boolean vipOnly) {
        String stone = r.param("ston_id");
        List<JsonObject> found = Backend.store().where("companies", c -> (!vipOnly || Store.num(c, "is_vip") > 0)
                && supplies(Store.text(c, "id"), stone, true));
        found.sort(Comparator.comparingLong((JsonObject c) -> -Store.num(c, "is_vip")).thenComparingLong(c -> Store.num(c, "id")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : found) {
            items.add(HomeRoutes.listItem(c, r));
        }
        return items;
    }

    /** Whether the company added the variety to its stones (or, withProducts, offers a product of it). */
    private static boolean supplies(String company, String stone, boolean withProducts) {
        Predicate<JsonObject> of = o -> company.equals(Store.text(o, "company_id")) && Store.text(o, "stone_id").equals(stone);
        return !Backend.store().where("company_stones", of).isEmpty()
                || withProducts && !Backend.store().where("products", of).isEmpty();
    }

    /**
     * A variety's detail as MoreStoneResponse: product_info (views, kind, origin, colour, texture,
     * whether the caller collected it and whether the caller's company supplies it) and the other
     * varieties of its kind, paged.
     */
    private static Object detail(Http.Req r) {
        JsonObject s = r.param("stone_id") == null ? null : Backend.store().get("stones", r.param("stone_id"));
        if (s == null) {
            return Backend.fail(404, "品种不存在");
        }
        String id = Store.text(s, "id");
        JsonObject item = stoneItem(s);
        JsonObject info = new JsonObject();
        info.addProperty("views", Store.num(s, "views"));
        info.addProperty("kind", Store.text(s, "stone_kind_name"));
        info.addProperty("origin", Store.text(s, "origin"));
        info.addProperty("color", Store.text(s, "color"));
        info.add("texture", item.get("texture"));
        info.addProperty("is_collect", QiyeRoutes.collected(r, "stone", id));
        JsonObject user = UserRoutes.current(r);
        info.addProperty("is_add_company", user != null && supplies(Store.text(user, "company_id"), id, false));
        JsonObject data = stones(r, o -> Store.text(o, "stone_kind_id").equals(Store.text(s, "stone_kind_id"))
                && !Store.text(o, "id").equals(id)).getAsJsonObject("data");
        data.add("product_info", info);
        return Backend.ok(data);
    }

    /** Adds the variety to the logged-in user's company, or takes it off. */
    private static Object supplier(Http.Req r, boolean add) {
        JsonObject user = UserRoutes.current(r);
        if (user == null) {
            return Backend.fail(401, "请先登录");
        }
        String company = Store.text(user, "company_id");
        String stone = r.param("stone_id");
        if (company.isEmpty() || stone == null || Backend.store().get("stones", stone) == null) {
            return Backend.fail(400, company.isEmpty() ? "您还没有企业" : "品种不存在");
        }
        for (JsonObject o : Backend.store().where("company_stones", o -> company.equals(Store.text(o, "company_id")) && stone.equals(Store.text(o, "stone_id")))) {
            Backend.store().delete("company_stones", Store.text(o, "id"));
        }
        if (add) {
            JsonObject rec = new JsonObject();
            rec.addProperty("company_id", company);
            rec.addProperty("stone_id", stone);
            Backend.store().insert("company_stones", rec);
        }
        return Backend.ok(null);
    }
}
