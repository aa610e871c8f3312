/*
 * Stand-in backend server (see Backend): routes of the budget products' category menu (the stone
 * kinds, which the me tab's kind choice lists) and the detail of one special offer (特价, type 1) or
 * leftover stone (余石, type 2) from the budget_products table, as the favourites open it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class SpecialRoutes {

    private SpecialRoutes() {
    }

    static void register() {
        Backend.on("/api/budget-product/kind-list", SpecialRoutes::kinds);
        Backend.on("/api/budget-product/detail", SpecialRoutes::detail);
    }

    /** The categories of the offer lists: the stone kinds in id order, with their pictures. */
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
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return Backend.ok(data);
    }

    /**
     * One offer as the detail screen reads it (home.model.TeJiaData): the record, its pictures as
     * banner entries, its company (home.model.CompanyData), the IM id of the seller, the number
     * of users who collected it and whether the caller did.
     */
    private static Object detail(Http.Req r) {
        JsonObject p = Backend.store().get("budget_products", r.param("id"));
        if (p == null) {
            return Backend.fail(404, "该商品不存在");
        }
        JsonObject o = p.deepCopy();
        JsonArray covers = new JsonArray();
        for (JsonElement url : p.getAsJsonArray("pictures")) {
            JsonObject banner = new JsonObject();
            banner.addProperty("picture_url", url.getAsString());
            covers.add(banner);
        }
        o.add("cover_urls", covers);
        JsonObject company = Backend.store().get("companies", Store.text(p, "company_id"));
        if (company != null) {
            o.add("company", company(company));
            o.addProperty("company_name", Store.text(company, "company_name"));
        }
        JsonObject seller = Backend.store().get("users", Store.text(p, "user_id"));
        o.addProperty("user_hx_id", seller == null ? "" : Store.text(seller, "rl_id"));
        o.addProperty("user_avatar", seller == null ? "" : Store.text(seller, "avatar"));
        String id = Store.text(p, "id");
        List<JsonObject> favorites = Backend.store().where("favorites", f ->
                "budget_product".equals(Store.text(f, "kind")) && id.equals(Store.text(f, "object_id")));
        JsonObject user = UserRoutes.current(r);
        boolean mine = false;
        for (JsonObject f : favorites) {
            mine |= user != null && Store.text(user, "id").equals(Store.text(f, "user_id"));
        }
        o.addProperty("favorite_count", favorites.size());
        o.addProperty("is_favorite", mine ? 1 : 0);
        return Backend.ok(o);
    }

    /** A company as home.model.CompanyData reads it. */
    private static JsonObject company(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.text(c, "id"));
        o.addProperty("name", Store.text(c, "company_name"));
        o.addProperty("picture_url", Store.text(c, "picture_url"));
        o.addProperty("logo_url", Store.text(c, "logo_url"));
        o.addProperty("tag", Store.num(c, "is_vip") > 0 ? "VIP" : "");
        o.addProperty("main_business", Store.text(c, "main_business"));
        o.addProperty("views", Store.num(c, "views"));
        o.addProperty("certification", "2".equals(Store.text(c, "auth_status")) ? 1 : 0);
        o.addProperty("address", Store.text(c, "address"));
        o.addProperty("longitude", Store.text(c, "longitude"));
        o.addProperty("latitude", Store.text(c, "latitude"));
        return o;
    }
}
