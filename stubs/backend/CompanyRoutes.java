/*
 * Stand-in backend server (see Backend): routes of the "me" area's company and VIP screens.
 * VIP levels and their packages (level-price list, package list) from the vip_packages table;
 * buying a level (purchase-level): points are settled here (enough points: taken, level granted;
 * too few: refused); an Alipay purchase only records an unpaid order in vip_orders and answers
 * its order_string, and nothing here marks it paid or grants the level. A company's main stones
 * (main-business) are its main_business text split at "、".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class CompanyRoutes {

    private CompanyRoutes() {
    }

    static void register() {
        Backend.on("/api/v2/level-price-list", CompanyRoutes::levels);
        Backend.on("/api/package", CompanyRoutes::packages);
        Backend.on("/api/v2/user/purchase-level", CompanyRoutes::purchase);
        Backend.on("/api/user/main-business", CompanyRoutes::mainBusiness);
    }

    private static List<JsonObject> packagesInOrder() {
        List<JsonObject> all = Backend.store().all("vip_packages");
        all.sort(Comparator.comparingLong((JsonObject p) -> Store.num(p, "level")).thenComparingLong(p -> Store.num(p, "cycle")));
        return all;
    }

    /** The levels for sale, each with its packages (cycle), in level order. */
    private static Object levels(Http.Req r) {
        JsonArray list = new JsonArray();
        JsonObject current = null;
        for (JsonObject p : packagesInOrder()) {
            if (current == null || !Store.text(current, "level").equals(Store.text(p, "level"))) {
                current = new JsonObject();
                current.addProperty("id", Store.text(p, "level"));
                current.addProperty("level", Store.text(p, "level"));
                current.add("cycle", new JsonArray());
                list.add(current);
            }
            current.getAsJsonArray("cycle").add(p.deepCopy());
        }
        return Backend.ok(list);
    }

    private static Object packages(Http.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : packagesInOrder()) {
            list.add(p.deepCopy());
        }
        return Backend.ok(list);
    }

    private static Object purchase(Http.Req r) {
        JsonObject user = UserRoutes.current(r);
        if (user == null) {
            return Backend.fail(401, "请先登录");
        }
        String level = r.param("level");
        String cycle = r.param("month");
        JsonObject pack = null;
        for (JsonObject p : Backend.store().all("vip_packages")) {
            if (Store.text(p, "level").equals(level) && Store.text(p, "cycle").equals(cycle)) {
                pack = p;
            }
        }
        if (pack == null) {
            return Backend.fail(400, "没有这个套餐");
        }
        String payType = r.param("pay_type");
        JsonObject order = new JsonObject();
        order.addProperty("user_id", Store.text(user, "id"));
        order.addProperty("package_id", Store.text(pack, "id"));
        order.addProperty("level", level);
        order.addProperty("cycle", cycle);
        order.addProperty("pay_type", payType);
        order.addProperty("created_at", Store.now());
        if ("Integral".equals(payType)) {
            long cost = Store.num(pack, "integral");
            long points = Store.num(user, "points");
            if (points < cost) {
                return Backend.fail(400, "积分不足");
            }
            user.addProperty("points", points - cost);
            grant(user, level, (int) Store.num(pack, "cycle"));
            order.addProperty("amount", cost);
            order.addProperty("status", "paid");
            Backend.store().insert("vip_orders", order);
            return Backend.ok(new JsonObject());
        }
        if (!"AliPay".equals(payType)) {
            return Backend.fail(400, "不支持的支付方式");
        }
        order.addProperty("amount", Store.text(pack, "price"));
        order.addProperty("status", "unpaid");
        JsonObject saved = Backend.store().insert("vip_orders", order);
        String orderString = "out_trade_no=vip" + Store.text(saved, "id") + "&total_amount=" + Store.text(pack, "price")
                + "&subject=VIP" + level + "-" + Store.text(pack, "cycle_name");
        saved.addProperty("order_string", orderString);
        JsonObject data = new JsonObject();
        data.addProperty("order_string", orderString);
        return Backend.ok(data);
    }

    /** The user becomes VIP at the level for cycle months from today (or from the end of a current term). */
    private static void grant(JsonObject user, String level, int months) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        Calendar until = Calendar.getInstance();
        String since = day.format(until.getTime());
        try {
            if (Store.num(user, "tag") > 0 && day.parse(Store.text(user, "tag_until")).after(until.getTime())) {
                until.setTime(day.parse(Store.text(user, "tag_until")));
                since = Store.text(user, "tag_since");
            }
        } catch (java.text.ParseException e) {
            // no current term
        }
        until.add(Calendar.MONTH, months);
        user.addProperty("tag", Integer.parseInt(level));
        user.addProperty("tag_since", since);
        user.addProperty("tag_until", day.format(until.getTime()));
    }

    private static Object mainBusiness(Http.Req r) {
        if (UserRoutes.current(r) == null) {
            return Backend.fail(401, "请先登录");
        }
        JsonObject company = Backend.store().get("companies", r.param("company_id"));
        if (company == null) {
            return Backend.fail(404, "企业不存在");
        }
        List<JsonObject> names = new ArrayList<>();
        for (String name : Store.text(company, "main_business").split("、")) {
            if (!name.trim().isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", name.trim());
                names.add(o);
            }
        }
        JsonObject page = Store.page(names, r);
        JsonArray list = new JsonArray();
        for (int i = 0; i < page.getAsJsonArray("list").size(); i++) {
            list.add(page.getAsJsonArray("list").get(i).getAsJsonObject().get("name"));
        }
        page.add("list", list);
        return Backend.ok(page);
    }
}
