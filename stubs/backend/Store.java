/*
 * Stand-in backend server (see Backend): its record store. Tables of JSON records loaded at start
 * from data.json beside this file (a plain data file of invented records), changed by the writes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public final class Store {

    private final JsonObject tables;

    private Store(JsonObject tables) {
        this.tables = tables;
    }

    /** Loads data.json from the class path, else from stubs/backend/ under the working directory. */
    static Store load() throws Exception {
        InputStream in = Store.class.getResourceAsStream("data.json");
        if (in == null) {
            in = Files.newInputStream(new File("stubs/backend/data.json").toPath());
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    /** The live records of a table (created empty when missing). */
    public synchronized List<JsonObject> all(String table) {
        if (!tables.has(table)) {
            tables.add(table, new JsonArray());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : tables.getAsJsonArray(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first record whose field equals the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject o : all(table)) {
            if (value != null && value.equals(text(o, field))) {
                return o;
            }
        }
        return null;
    }

    public JsonObject get(String table, String id) {
        return find(table, "id", id);
    }

    /** Adds a record with the next free id and a creation time; returns it. */
    public synchronized JsonObject insert(String table, JsonObject rec) {
        long max = 0;
        for (JsonObject o : all(table)) {
            max = Math.max(max, num(o, "id"));
        }
        rec.addProperty("id", max + 1);
        if (!rec.has("created_at")) {
            rec.addProperty("created_at", now());
        }
        tables.getAsJsonArray(table).add(rec);
        return rec;
    }

    public synchronized boolean delete(String table, String id) {
        JsonObject o = get(table, id);
        return o != null && tables.getAsJsonArray(table).remove(o);
    }

    /** The logged-in user that carries this token, or null. */
    public JsonObject userByToken(String token) {
        return token == null ? null : find("users", "token", token);
    }

    /** The latest SMS code sent to a mobile (what a person would read on the phone), or null. */
    public synchronized String smsCode(String mobile) {
        String code = null;
        for (JsonObject o : all("sms_codes")) {
            if (mobile.equals(text(o, "mobile"))) {
                code = text(o, "code");
            }
        }
        return code;
    }

    /** One page of a list, in the app's paging shape; page and limit come from the request. */
    public static JsonObject page(List<JsonObject> items, Http.Req r) {
        int limit = Math.max(1, r.intParam("limit", r.intParam("per_page", 10)));
        int page = Math.max(1, r.intParam("page", 1));
        int last = Math.max(1, (items.size() + limit - 1) / limit);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) {
            list.add(items.get(i).deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", items.size());
        o.addProperty("per_page", limit);
        o.addProperty("current_page", page);
        o.addProperty("last_page", last);
        return o;
    }

    /** A field as text ("" for a missing or null field). */
    public static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field as a number (0 when missing or not a number). */
    public static long num(JsonObject o, String field) {
        try {
            return Long.parseLong(text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** Lower-case hex MD5, the form the app sends passwords in and the store keeps them in. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A picture URL that points back at the server's placeholder images. */
    public static String image(String name) {
        return "http://img.example/" + name + ".png";
    }
}
