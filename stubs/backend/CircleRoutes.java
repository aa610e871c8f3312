/*
 * Stand-in backend server (see Backend): routes of the me screens for company cases and budget
 * products, and the file server's upload. Uploads are kept as records of the files table (their
 * pictures are the server's placeholders); cases point at an uploaded file by cover_id.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;


final class CircleRoutes {

    private CircleRoutes() {
    }

    static void register() {
        Backend.on("/api/file", CircleRoutes::upload);
        Backend.on("/api/v2/user/company-cause-list", CircleRoutes::causeList);
        Backend.on("/api/v2/user/company-cause-batch-create", CircleRoutes::causeBatchCreate);
        Backend.on("/api/user/budget-product/list", CircleRoutes::userBudgetList);
    }

    /**
     * One uploaded file (multipart part "body"), of the user that token names when there is one.
     * Answers the new file's id and address at the top level, where the app reads them.
     */
    private static Object upload(Http.Req r) throws java.io.IOException {
        JsonObject user = UserRoutes.current(r);
        byte[] data = r.files.get("body");
        if (data == null || data.length == 0) {
            return Backend.fail(400, "没有上传文件");
        }
        JsonObject file = new JsonObject();
        if (user != null) {
            file.addProperty("user_id", Store.num(user, "id"));
        }
        String name = r.param("body");
        file.addProperty("name", name);
        file.addProperty("size", data.length);
        file = Backend.store().insert("files", file);
        String id = Store.text(file, "id");
        // The stored file keeps the uploaded file's extension (a video stays a video).
        file.addProperty("url", "http://img.example/upload/" + id + (name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'))));
        JsonObject o = Backend.answer(200, "success", null);
        o.remove("data");
        o.addProperty("file_id", id);
        o.addProperty("urls", Store.text(file, "url"));
        return o;
    }

    /** One page of the logged-in user's cases in their order, each with its cover picture. */
    private static Object causeList(Http.Req r) {
        JsonObject user = UserRoutes.current(r);
        if (user == null) {
            return Backend.fail(401, "请先登录");
        }
        JsonObject page = Store.page(causes(user), r);
        for (int i = 0; i < page.getAsJsonArray("list").size(); i++) {
            JsonObject c = page.getAsJsonArray("list").get(i).getAsJsonObject();
            JsonObject file = Backend.store().get("files", Store.text(c, "cover_id"));
            String url = file == null ? "" : Store.text(file, "url");
            JsonObject cover = new JsonObject();
            cover.addProperty("id", Store.text(c, "cover_id"));
            cover.addProperty("url", url);
            c.addProperty("cover_url", url);
            c.add("cover", cover);
        }
        return Backend.ok(page);
    }

    /** The user's cases in their order. */
    static List<JsonObject> causes(JsonObject user) {
        String userId = Store.text(user, "id");
        List<JsonObject> causes = Backend.store().where("company_causes", c -> userId.equals(Store.text(c, "user_id")));
        causes.sort(Comparator.comparingLong((JsonObject c) -> Store.num(c, "sort")).thenComparingLong(c -> Store.num(c, "id")));
        return causes;
    }

    /**
     * Adds the user's cases: titles and cover_ids are comma-joined lists of the same length, each
     * cover one of the user's uploaded files; the new cases go after the existing ones.
     */
    private static Object causeBatchCreate(Http.Req r) {
        JsonObject user = UserRoutes.current(r);
        if (user == null) {
            return Backend.fail(401, "请先登录");
        }
        String titles = r.param("titles");
        String coverIds = r.param("cover_ids");
        if (titles == null || coverIds == null) {
            return Backend.fail(400, "请上传案例图片");
        }
        String[] t = titles.split(",");
        String[] ids = coverIds.split(",");
        if (t.length != ids.length) {
            return Backend.fail(400, "标题与图片数量不一致");
        }
        Store store = Backend.store();
        String userId = Store.text(user, "id");
        for (String id : ids) {
            JsonObject file = store.get("files", id.trim());
            if (file == null || !userId.equals(Store.text(file, "user_id"))) {
                return Backend.fail(400, "图片不存在");
            }
        }
        long sort = 0;
        for (JsonObject c : store.where("company_causes", c -> userId.equals(Store.text(c, "user_id")))) {
            sort = Math.max(sort, Store.num(c, "sort"));
        }
        for (int i = 0; i < ids.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("user_id", Store.num(user, "id"));
            c.addProperty("title", t[i].trim());
            c.addProperty("cover_id", Long.parseLong(ids[i].trim()));
            c.addProperty("sort", sort + i + 1);
            store.insert("company_causes", c);
        }
        return Backend.ok(null);
    }

    /** One page of the logged-in user's budget products of a type, newest first. */
    private static Object userBudgetList(Http.Req r) {
        JsonObject user = UserRoutes.current(r);
        if (user == null) {
            return Backend.fail(401, "请先登录");
        }
        String userId = Store.text(user, "id");
        String type = r.param("type") == null ? "1" : r.param("type");
        List<JsonObject> items = Backend.store().where("budget_products",
                p -> userId.equals(Store.text(p, "user_id")) && type.equals(Store.text(p, "type")));
        items.sort((a, b) -> Store.text(b, "created_at").compareTo(Store.text(a, "created_at")));
        return Backend.ok(Store.page(items, r));
    }
}
