/*
 * Stand-in backend server (see Backend): routes of the supply and demand posts (the supplies table;
 * type 0 supply, 1 purchase, 2 special offer, as the app sends and reads them). A post's detail
 * (GongqiuDetailActivity, SupplyDetailsActivity), its comments (list, write, reply, delete),
 * publishing (post-v2, and the business circle's supply posts with pictures or a video), the
 * business circle's list and search, the user's own posts (all, purchases, the circle's pictures)
 * with refresh and delete, and a purchase request to the sellers (buyer_requests).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

final class SupplyRoutes {

    private SupplyRoutes() {
    }

    static void register() {
        Backend.on("/api/supply/detail-v2", SupplyRoutes::detail);
        Backend.on("/api/supply/comment-list", SupplyRoutes::commentList);
        Backend.on("/api/supply/comment", SupplyRoutes::comment);
        Backend.on("/api/supply/detail-v3", SupplyRoutes::detailV3);
        Backend.on("/api/supply/comment/delete", SupplyRoutes::deleteComment);
        Backend.on("/api/business-circle/del-comments", SupplyRoutes::deleteComment);
        Backend.on("/api/supply/post-v2", r -> publish(r, r.param("type"), r.param("title")));
        Backend.on("/api/business-circle/post", r -> publish(r, "0", r.param("description")));
        Backend.on("/api/business-circle/list", SupplyRoutes::circle);
        Backend.on("app-server.example", "/api/supply/my-list-v2", r -> mine(r, s -> true));
        Backend.on("scms.shicaimishu.com", "/api/supply/my-list-v2", r -> mine(r, s -> "1".equals(Store.text(s, "type"))));
        Backend.on("/api/business-circle/my-image-list", r -> mine(r, s -> "0".equals(Store.text(s, "type"))
                && Store.text(s, "video_url").isEmpty()));
        Backend.on("/api/supply/refresh", r -> own(r, post -> {
            post.addProperty("updated_at", Store.now());
            return Backend.ok(null);
        }));
        Backend.on("/api/supply/delete", r -> own(r, post -> {
            Backend.store().delete("supplies", Store.text(post, "id"));
            return Backend.ok(null);
        }));
        Backend.on("/api/buyer/store", SupplyRoutes::buyerRequest);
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

    /** A post as GongqiuNewData (the circle's list, SupplyDetailsActivity) and MySupplyData; each view counts one browse. */
    private static Object detailV3(Http.Req r) {
        JsonObject post = r.param("supply_id") == null ? null : Backend.store().get("supplies", r.param("supply_id"));
        if (post == null) {
            return Backend.fail(404, "信息不存在");
        }
        post.addProperty("views", Store.num(post, "views") + 1);
        return Backend.ok(item(post, UserRoutes.current(r)));
    }

    /** The post with its poster, pictures or video, likes (the supply favourites) and comments. */
    private static JsonObject item(JsonObject s, JsonObject me) {
        Store store = Backend.store();
        String id = Store.text(s, "id");
        JsonObject user = store.get("users", Store.text(s, "user_id"));
        JsonObject city = store.get("regions", Store.text(s, "city_id"));
        String updated = updated(s);
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(s, "id"));
        o.addProperty("flag", Store.num(s, "type"));
        o.addProperty("title", Store.text(s, "title"));
        o.addProperty("description", Store.text(s, "content"));
        o.addProperty("city_name", city == null ? "" : Store.text(city, "name"));
        o.addProperty("detailed_address", Store.text(s, "address"));
        o.addProperty("created_at", Store.text(s, "created_at"));
        o.addProperty("updated_at", updated);
        o.addProperty("updated_readable", updated);
        o.addProperty("image_url", Store.text(s, "image_url"));
        o.add("pic_arr", s.has("pictures") ? s.get("pictures").deepCopy() : new JsonArray());
        o.addProperty("video", Store.text(s, "video_url"));
        o.addProperty("vframe_url", Store.text(s, "vframe_url"));
        o.addProperty("user_name", Store.text(s, "contact"));
        o.addProperty("user_phone", Store.text(s, "mobile"));
        o.addProperty("user_avatars", user == null ? "" : Store.text(user, "avatar"));
        o.addProperty("creator_user_id", Store.num(s, "user_id"));
        o.addProperty("company_id", user == null ? 0 : Store.num(user, "company_id"));
        o.addProperty("views", Store.num(s, "views"));
        JsonArray likers = new JsonArray();
        boolean liked = false;
        for (JsonObject f : store.where("favorites", f -> "supply".equals(Store.text(f, "kind")) && id.equals(Store.text(f, "object_id")))) {
            JsonObject u = store.get("users", Store.text(f, "user_id"));
            JsonObject liker = new JsonObject();
            liker.addProperty("nickname", u == null ? "" : Store.text(u, "nickname"));
            liker.addProperty("avatar", u == null ? "" : Store.text(u, "avatar"));
            likers.add(liker);
            liked |= me != null && Store.text(me, "id").equals(Store.text(f, "user_id"));
        }
        o.addProperty("favorite_count", likers.size());
        o.addProperty("favorites_count", likers.size());
        o.addProperty("is_collect", liked);
        o.add("collect_user", likers);
        JsonArray list = new JsonArray();
        comments(id).forEach(c -> list.add(discussItem(c)));
        o.add("comments", list);
        o.addProperty("comments_count", list.size());
        return o;
    }

    private static String updated(JsonObject s) {
        return Store.text(s, Store.text(s, "updated_at").isEmpty() ? "created_at" : "updated_at");
    }

    /** Deletes a comment: its author or the post's poster may. */
    private static Object deleteComment(Http.Req r) {
        JsonObject me = UserRoutes.current(r);
        if (me == null) {
            return Backend.fail(401, "请先登录");
        }
        JsonObject c = r.param("id") == null ? null : Backend.store().get("comments", r.param("id"));
        JsonObject post = c == null ? null : Backend.store().get("supplies", Store.text(c, "supply_id"));
        String userId = Store.text(me, "id");
        if (c == null || !userId.equals(Store.text(c, "user_id")) && (post == null || !userId.equals(Store.text(post, "user_id")))) {
            return Backend.fail(403, "不能删除该评论");
        }
        Backend.store().delete("comments", Store.text(c, "id"));
        return Backend.ok(null);
    }

    /**
     * A logged-in user's new post in a city: the type (0-2) and title post-v2 sends, or a business
     * circle supply post (its text as the title) that needs pictures or a video. Pictures are the
     * uploaded files' ids, or a variety's picture address; the contact is the name and phone sent,
     * else the user's own.
     */
    private static Object publish(Http.Req r, String type, String title) {
        JsonObject me = UserRoutes.current(r);
        if (me == null) {
            return Backend.fail(401, "请先登录");
        }
        Store store = Backend.store();
        JsonObject city = store.get("regions", r.param("city_id"));
        if (type == null || !type.matches("[012]") || title == null || city == null) {
            return Backend.fail(400, title == null ? "请填写标题" : city == null ? "请选择城市" : "类型错误");
        }
        JsonArray pictures = new JsonArray();
        for (String id : r.param("picture") == null ? new String[0] : r.param("picture").split(",")) {
            JsonObject file = store.get("files", id.trim());
            if (file != null || id.startsWith("http")) {
                pictures.add(file == null ? id : Store.text(file, "url"));
            }
        }
        JsonObject video = r.param("video") == null ? null : store.get("files", r.param("video"));
        if (r.path.startsWith("/api/business-circle/") && pictures.size() == 0 && video == null) {
            return Backend.fail(400, "请添加图片或视频");
        }
        JsonObject s = new JsonObject();
        s.addProperty("user_id", Store.num(me, "id"));
        s.addProperty("type", Integer.parseInt(type));
        s.addProperty("title", title);
        s.addProperty("content", r.param("description") == null ? "" : r.param("description"));
        s.addProperty("image_url", pictures.size() > 0 ? pictures.get(0).getAsString() : "");
        s.add("pictures", pictures);
        s.addProperty("video_url", video == null ? "" : Store.text(video, "url"));
        s.addProperty("city_id", Store.num(city, "id"));
        s.addProperty("address", r.param("detailed_address") != null ? r.param("detailed_address") : Store.text(city, "name"));
        s.addProperty("mobile", r.param("phone") != null ? r.param("phone") : Store.text(me, "mobile"));
        s.addProperty("contact", r.param("name") != null ? r.param("name") : Store.text(me, "nickname"));
        s.addProperty("views", 0);
        store.insert("supplies", s);
        return Backend.ok(null);
    }

    /** One page of the business circle, last refreshed first: all posts, or one type (flag), or those holding key_word. */
    private static Object circle(Http.Req r) {
        String flag = r.param("flag");
        String key = r.param("key_word");
        return list(r, Backend.store().where("supplies", s -> (flag == null || flag.equals(Store.text(s, "type")))
                && (key == null || Store.text(s, "title").contains(key) || Store.text(s, "content").contains(key))));
    }

    /** One page of the logged-in user's posts that pass the test, last refreshed first. */
    private static Object mine(Http.Req r, Predicate<JsonObject> test) {
        JsonObject me = UserRoutes.current(r);
        if (me == null) {
            return Backend.fail(401, "请先登录");
        }
        String userId = Store.text(me, "id");
        return list(r, Backend.store().where("supplies", s -> userId.equals(Store.text(s, "user_id")) && test.test(s)));
    }

    private static Object list(Http.Req r, List<JsonObject> posts) {
        posts.sort(Comparator.comparing(SupplyRoutes::updated).thenComparingLong(s -> Store.num(s, "id")).reversed());
        JsonObject page = Store.page(posts, r);
        JsonArray items = new JsonArray();
        JsonObject me = UserRoutes.current(r);
        page.getAsJsonArray("list").forEach(s -> items.add(item(s.getAsJsonObject(), me)));
        page.add("list", items);
        return Backend.ok(page);
    }

    /** Runs the action on a post of the logged-in user (supply_id). */
    private static Object own(Http.Req r, Function<JsonObject, Object> action) {
        JsonObject me = UserRoutes.current(r);
        if (me == null) {
            return Backend.fail(401, "请先登录");
        }
        JsonObject post = r.param("supply_id") == null ? null : Backend.store().get("supplies", r.param("supply_id"));
        if (post == null || !Store.text(me, "id").equals(Store.text(post, "user_id"))) {
            return Backend.fail(404, "信息不存在");
        }
        return action.apply(post);
    }

    /** A logged-in user asks the sellers for a stone (variety and phone needed); kept in buyer_requests. */
    private static Object buyerRequest(Http.Req r) {
        JsonObject me = UserRoutes.current(r);
        if (me == null) {
            return Backend.fail(401, "请先登录");
        }
        if (r.param("varieties") == null || r.param("phone") == null) {
            return Backend.fail(400, "请填写品种和电话");
        }
        JsonObject b = new JsonObject();
        b.addProperty("user_id", Store.num(me, "id"));
        for (String f : new String[]{"type", "varieties", "quantity", "thickness", "phone", "contents", "image"}) {
            b.addProperty(f, r.param(f) == null ? "" : r.param(f));
        }
        Backend.store().insert("buyer_requests", b);
        return Backend.ok(null);
    }
}
