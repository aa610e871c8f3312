/*
 * Stand-in backend server (see Backend): routes of the exchange tab (JiaoliuFragment) when it first
 * shows. The newest supply or purchase posts with their posters, and the users behind IM accounts.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
}
