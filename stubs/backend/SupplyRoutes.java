/*
 * Stand-in backend server (see Backend): routes of the supply and demand posts. A post's detail
 * (GongqiuDetailActivity), its comment list and writing a comment or a reply.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class SupplyRoutes {

    private SupplyRoutes() {
    }

    static void register() {
        Backend.on("/api/supply/detail-v2", SupplyRoutes::detail);
        Backend.on("/api/supply/comment-list", SupplyRoutes::commentList);
        Backend.on("/api/supply/comment", SupplyRoutes::comment);
    }

    /** A post as GongqiuDetailData, with its poster and company; each view counts one browse. */
    private static Object detail(Http.Req r) {
        Store store = Backend.store();
        JsonObject post = r.param("supply_id") == null ? null : store.get("supplies", r.param("supply_id"));
        if (post == null) {
            return Backend.fail(404, "信息不存在");
        }
        post.addProperty("views", Store.num(post, "views") + 1);
        JsonObject user = store.get("users", Store.text(post, "user_id"));
        JsonObject company = user == null ? null : store.get("companies", Store.text(user, "company_id"));
        JsonObject city = store.get("regions", Store.text(post, "city_id"));
        String id = Store.text(post, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", Store.text(post, "title"));
        o.addProperty("description", Store.text(post, "content"));
        o.addProperty("image_url", Store.text(post, "image_url"));
        o.add("pictures", post.has("pictures") ? post.get("pictures").deepCopy() : new JsonArray());
        JsonArray names = new JsonArray();
        names.add(Store.text(post, "contact"));
        o.add("creator_user_name", names);
        o.addProperty("creator_user_phone", Store.text(post, "mobile"));
        o.addProperty("user_phone", user == null ? "" : Store.text(user, "mobile"));
        o.addProperty("user_nickname", user == null ? "" : Store.text(user, "nickname"));
        o.addProperty("user_avatar", user == null ? "" : Store.text(user, "avatar"));
        o.addProperty("imid", user == null ? "" : Store.text(user, "rl_id"));
        o.addProperty("online", user != null && !Store.text(user, "rl_id").isEmpty());
        o.addProperty("auth_status", user == null ? "0" : Store.text(user, "auth_status"));
        o.addProperty("company_id", company == null ? "" : Store.text(company, "id"));
        o.addProperty("company_address", company == null ? "" : Store.text(company, "address"));
        o.addProperty("latitude", company == null ? "" : Store.text(company, "latitude"));
        o.addProperty("longitude", company == null ? "" : Store.text(company, "longitude"));
        o.addProperty("city_name", city == null ? "" : Store.text(city, "name"));
        o.addProperty("browsing_number", Store.text(post, "views"));
        o.addProperty("create_time", Store.text(post, "created_at"));
        o.addProperty("update_time", Store.text(post, "created_at"));
        o.addProperty("comment_number", comments(id).size());
        List<JsonObject> favs = store.where("favorites", f ->
                "supply".equals(Store.text(f, "kind")) && id.equals(Store.text(f, "object_id")));
        o.addProperty("favorite_count", favs.size());
        JsonObject me = UserRoutes.current(r);
        boolean mine = me != null && favs.stream().anyMatch(f -> Store.text(me, "id").equals(Store.text(f, "user_id")));
        o.addProperty("is_favorite", mine ? 1 : 0);
        o.addProperty("share_url", "http://pages.example/supply/" + id);
        return Backend.ok(o);
    }

    /** The comments of a post, newest first, one page as DiscussListData. */
    private static Object commentList(Http.Req r) {
        String id = r.param("supply_id");
        if (id == null || Backend.store().get("supplies", id) == null) {
            return Backend.fail(404, "信息不存在");
        }
        List<JsonObject> list = comments(id);
        list.sort((a, b) -> {
            int c = Store.text(b, "created_at").compareTo(Store.text(a, "created_at"));
            return c != 0 ? c : Long.compare(Store.num(b, "id"), Store.num(a, "id"));
        });
        JsonObject page = Store.page(list, r);
        JsonArray items = new JsonArray();
        for (int i = 0; i < page.getAsJsonArray("list").size(); i++) {
            items.add(discussItem(page.getAsJsonArray("list").get(i).getAsJsonObject()));
        }
        page.add("list", items);
        return Backend.ok(page);
    }

    /** A logged-in user comments on a post, or replies to one of its comments (comment_id). */
    private static Object comment(Http.Req r) {
        JsonObject me = UserRoutes.current(r);
        if (me == null) {
            return Backend.fail(401, "请先登录");
        }
        Store store = Backend.store();
        JsonObject post = r.param("supply_id") == null ? null : store.get("supplies", r.param("supply_id"));
        if (post == null) {
            return Backend.fail(404, "信息不存在");
        }
        String content = r.param("content");
        if (content == null) {
            return Backend.fail(400, "请输入评论");
        }
        JsonObject c = new JsonObject();
        c.addProperty("supply_id", Store.num(post, "id"));
        c.addProperty("user_id", Store.num(me, "id"));
        c.addProperty("nickname", Store.text(me, "nickname"));
        c.addProperty("avatar", Store.text(me, "avatar"));
        c.addProperty("content", content);
        JsonObject replied = r.param("comment_id") == null ? null : store.get("comments", r.param("comment_id"));
        if (replied != null) {
            c.addProperty("reply_id", Store.num(replied, "id"));
        }
        store.insert("comments", c);
        post.addProperty("comment_count", comments(Store.text(post, "id")).size());
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", Store.text(c, "id"));
        return Backend.ok(o);
    }

    private static List<JsonObject> comments(String supplyId) {
        return Backend.store().where("comments", c -> supplyId.equals(Store.text(c, "supply_id")));
    }

    /** A comment as DiscussListData: its author, and for a reply the nickname it answers. */
    private static JsonObject discussItem(JsonObject c) {
        JsonObject replied = Backend.store().get("comments", Store.text(c, "reply_id"));
        JsonObject author = Backend.store().get("users", Store.text(c, "user_id"));
        JsonObject user = new JsonObject();
        user.addProperty("nickname", Store.text(c, "nickname"));
        user.addProperty("avatar", Store.text(c, "avatar"));
        user.addProperty("auth_status", author == null ? 0 : Store.num(author, "auth_status"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.text(c, "id"));
        o.addProperty("comment_id", Store.text(c, "id"));
        o.addProperty("comment", Store.text(c, "content"));
        o.addProperty("create_at", Store.text(c, "created_at"));
        o.addProperty("created_readable", Store.text(c, "created_at"));
        o.addProperty("user_name", Store.text(c, "nickname"));
        o.addProperty("user_avatars", Store.text(c, "avatar"));
        o.addProperty("reply_user_name", replied == null ? "" : Store.text(replied, "nickname"));
        o.add("user", user);
        return o;
    }
}
