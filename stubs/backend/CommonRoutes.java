/*
 * Stand-in backend server (see Backend): routes every area shares. Start page, banners, regions
 * (province, city, area, city by name) and the placeholder pictures that record URLs point at.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class CommonRoutes {

    private static final String[] BANNER_FILTERS =
            {"position", "stone_kind_id", "company_kind_id", "market_kind_id", "mineral_kind_id", "city_id"};

    private CommonRoutes() {
    }

    static void register() {
        Backend.on("/api/star-page", CommonRoutes::startPage);
        Backend.on("/api/banner/list", CommonRoutes::banners);
        Backend.on("/api/banner/index-list", CommonRoutes::banners);
        Backend.on("/api/region/get-area", CommonRoutes::regions);
        Backend.on("/api/region/get-city", CommonRoutes::cityByName);
        Backend.on("img.example", "*", r -> new Http.Res(200, "image/png", png(r.path)));
    }

    /** The start page showing now: the newest one whose time window holds the current time. */
    private static Object startPage(Http.Req r) {
        String now = Store.now();
        List<JsonObject> pages = Backend.store().where("start_pages", p ->
                Store.text(p, "start_at").compareTo(now) <= 0 && now.compareTo(Store.text(p, "end_at")) <= 0);
        if (pages.isEmpty()) {
            return Backend.fail(404, "暂无启动页");
        }
        pages.sort(Comparator.comparing((JsonObject p) -> Store.text(p, "start_at")).reversed());
        return Backend.ok(pages.get(0).deepCopy());
    }

    /**
     * Banners of a position. A filter the request gives (kind ids, city) keeps the banners made for
     * that value and the ones made for every value (field empty).
     */
    private static Object banners(Http.Req r) {
        List<JsonObject> list = Backend.store().where("banners", b -> {
            for (String f : BANNER_FILTERS) {
                String want = r.param(f);
                String has = Store.text(b, f);
                if (want != null && !has.isEmpty() && !has.equals(want)) {
                    return false;
                }
            }
            return true;
        });
        list.sort(Comparator.comparingLong((JsonObject b) -> Store.num(b, "sort")).thenComparingLong(b -> Store.num(b, "id")));
        JsonArray out = new JsonArray();
        list.forEach(b -> out.add(b.deepCopy()));
        JsonObject data = new JsonObject();
        data.add("list", out);
        return Backend.ok(data);
    }

    /** Children of a region: pid 0 gives the provinces, a province its cities, a city its areas. */
    private static Object regions(Http.Req r) {
        String pid = r.param("pid") == null ? "0" : r.param("pid");
        JsonArray out = new JsonArray();
        for (JsonObject reg : Backend.store().where("regions", x -> pid.equals(Store.text(x, "pid")))) {
            out.add(reg.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return Backend.ok(data);
    }

    /** A city and its province by the city's name (with or without the trailing 市). */
    private static Object cityByName(Http.Req r) {
        String name = r.param("city_name");
        if (name == null) {
            return Backend.fail(400, "请输入城市名称");
        }
        String bare = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        Store s = Backend.store();
        for (JsonObject city : s.where("regions", x -> "2".equals(Store.text(x, "level")))) {
            String n = Store.text(city, "name");
            if (n.equals(name) || n.equals(bare) || n.equals(bare + "市")) {
                JsonObject province = s.get("regions", Store.text(city, "pid"));
                JsonObject data = new JsonObject();
                data.addProperty("province_id", Store.text(province, "id"));
                data.addProperty("province_name", Store.text(province, "name"));
                data.addProperty("city_id", Store.text(city, "id"));
                data.addProperty("city_name", n);
                return Backend.ok(data);
            }
        }
        return Backend.fail(404, "未找到该城市");
    }

    /** A plain placeholder PNG, its colour taken from the picture's path so pictures differ. */
    static byte[] png(String path) throws IOException {
        int w = 320;
        int h = 200;
        int hash = path.hashCode();
        int[] rgb = {0x90 + (hash & 0x3f), 0x90 + ((hash >> 6) & 0x3f), 0x90 + ((hash >> 12) & 0x3f)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    boolean frame = x < 4 || y < 4 || x >= w - 4 || y >= h - 4;
                    for (int c : rgb) {
                        z.write(frame ? c - 0x50 : c);
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        out.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
