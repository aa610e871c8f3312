/*
 * Stand-in backend server (see Backend): routes the home tab sends when it first shows. Its banners
 * come from CommonRoutes; here is the company list of the home pager: companies of a city (and of a
 * kind, or matching a keyword), VIP companies first, paged, each in the list shape the app reads:
 * name, logo, VIP tag, and the IM id and online state of the user who runs the company.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register() {
        Backend.on("/api/company/list", HomeRoutes::companies);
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
            items.add(listItem(c));
        }
        return Backend.ok(Store.page(items, r));
    }

    /** A company as the lists read it: the record plus name, tag, lr_id and online. */
    private static JsonObject listItem(JsonObject company) {
        JsonObject o = company.deepCopy();
        o.addProperty("name", Store.text(company, "company_name"));
        o.addProperty("tag", Store.num(company, "is_vip") > 0 ? "1" : "0");
        JsonObject owner = Backend.store().get("users", Store.text(company, "user_id"));
        o.addProperty("lr_id", owner == null ? "" : Store.text(owner, "rl_id"));
        o.addProperty("online", owner != null && !Store.text(owner, "token").isEmpty());
        return o;
    }
}
