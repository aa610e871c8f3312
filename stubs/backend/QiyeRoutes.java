/*
 * Stand-in backend server (see Backend): routes of the companies tab. The tab's circle menu of
 * company kinds (varieties menu, type 1), from the company_kinds table.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class QiyeRoutes {

    private QiyeRoutes() {
    }

    static void register() {
        Backend.on("/api/varieties/menu", QiyeRoutes::menu);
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
}
