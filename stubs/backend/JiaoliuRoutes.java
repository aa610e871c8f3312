/*
 * Stand-in backend server (see Backend): routes of the exchange tab (JiaoliuFragment) and its chat
 * screens. The newest supply or purchase posts with their posters, the users behind IM accounts,
 * user search and member cards (friend state from the IM stand-in's contacts), friend remarks, the
 * message settings, the chat time and the news lists.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class JiaoliuRoutes {

    private JiaoliuRoutes() {
    }

    static void register() {
        Backend.on("/api/supply/kind-list", JiaoliuRoutes::supplyKindList);
        Backend.on("/api/user/im-user-info", JiaoliuRoutes::imUserInfo);
        Backend.on("/api/user/search-user", JiaoliuRoutes::searchUser);
        Backend.on("/api/user/friend-info", JiaoliuRoutes::friendInfo);
        Backend.on("/api/user/edit-friend-remark", JiaoliuRoutes::editFriendRemark);
        Backend.on("/api/message/info", JiaoliuRoutes::messageSetting);
        Backend.on("/api/message/edit", JiaoliuRoutes::editMessageSetting);
        Backend.on("/api/user/update-chat-time", JiaoliuRoutes::updateChatTime);
        Backend.on("/api/news/list", JiaoliuRoutes::newsList);
    }

    /**
     * One page of posts, newest first: flag 0 supply, flag 1 purchase (the post's type); kind_id,
     * when given, keeps the posts whose stone is of that stone kind.
     */
    private static Object supplyKindList(Http.Req r) {
        Store store = Backend.store();
        String type = String.valueOf(r.intParam("flag", 0));
        String kindId = r.param("kind_id");
        List<JsonObject> posts = store.where("supplies", s -> {
            if (!type.equals(Store.text(s, "type"))) {
                return false;
            }
            JsonObject stone = store.get("stones", Store.text(s, "stone_id"));
            return kindId == null || stone != null && kindId.equals(Store.text(stone, "stone_kind_id"));
        });
        posts.sort((a, b) -> Store.text(b, "created_at").compareTo(Store.text(a, "created_at")));
        JsonObject page = Store.page(posts, r);
        JsonArray list = new JsonArray();
        for (int i = 0; i < page.getAsJsonArray("list").size(); i++) {
            list.add(kindItem(page.getAsJsonArray("list").get(i).getAsJsonObject()));
        }
        page.add("list", list);
        return Backend.ok(page);
    }

    /** A post as GongqiuKindData: the post with its poster's IM account, avatar and company. */
    private static JsonObject kindItem(JsonObject post) {
        Store store = Backend.store();
        JsonObject user = store.get("users", Store.text(post, "user_id"));
        JsonObject company = user == null ? null : store.get("companies", Store.text(user, "company_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(post, "id"));
        o.addProperty("title", Store.text(post, "title"));
        o.addProperty("image_url", Store.text(post, "image_url"));
        o.addProperty("create_time", Store.text(post, "created_at"));
        o.addProperty("imid", user == null ? "" : Store.text(user, "rl_id"));
        o.addProperty("user_avatar_url", user == null ? "" : Store.text(user, "avatar"));
        o.addProperty("user_auth_status", user == null ? 0 : Store.num(user, "auth_status"));
        o.addProperty("tag", user == null ? 0 : Store.num(user, "tag"));
        // The poster can be reached in chat when they have an IM account.
        o.addProperty("online", user != null && !Store.text(user, "rl_id").isEmpty());
        o.addProperty("company_id", company == null ? 0 : Store.num(company, "id"));
        // Without a company the poster's nickname stands in the company line.
        o.addProperty("company_name", company != null ? Store.text(company, "company_name")
                : user == null ? "" : Store.text(user, "nickname"));
        o.addProperty("company_logo", company == null ? "" : Store.text(company, "logo_url"));
        return o;
    }

    /** The users behind a comma-separated list of IM accounts (imids), for a logged-in user. */
    private static Object imUserInfo(Http.Req r) {
        if (UserRoutes.current(r) == null) {
            return Backend.fail(401, "请先登录");
        }
        String imids = r.param("imids");
        Set<String> wanted = new HashSet<>(Arrays.asList(imids == null ? new String[0] : imids.split(",")));
        JsonArray list = new JsonArray();
        for (JsonObject user : Backend.store().where("users", u -> wanted.contains(Store.text(u, "rl_id")))) {
            JsonObject o = new JsonObject();
            o.addProperty("imid", Store.text(user, "rl_id"));
            o.addProperty("nickname", Store.text(user, "nickname"));
            o.addProperty("avatar", Store.text(user, "avatar"));
            list.add(o);
        }
        return Backend.ok(list);
    }

    /** Users whose nickname holds the key or whose mobile is the key, as FriendInfoData. */
    private static Object searchUser(Http.Req r) {
        JsonObject me = UserRoutes.current(r);
        if (me == null) {
            return Backend.fail(401, "请先登录");
        }
        String key = r.param("key") == null ? "" : r.param("key").trim();
        JsonArray list = new JsonArray();
        for (JsonObject user : Backend.store().where("users", u -> !key.isEmpty()
                && (Store.text(u, "nickname").contains(key) || key.equals(Store.text(u, "mobile"))))) {
            JsonObject o = new JsonObject();
            o.addProperty("imid", Store.text(user, "rl_id"));
            o.addProperty("nickname", Store.text(user, "nickname"));
            o.addProperty("avatar", Store.text(user, "avatar"));
            o.addProperty("remark", remark(me, Store.text(user, "rl_id")));
            o.addProperty("company_name", Store.text(user, "company"));
            list.add(o);
        }
        return Backend.ok(list);
    }

    /**
     * The member card of the user behind an IM account: the caller's remark for them, whether the
     * two are contacts in the IM, and the company line, address and phone the user gave.
     */
    private static Object friendInfo(Http.Req r) {
        JsonObject me = UserRoutes.current(r);
        JsonObject user = Backend.store().find("users", "rl_id", r.param("imid"));
        if (user == null) {
            return Backend.fail(404, "用户不存在");
        }
        String imid = Store.text(user, "rl_id");
        JsonObject o = new JsonObject();
        o.addProperty("imid", imid);
        o.addProperty("nickname", Store.text(user, "nickname"));
        o.addProperty("avatar", Store.text(user, "avatar"));
        o.addProperty("remark", me == null ? "" : remark(me, imid));
        o.addProperty("is_friend", me != null
                && EMClient.getInstance().contactManager().areContacts(Store.text(me, "rl_id"), imid));
        JsonObject company = new JsonObject();
        company.addProperty("company_id", Store.text(user, "company_id"));
        company.addProperty("company_name", Store.text(user, "company"));
        company.addProperty("address", Store.text(user, "address"));
        company.addProperty("mobile", Store.text(user, "mobile"));
        o.add("company_info", company);
        return Backend.ok(o);
    }

    /** Sets (or replaces) the caller's remark for the user behind an IM account. */
    private static Object editFriendRemark(Http.Req r) {
        JsonObject me = UserRoutes.current(r);
        if (me == null) {
            return Backend.fail(401, "请先登录");
        }
        String imid = r.param("imid");
        if (Backend.store().find("users", "rl_id", imid) == null) {
            return Backend.fail(404, "用户不存在");
        }
        JsonObject rec = remarkOf(me, imid);
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("user_id", Store.num(me, "id"));
            rec.addProperty("imid", imid);
            Backend.store().insert("friend_remarks", rec);
        }
        rec.addProperty("remark", r.param("remark") == null ? "" : r.param("remark"));
        return Backend.ok(null);
    }

    private static String remark(JsonObject me, String imid) {
        JsonObject rec = remarkOf(me, imid);
        return rec == null ? "" : Store.text(rec, "remark");
    }

    private static JsonObject remarkOf(JsonObject me, String imid) {
        List<JsonObject> found = Backend.store().where("friend_remarks",
                m -> Store.text(m, "user_id").equals(Store.text(me, "id")) && Store.text(m, "imid").equals(imid));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Whether the user receives new messages: status 1 yes (the default), 0 no. */
    private static Object messageSetting(Http.Req r) {
        JsonObject me = UserRoutes.current(r);
        if (me == null) {
            return Backend.fail(401, "请先登录");
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", me.has("receive_message") ? Store.num(me, "receive_message") : 1);
        return Backend.ok(o);
    }

    /** Turns receiving new messages on (type 1) or off (type 0). */
    private static Object editMessageSetting(Http.Req r) {
        JsonObject me = UserRoutes.current(r);
        if (me == null) {
            return Backend.fail(401, "请先登录");
        }
        me.addProperty("receive_message", r.intParam("type", 1));
        return Backend.ok(null);
    }

    /** Records when the user last opened the chat hall. */
    private static Object updateChatTime(Http.Req r) {
        JsonObject me = UserRoutes.current(r);
        if (me == null) {
            return Backend.fail(401, "请先登录");
        }
        me.addProperty("chat_time", Store.now());
        return Backend.ok(null);
    }

    /** One page of articles of a category (category_flag), newest first, titles holding "title". */
    private static Object newsList(Http.Req r) {
        String category = r.param("category_flag");
        String title = r.param("title") == null ? "" : r.param("title");
        List<JsonObject> news = Backend.store().where("news", n -> Store.text(n, "category_flag").equals(category)
                && Store.text(n, "title").contains(title));
        news.sort((a, b) -> Long.compare(Store.num(b, "create_time"), Store.num(a, "create_time")));
        return Backend.ok(Store.page(news, r));
    }
}
