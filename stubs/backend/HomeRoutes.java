/*
 * Stand-in backend server (see Backend): routes of the home tab. Its banners come from
 * CommonRoutes; here is the company list of the home pager and of the companies tab: companies of a
 * city (and of a kind, or matching a keyword), VIP companies first, paged, each in the list shape
 * the app reads: name, logo, VIP tag, the IM id and online state of the user who runs the company,
 * distance, certification and whether the caller collected it. Also the search suggestions, the
 * hot searches and the products of a city.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register() {
        Backend.on("/api/company/list", HomeRoutes::companies);
        Backend.on("/api/company/list-v2", HomeRoutes::companies);
        Backend.on("/api/index/search-matching", HomeRoutes::matching);
        Backend.on("/api/index/hot-search-list", HomeRoutes::hot);
        Backend.on("/api/product/list", HomeRoutes::products);
    }

    private static Object companies(Http.Req r) {
        String city = r.param("city_id");
        String kind = r.param("kind_id");
        String key = r.param("key");
        List<JsonObject> found = Backend.store().where("companies", c ->
                (city == null || city.equals(Store.text(c, "city_id")))
                        && (kind == null || kind.equals(Store.text(c, "company_kind_id")))
                        && (key == null || Store.text(c, "company_name").contains(key)
                        || Store.text(c, "main_business").contains(key)));
        found.sort(Comparator.comparingLong((JsonObject c) -> -Store.num(c, "is_vip"))
                .thenComparingLong(c -> Store.num(c, "id")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : found) {
            items.add(listItem(c, r));
        }
        return Backend.ok(Store.page(items, r));
    }

    /**
     * A company as the lists read it (QiyeListData, LikeCompanyData): the record plus name, tag,
     * lr_id and online of its owner, distance in metres from the request's longitude/latitude,
     * certification, is_collected for the caller, its product pictures and its owner as users.
     */
    static JsonObject listItem(JsonObject company, Http.Req r) {
        JsonObject o = company.deepCopy();
        o.addProperty("name", Store.text(company, "company_name"));
        o.addProperty("tag", Store.num(company, "is_vip") > 0 ? "1" : "0");
        JsonObject owner = Backend.store().get("users", Store.text(company, "user_id"));
        o.addProperty("lr_id", owner == null ? "" : Store.text(owner, "rl_id"));
        o.addProperty("online", owner != null && !Store.text(owner, "token").isEmpty());
        o.addProperty("distance", distance(company, r));
        o.addProperty("certification", "2".equals(Store.text(company, "auth_status")) ? 1 : 0);
        o.addProperty("is_collected", QiyeRoutes.collected(r, "company", Store.text(company, "id")) ? 1 : 0);
        JsonArray pictures = new JsonArray();
        for (JsonObject p : Backend.store().where("products", p -> Store.text(p, "company_id").equals(Store.text(company, "id")))) {
            pictures.add(Store.text(p, "picture_url"));
        }
        o.add("product_pictures", pictures);
        JsonArray users = new JsonArray();
        if (owner != null) {
            JsonObject u = new JsonObject();
            u.addProperty("nickname", Store.text(owner, "nickname"));
            u.addProperty("auth_status", Store.num(owner, "auth_status"));
            u.addProperty("phone", Store.text(owner, "mobile"));
            u.addProperty("avatar", Store.text(owner, "avatar"));
            users.add(u);
        }
        o.add("users", users);
        return o;
    }

    /** Metres from the request's position to the company (0 without a position). */
    private static long distance(JsonObject company, Http.Req r) {
        double lng = parse(r.param("longitude"));
        double lat = parse(r.param("latitude"));
        if (lng == 0 && lat == 0) {
            return 0;
        }
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(parse(Store.text(company, "latitude")));
        double dLng = Math.toRadians(parse(Store.text(company, "longitude")) - lng);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Suggestions while typing: company names (type 1) or product names (type 2) holding the key. */
    private static Object matching(Http.Req r) {
        String key = r.param("key");
        boolean companies = "1".equals(r.param("type"));
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject o : Backend.store().all(companies ? "companies" : "products")) {
            String name = Store.text(o, companies ? "company_name" : "name");
            if (key != null && name.contains(key) && names.size() < 10) {
                names.add(name);
            }
        }
        JsonArray out = new JsonArray();
        names.forEach(out::add);
        return Backend.ok(out);
    }

    /**
     * The most viewed varieties (with a company that offers each) and companies, limit of each
     * (HotSearchResponse: stone, company).
     */
    private static Object hot(Http.Req r) {
        int limit = r.intParam("limit", 6);
        JsonArray stones = new JsonArray();
        for (JsonObject s : mostViewed("stones", limit)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", Store.text(s, "name"));
            o.addProperty("picture_url", Store.text(s, "picture_url"));
            JsonObject p = Backend.store().find("products", "stone_id", Store.text(s, "id"));
            o.addProperty("company_id", p == null ? "" : Store.text(p, "company_id"));
            stones.add(o);
        }
        JsonArray companies = new JsonArray();
        for (JsonObject c : mostViewed("companies", limit)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(c, "id"));
            o.addProperty("name", Store.text(c, "company_name"));
            o.addProperty("picture_url", Store.text(c, "picture_url"));
            companies.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("stone", stones);
        data.add("company", companies);
        return Backend.ok(data);
    }

    private static List<JsonObject> mostViewed(String table, int limit) {
        List<JsonObject> all = Backend.store().all(table);
        all.sort(Comparator.comparingLong(o -> -Store.num(o, "views")));
        return all.subList(0, Math.min(limit, all.size()));
    }

    /** Products of the companies of a city (no city: all) whose name holds the key, paged. */
    private static Object products(Http.Req r) {
        String city = r.param("city_id");
        return QiyeRoutes.products(r, p -> {
            JsonObject c = Backend.store().get("companies", Store.text(p, "company_id"));
            return c != null && (city == null || city.equals(Store.text(c, "city_id")));
        });
    }
}
