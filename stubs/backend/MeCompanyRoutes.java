/*
 * Stand-in backend server (see Backend): routes of the me screens for the user's company and its
 * products. Certifying a company (a new company of the user, waiting for review, its main products
 * chosen from the varieties) and binding to one; the company's fields, address and main business
 * (the "、"-joined stone names the company lists read); the company kinds; the company album
 * (pictures of uploaded files); the company's products (add, edit, delete, order, recommend); the
 * order and deletion of company cases; the user's budget products. Writes touch only the user's own
 * records.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class MeCompanyRoutes {

    /** Request names of a company's fields and the fields they set. */
    private static final String[][] FIELDS = {{"name", "contact"}, {"phone", "mobile"}, {"mobile", "mobile"},
            {"company_decription", "description"}, {"introduction", "description"}, {"company_name", "company_name"},
            {"company_brief_name", "company_brief_name"}, {"address", "address"}, {"longitude", "longitude"},
            {"latitude", "latitude"}, {"city_id", "city_id"}};

    private MeCompanyRoutes() {
    }

    static void register() {
        Backend.on("/api/company/kind-list", r -> {
            JsonObject data = new JsonObject();
            data.add("list", array(Backend.store().all("company_kinds")));
            return Backend.ok(data);
        });
        Backend.on("/api/v2/optional-product-list", r -> Backend.ok(array(Backend.store().all("stones"))));
        MeRoutes.on("/api/user/company-authentication", MeCompanyRoutes::certify);
        MeRoutes.on("/api/v2/user/bind-company", MeCompanyRoutes::bind);
        MeRoutes.on("/api/user/perfect-info", (r, u) -> edit(r, u, "修改成功"));
        MeRoutes.on("/api/user/company-address", MeCompanyRoutes::address);
        MeRoutes.on("/api/user/add-main-business", (r, u) -> mainBusiness(r, u, true));
        MeRoutes.on("/api/user/del-main-business", (r, u) -> mainBusiness(r, u, false));
        MeRoutes.on("/api/user/banner-list", MeCompanyRoutes::album);
        MeRoutes.on("/api/user/add-banner", MeCompanyRoutes::addToAlbum);
        MeRoutes.on("/api/user/delete-banner", (r, u) -> MeRoutes.deleteOwn("company_banners", r.param("id"), u));
        MeRoutes.on("/api/user/company-product-list", MeCompanyRoutes::products);
        MeRoutes.on("/api/user/add-product", MeCompanyRoutes::saveProduct);
        MeRoutes.on("/api/user/delete-product", MeCompanyRoutes::deleteProduct);
        MeRoutes.on("/api/user/product/order", (r, u) -> move(products(Store.text(u, "company_id")), r.param("product_id"), r));
        MeRoutes.on("/api/v2/user/company-product-set-recommend", MeCompanyRoutes::recommend);
        MeRoutes.on("/api/v2/user/company-cause-destroy", (r, u) -> MeRoutes.deleteOwn("company_causes", r.param("id"), u));
        MeRoutes.on("/api/v2/user/company-cause-order", (r, u) -> move(CircleRoutes.causes(u), r.param("id"), r));
        MeRoutes.on("/api/user/budget-product/store", (r, u) -> saveBudget(r, u, MeRoutes.owned(u)));
        MeRoutes.on("/api/user/budget-product/update", (r, u) -> {
            JsonObject p = MeRoutes.own("budget_products", r.param("id"), u);
            return p == null ? Backend.fail(404, "产品不存在") : saveBudget(r, u, p);
        });
        MeRoutes.on("/api/user/budget-product/destroy", (r, u) -> MeRoutes.deleteOwn("budget_products", r.param("id"), u));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(o -> a.add(o.deepCopy()));
        return a;
    }

    /** The parts of a joined text, trimmed, without empty ones. */
    private static List<String> split(String text, String separator) {
        List<String> parts = new ArrayList<>();
        for (String part : (text == null ? "" : text).split(separator)) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    /** The user's own company of the request's company_id (the user's company without one), or null. */
    private static JsonObject company(Http.Req r, JsonObject user) {
        JsonObject c = Backend.store().get("companies", r.param("company_id") != null ? r.param("company_id") : Store.text(user, "company_id"));
        return c != null && Store.text(c, "user_id").equals(Store.text(user, "id")) ? c : null;
    }

    /** Sets the company's fields that the request gives; its kinds as the comma-joined kind_ids, the first as its kind. */
    private static void fill(Http.Req r, JsonObject c) {
        for (String[] f : FIELDS) {
            if (r.param(f[0]) != null) {
                c.addProperty(f[1], r.param(f[0]));
            }
        }
        List<String> kinds = split(r.param("kind_ids"), ",");
        JsonObject kind = kinds.isEmpty() ? null : Backend.store().get("company_kinds", kinds.get(0));
        if (kind != null) {
            c.addProperty("kind_ids", String.join(",", kinds));
            c.addProperty("company_kind_id", Store.num(kind, "id"));
            c.addProperty("company_kind_name", Store.text(kind, "name"));
        }
    }

    /** The user becomes a member of the company, waiting for review. */
    private static void join(JsonObject user, JsonObject c) {
        user.addProperty("auth_status", "1");
        user.addProperty("company_id", Store.text(c, "id"));
        user.addProperty("company", Store.text(c, "company_name"));
    }

    /**
     * A new company of the user, waiting for review. Two forms send it: the certification form
     * (legal person, address and its position) and the last step of adding a company (short name,
     * one of the user's addresses, kinds, and the main products chosen from the varieties).
     */
    private static Object certify(Http.Req r, JsonObject user) {
        if (r.param("company_name") == null) {
            return Backend.fail(400, "请填写公司名称");
        }
        JsonObject c = MeRoutes.owned(user);
        JsonObject address = MeRoutes.own("addresses", r.param("address_id"), user);
        for (String f : new String[]{"address", "latitude", "longitude"}) {
            c.addProperty(f, address == null ? "" : Store.text(address, f));
        }
        fill(r, c);
        List<String> stones = new ArrayList<>();
        for (String id : split(r.param("optional_product_ids"), ",")) {
            JsonObject stone = Backend.store().get("stones", id);
            if (stone != null) {
                stones.add(Store.text(stone, "name"));
            }
        }
        c.addProperty("main_business", String.join("、", stones));
        c.addProperty("auth_status", "1");
        join(user, Backend.store().insert("companies", c));
        return Backend.answer(200, "提交成功，请等待审核", null);
    }

    private static Object bind(Http.Req r, JsonObject user) {
        JsonObject c = Backend.store().get("companies", r.param("company_id"));
        if (c == null) {
            return Backend.fail(404, "企业不存在");
        }
        join(user, c);
        return Backend.answer(200, "请求已提交，请等待审核", null);
    }

    private static Object edit(Http.Req r, JsonObject user, String message) {
        JsonObject c = company(r, user);
        if (c == null) {
            return Backend.fail(404, "企业不存在");
        }
        fill(r, c);
        return Backend.answer(200, message, null);
    }

    /** The company's address and position, which the user's account holds too. */
    private static Object address(Http.Req r, JsonObject user) {
        if (company(r, user) == null || r.param("address") == null) {
            return Backend.fail(400, "请填写公司地址");
        }
        MeRoutes.copy(r, user, "address", "longitude", "latitude");
        return edit(r, user, "保存成功");
    }

    /** Adds a stone name to the company's main business, or takes it off. */
    private static Object mainBusiness(Http.Req r, JsonObject user, boolean add) {
        JsonObject c = company(r, user);
        String name = r.param("business");
        if (c == null || name == null) {
            return Backend.fail(400, "请填写标签");
        }
        List<String> names = split(Store.text(c, "main_business"), "、");
        names.remove(name.trim());
        if (add) {
            names.add(name.trim());
        }
        c.addProperty("main_business", String.join("、", names));
        return Backend.ok(null);
    }

    /** The user's album, newest first (BannerData: the picture, its title, the time in seconds). */
    private static Object album(Http.Req r, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject b : MeRoutes.mine("company_banners", user)) {
            JsonObject o = b.deepCopy();
            JsonObject file = Backend.store().get("files", Store.text(b, "file_id"));
            o.addProperty("picture_url", file == null ? "" : Store.text(file, "url"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Backend.ok(data);
    }

    /** A picture of the album for each of the user's uploaded files in pictures, under the title given. */
    private static Object addToAlbum(Http.Req r, JsonObject user) {
        List<String> ids = split(r.param("pictures"), ",");
        if (ids.isEmpty() || ids.stream().anyMatch(id -> MeRoutes.own("files", id, user) == null)) {
            return Backend.fail(400, "请添加图片");
        }
        for (String id : ids) {
            JsonObject b = MeRoutes.owned(user);
            b.addProperty("file_id", Long.parseLong(id));
            b.addProperty("title", r.param("titles") == null ? "" : r.param("titles"));
            b.addProperty("created_at", System.currentTimeMillis() / 1000);
            Backend.store().insert("company_banners", b);
        }
        return Backend.answer(200, "保存成功", null);
    }

    /** A company's products in its owner's order (sort, then newest first). */
    private static List<JsonObject> products(String companyId) {
        List<JsonObject> list = Backend.store().where("products", p -> Store.text(p, "company_id").equals(companyId));
        list.sort(Comparator.comparingLong((JsonObject p) -> Store.num(p, "sort")).thenComparingLong(p -> -Store.num(p, "id")));
        return list;
    }

    /**
     * One page of a company's products as the me screens read them (me.request.ProductData): the
     * pictures' addresses and file ids side by side, kind, colour, texture, the time in
     * milliseconds, the recommend mark.
     */
    private static Object products(Http.Req r, JsonObject user) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : products(r.param("company_id"))) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "name", "describe", "color"}) {
                o.addProperty(f, Store.text(p, f));
            }
            JsonArray urls = new JsonArray();
            JsonArray ids = new JsonArray();
            for (String id : split(Store.text(p, "picture_ids"), ",")) {
                JsonObject file = Backend.store().get("files", id);
                urls.add(file == null ? "" : Store.text(file, "url"));
                ids.add(id);
            }
            if (ids.size() == 0) {
                urls.add(Store.text(p, "picture_url"));
                ids.add("");
            }
            o.add("image_url", urls);
            o.add("image_id", ids);
            JsonObject kind = Backend.store().get("stone_kinds", Store.text(p, "kind_id"));
            o.add("kinds", kind == null ? null : kind.deepCopy());
            JsonObject texture = Backend.store().get("textures", Store.text(p, "texture_id"));
            o.add("texture", texture == null ? null : texture.deepCopy());
            try {
                o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(Store.text(p, "created_at")).getTime());
            } catch (ParseException e) {
                o.addProperty("created_at", 0);
            }
            o.addProperty("recommend", Store.num(p, "is_recommend"));
            items.add(o);
        }
        return Backend.ok(Store.page(items, r));
    }

    /** A product of the user's company with the request's product_id, or null. */
    private static JsonObject product(Http.Req r, JsonObject company) {
        JsonObject p = Backend.store().get("products", r.param("product_id"));
        return p != null && Store.text(p, "company_id").equals(Store.text(company, "id")) ? p : null;
    }

    /**
     * Adds a product to the user's company, or with product_id changes the name, description and
     * pictures (uploaded files, comma-joined; the first is the picture the company lists show) of
     * one of its products.
     */
    private static Object saveProduct(Http.Req r, JsonObject user) {
        JsonObject c = company(r, user);
        if (c == null || r.param("name") == null) {
            return Backend.fail(400, c == null ? "请先认证关联企业" : "请输入产品名称");
        }
        JsonObject p = r.param("product_id") != null ? product(r, c) : new JsonObject();
        if (p == null) {
            return Backend.fail(404, "产品不存在");
        }
        MeRoutes.copy(r, p, "name", "describe", "color", "stone_id", "texture_id");
        List<String> pictures = split(r.param("pictures"), ",");
        if (!pictures.isEmpty()) {
            JsonObject file = Backend.store().get("files", pictures.get(0));
            p.addProperty("picture_ids", String.join(",", pictures));
            p.addProperty("picture_url", file == null ? "" : Store.text(file, "url"));
        }
        if (!p.has("id")) {
            p.addProperty("company_id", Store.num(c, "id"));
            p.addProperty("kind_id", split(r.param("kind_ids"), ",").stream().findFirst().orElse(""));
            p.addProperty("is_recommend", 0);
            Backend.store().insert("products", p);
        }
        return Backend.answer(200, "保存成功", null);
    }

    private static Object deleteProduct(Http.Req r, JsonObject user) {
        JsonObject c = company(r, user);
        JsonObject p = c == null ? null : product(r, c);
        if (p == null) {
            return Backend.fail(404, "产品不存在");
        }
        Backend.store().delete("products", Store.text(p, "id"));
        return Backend.answer(200, "删除成功", null);
    }

    /** The products of the user's company in id (comma-joined) are recommended, the others not. */
    private static Object recommend(Http.Req r, JsonObject user) {
        List<String> ids = split(r.param("id"), ",");
        if (ids.isEmpty()) {
            return Backend.fail(400, "请选择");
        }
        for (JsonObject p : products(Store.text(user, "company_id"))) {
            p.addProperty("is_recommend", ids.contains(Store.text(p, "id")) ? 1 : 0);
        }
        return Backend.answer(200, "设置推荐成功", null);
    }

    /**
     * Moves the record with the id order_num places up (order_type 1) or down (2) in its list, as a
     * drag on the screen does, and keeps the new order in the records' sort.
     */
    private static Object move(List<JsonObject> ordered, String id, Http.Req r) {
        JsonObject item = ordered.stream().filter(o -> Store.text(o, "id").equals(id)).findFirst().orElse(null);
        if (item == null) {
            return Backend.fail(404, "记录不存在");
        }
        int to = ordered.indexOf(item) + ("1".equals(r.param("order_type")) ? -1 : 1) * r.intParam("order_num", 0);
        ordered.remove(item);
        ordered.add(Math.max(0, Math.min(ordered.size(), to)), item);
        for (int i = 0; i < ordered.size(); i++) {
            ordered.get(i).addProperty("sort", i + 1);
        }
        return Backend.answer(200, "排序成功", null);
    }

    /**
     * Sets a budget product's fields from the form, with what the lists and the detail read beside
     * them: the kind and colour by name, the texture, the cover's address, the sale status's name.
     */
    private static Object saveBudget(Http.Req r, JsonObject user, JsonObject p) {
        if (r.param("name") == null) {
            return Backend.fail(400, "请输入产品名称");
        }
        MeRoutes.copy(r, p, "name", "cover_id", "color", "origin", "price", "specification", "quantity", "type");
        p.addProperty("status", r.intParam("status", 1));
        p.addProperty("status_name", Store.num(p, "status") == 2 ? "已售" : "未售");
        JsonObject kind = Backend.store().get("stone_kinds", r.param("kind_id"));
        if (kind != null) {
            p.addProperty("kind_id", Store.num(kind, "id"));
            p.addProperty("kind_name", Store.text(kind, "name"));
            p.add("kind", kind.deepCopy());
        }
        JsonObject color = Backend.store().get("stone_colors", Store.text(p, "color"));
        p.addProperty("color_name", color == null ? "" : Store.text(color, "name"));
        JsonObject texture = Backend.store().get("textures", r.param("texture_id"));
        if (texture != null) {
            p.add("texture", texture.deepCopy());
        }
        JsonObject file = Backend.store().get("files", Store.text(p, "cover_id"));
        if (file != null) {
            p.addProperty("cover_url", Store.text(file, "url"));
            JsonArray pictures = new JsonArray();
            pictures.add(Store.text(file, "url"));
            p.add("pictures", pictures);
        }
        if (!p.has("id")) {
            p.addProperty("company_id", Store.text(user, "company_id"));
            Backend.store().insert("budget_products", p);
        }
        return Backend.answer(200, "保存成功", null);
    }
}
