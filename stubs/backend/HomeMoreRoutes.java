/*
 * Stand-in backend server (see Backend): routes of the home tab's "more" lists and its picture
 * search. More recommended varieties of a city;
 * the stone attributes of the filter menus (kinds, textures); the varieties most like an uploaded
 * picture (by colour), filtered by kind, colour and texture, paged.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


final class HomeMoreRoutes {

    private HomeMoreRoutes() {
    }

    static void register() {
        Backend.on("/api/v2/ad/more-recommended-stone-list", HomeMoreRoutes::cityStones);
        Backend.on("/api/stone/attribute", HomeMoreRoutes::attributes);
        Backend.on("/api/picture/knowledge-chart", HomeMoreRoutes::similarStones);
    }

    /** Varieties of a kind that companies of the city offer as products (no city, no kind: all). */
    private static Object cityStones(Http.Req r) {
        String city = r.param("city_id");
        String kind = r.param("kind_id");
        Set<String> offered = new HashSet<>();
        for (JsonObject p : Backend.store().all("products")) {
            JsonObject c = Backend.store().get("companies", Store.text(p, "company_id"));
            if (c != null && (city == null || city.equals(Store.text(c, "city_id")))) {
                offered.add(Store.text(p, "stone_id"));
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : Backend.store().all("stones")) {
            if ((city == null || offered.contains(Store.text(s, "id")))
                    && (kind == null || kind.equals(Store.text(s, "stone_kind_id")))) {
                items.add(stoneItem(s));
            }
        }
        items.sort(Comparator.comparingLong(s -> Store.num(s, "id")));
        return Backend.ok(Store.page(items, r));
    }

    /** The filter menus' entries: stone kinds (id, name) and textures (id, name, sort). */
    private static Object attributes(Http.Req r) {
        JsonArray kinds = new JsonArray();
        for (JsonObject k : Backend.store().all("stone_kinds")) {
            kinds.add(k.deepCopy());
        }
        JsonArray textures = new JsonArray();
        List<JsonObject> all = Backend.store().all("textures");
        all.sort(Comparator.comparingLong(t -> Store.num(t, "sort")));
        for (JsonObject t : all) {
            textures.add(t.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("kind", kinds);
        data.add("texture", textures);
        return Backend.ok(data);
    }

    /**
     * Varieties ordered by how near their colour is to the uploaded picture's mean colour, with a
     * similarity in percent; "0" (or nothing) for kind, colour or texture means any. An unknown or
     * missing picture finds nothing.
     */
    private static Object similarStones(Http.Req r) {
        JsonObject upload = Backend.store().get("files", r.param("picture_id"));
        List<JsonObject> items = new ArrayList<>();
        if (upload != null) {
            String kind = any(r.param("kind_id"));
            String colour = colourName(any(r.param("color")));
            String texture = textureName(any(r.param("texture_id")));
            int[] picture = rgb(Store.text(upload, "rgb"));
            for (JsonObject s : Backend.store().all("stones")) {
                if ((kind == null || kind.equals(Store.text(s, "stone_kind_id")))
                        && (colour == null || colour.equals(Store.text(s, "color")))
                        && (texture == null || texture.equals(Store.text(s, "texture")))) {
                    JsonObject o = stoneItem(s);
                    o.addProperty("similarity", String.valueOf(similarity(picture, stoneRgb(s))));
                    items.add(o);
                }
            }
            items.sort(Comparator.comparingLong((JsonObject o) -> -Long.parseLong(Store.text(o, "similarity")))
                    .thenComparingLong(o -> Store.num(o, "id")));
        }
        return Backend.ok(Store.page(items, r));
    }

    private static JsonObject stoneItem(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.text(s, "id"));
        o.addProperty("name", Store.text(s, "name"));
        o.addProperty("picture_url", Store.text(s, "picture_url"));
        return o;
    }

    private static String any(String id) {
        return id == null || "0".equals(id) ? null : id;
    }

    private static String colourName(String id) {
        JsonObject c = id == null ? null : Backend.store().get("stone_colors", id);
        return c == null ? null : Store.text(c, "name");
    }

    private static String textureName(String id) {
        JsonObject t = id == null ? null : Backend.store().get("textures", id);
        return t == null ? null : Store.text(t, "name");
    }

    private static int[] stoneRgb(JsonObject stone) {
        JsonObject c = Backend.store().find("stone_colors", "name", Store.text(stone, "color"));
        return rgb(c == null ? "#808080" : Store.text(c, "rgb"));
    }

    /** 100 for the same colour, 0 for black against white. */
    private static int similarity(int[] a, int[] b) {
        double d = Math.sqrt(Math.pow(a[0] - b[0], 2) + Math.pow(a[1] - b[1], 2) + Math.pow(a[2] - b[2], 2));
        return (int) Math.round(100 * (1 - d / Math.sqrt(3 * 255 * 255)));
    }

    static String meanColour(BufferedImage img) {
        long red = 0, green = 0, blue = 0;
        long n = (long) img.getWidth() * img.getHeight();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y);
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
        }
        return String.format("#%02x%02x%02x", red / n, green / n, blue / n);
    }

    private static int[] rgb(String hex) {
        int v = Integer.parseInt(hex.substring(1), 16);
        return new int[]{(v >> 16) & 0xff, (v >> 8) & 0xff, v & 0xff};
    }
}
