/*
 * Stand-in backend server (see Backend): routes of the stone-varieties tab. The tab's round menu
 * asks for the stone kinds (MenuPingRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class PinzhongRoutes {

    private PinzhongRoutes() {
    }

    static void register() {
        Backend.on("/api/product/kind-list", PinzhongRoutes::kinds);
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
}
