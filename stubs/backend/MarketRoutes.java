/*
 * Stand-in backend server (see Backend): routes of the stone markets and logistics companies.
 * The market list (markets of a province or city, or matching a keyword), a market's companies
 * (market_companies links them) and the logistics companies of a kind and city, each paged; the
 * distance of a market or company is computed from the longitude/latitude the app sends.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MarketRoutes {

    private MarketRoutes() {
    }

    static void register() {
        Backend.on("/api/company/market-list", MarketRoutes::markets);
        Backend.on("/api/company/market-company-list", MarketRoutes::marketCompanies);
        Backend.on("/api/company/logistics-company-list", MarketRoutes::logistics);
    }

    /** Markets of the province or city city_id, or whose name or address holds key / key_word. */
    private static Object markets(Http.Req r) {
        String city = r.param("city_id");
        String key = r.param("key") != null ? r.param("key") : r.param("key_word");
        List<JsonObject> found = Backend.store().where("markets", m ->
                (city == null || city.equals(Store.text(m, "province_id")) || city.equals(Store.text(m, "city_id")))
                        && (key == null || Store.text(m, "name").contains(key) || Store.text(m, "address").contains(key)));
        found.sort(Comparator.comparingLong(m -> Store.num(m, "id")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : found) {
            JsonObject o = m.deepCopy();
            String id = Store.text(m, "id");
            o.addProperty("ruzhu_num", Backend.store().where("market_companies", l -> id.equals(Store.text(l, "market_id"))).size());
            o.addProperty("distance", distance(r, m));
            items.add(o);
        }
        return Backend.ok(Store.page(items, r));
    }

    /** Companies of the market kind_id (matching key_word by name or business), nearest first. */
    private static Object marketCompanies(Http.Req r) {
        String market = r.param("kind_id");
        String key = r.param("key_word");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject link : Backend.store().where("market_companies", l -> Store.text(l, "market_id").equals(market))) {
            JsonObject c = Backend.store().get("companies", Store.text(link, "company_id"));
            if (c != null && (key == null || Store.text(c, "company_name").contains(key)
                    || Store.text(c, "main_business").contains(key))) {
                items.add(companyItem(c, r));
            }
        }
        items.sort(Comparator.comparingLong((JsonObject o) -> Store.num(o, "distance")).thenComparingLong(o -> Store.num(o, "id")));
        return Backend.ok(Store.page(items, r));
    }

    /** Companies of the kind kind_id in the province or city city_id, matching key_word. */
    private static Object logistics(Http.Req r) {
        String kind = r.param("kind_id");
        String city = r.param("city_id");
        String key = r.param("key_word");
        List<JsonObject> found = Backend.store().where("companies", c ->
                (kind == null || kind.equals(Store.text(c, "company_kind_id")))
                        && (city == null || city.equals(Store.text(c, "province_id")) || city.equals(Store.text(c, "city_id")))
                        && (key == null || Store.text(c, "company_name").contains(key)));
        found.sort(Comparator.comparingLong((JsonObject c) -> -Store.num(c, "is_vip")).thenComparingLong(c -> Store.num(c, "id")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : found) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(c, "id"));
            o.addProperty("name", Store.text(c, "company_name"));
            o.addProperty("description", Store.text(c, "description"));
            o.addProperty("address", Store.text(c, "address"));
            o.addProperty("phone", Store.text(c, "mobile"));
            o.addProperty("tag", Store.num(c, "is_vip") > 0 ? "1" : "0");
            o.add("user", owner(c));
            items.add(o);
        }
        return Backend.ok(Store.page(items, r));
    }

    /** A company as a market's list reads it: name, pictures, badges, distance and its users. */
    private static JsonObject companyItem(JsonObject c, Http.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.text(c, "id"));
        o.addProperty("name", Store.text(c, "company_name"));
        o.addProperty("picture_url", Store.text(c, "picture_url"));
        o.addProperty("logo_url", Store.text(c, "logo_url"));
        o.addProperty("address", Store.text(c, "address"));
        o.addProperty("distance", distance(r, c));
        o.addProperty("certification", "2".equals(Store.text(c, "auth_status")) ? 1 : 0);
        o.addProperty("tag", Store.num(c, "is_vip"));
        o.addProperty("is_collected", 0);
        JsonArray users = new JsonArray();
        users.add(owner(c));
        o.add("users", users);
        return o;
    }

    /** The user who runs the company (nickname, phone, real-name status), or its contact. */
    private static JsonObject owner(JsonObject c) {
        JsonObject u = Backend.store().get("users", Store.text(c, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("nickname", u == null ? Store.text(c, "contact") : Store.text(u, "nickname"));
        o.addProperty("phone", u == null ? Store.text(c, "mobile") : Store.text(u, "mobile"));
        o.addProperty("auth_status", u == null ? 0 : Store.num(u, "auth_status"));
        return o;
    }

    /** Metres from the request's longitude/latitude to the record's; 0 when the app sends none. */
    private static long distance(Http.Req r, JsonObject rec) {
        try {
            double lon1 = Double.parseDouble(r.param("longitude"));
            double lat1 = Double.parseDouble(r.param("latitude"));
            double lon2 = Double.parseDouble(Store.text(rec, "longitude"));
            double lat2 = Double.parseDouble(Store.text(rec, "latitude"));
            if (lon1 == 0 && lat1 == 0) {
                return 0;
            }
            double dLat = Math.toRadians(lat2 - lat1);
            double dLon = Math.toRadians(lon2 - lon1);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                    * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
