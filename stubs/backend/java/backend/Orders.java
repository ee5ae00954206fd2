// Part of the stand-in for the app's REST backend: delivery slots and charges, promo codes,
// payment options, order placement and the order lists, priced from the data file.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.str;
import static backend.Catalog.res;

class Orders {
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** Cities where only the first charging seller's delivery charge counts and a first order ships free. */
    static final List<String> ONE_CHARGE = Arrays.asList("mumbai", "thane", "navi mumbai");

    static class Line { Catalog.Product p; int count; }
    static class Order { BackendServer.User user; String city; LocalDate date; JsonObject json; List<Line> lines = new ArrayList<>(); }

    final Catalog cat;
    final List<Order> orders = new ArrayList<>();

    Orders(Catalog cat) { this.cat = cat; }

    static List<String> strings(JsonObject o, String key) {
        List<String> l = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) l.add(x.getAsString());
        return l;
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static boolean bool(JsonObject o, String key) { return str(o, key).equalsIgnoreCase("true"); }

    static double price(Catalog.Product p) { return Double.parseDouble(p.price); }

    static double round2(double d) { return Math.round(d * 100) / 100.0; }

    /** Whole amounts as integers ("40", not "40.0"), whatever number type the app's bean holds them in. */
    static Number whole(double d) { return d == Math.rint(d) ? (Number) (long) d : d; }

    boolean codCity(String city) {
        for (String c : cat.codcities) if (Catalog.eq(c, city)) return true;
        return false;
    }

    static boolean promoCity(Catalog.Promo p, String city) {
        for (String c : p.cities) if (Catalog.eq(c, city)) return true;
        return false;
    }

    // ---- checkdeliverytimeslotdiscountprice ----

    JsonObject slots(JsonObject b) {
        String city = str(b, "city");
        List<String> productids = strings(b, "productids");
        LocalDate today = LocalDate.now(IST), base = today;
        try {
            LocalDate pref = LocalDate.parse(str(b, "preferred_delivery_date"));
            if (pref.isAfter(today)) base = pref;
        } catch (Exception ignored) {
        }
        LocalTime t = LocalTime.now(IST);
        double now = t.getHour() + t.getMinute() / 60.0;
        JsonArray charges = new JsonArray(), groups = new JsonArray(), config = new JsonArray();
        for (String bid : new LinkedHashSet<>(strings(b, "branchids"))) {
            Catalog.Seller s = cat.seller(bid);
            if (s == null) continue;
            int lead = 0;
            boolean midnight = false;
            for (String pid : productids) {
                Catalog.Product p = cat.product(pid);
                if (p != null && p.branch.equals(bid)) {
                    lead = Math.max(lead, p.lead);
                    midnight |= p.midnight;
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("branchid", bid);
            c.addProperty("delivery", s.delivery > 0);
            c.addProperty("charge", whole(s.delivery));
            c.addProperty("conveniencecharge", whole(s.convenience));
            charges.add(c);
            LocalDate d = base.plusDays(lead);
            JsonArray ds = daySlots(d, today, now, midnight);
            if (d.equals(today) && !ds.toString().contains("\"available\":true")) ds = daySlots(d = d.plusDays(1), today, now, midnight);
            JsonObject g = new JsonObject();
            g.addProperty("branchid", bid);
            g.addProperty("expected_date", d + "T00:00:00.000Z");
            g.addProperty("cod", s.cod && codCity(city));
            g.add("deliverytimingslots", ds);
            groups.add(g);
        }
        for (String pid : productids) {
            Catalog.Product p = cat.product(pid);
            JsonObject c = new JsonObject();
            c.addProperty("productid", pid);
            c.addProperty("message", p != null && p.message);
            config.add(c);
        }
        JsonObject r = new JsonObject();
        r.add("deliverycharge", charges);
        r.add("timeslots", groups);
        r.add("productconfig", config);
        JsonObject o = charges.size() == 0 ? res("error", "No seller of your cart was found") : res("SUCCESS", "");
        o.add("result", r);
        return o;
    }

    /** The day's slots; on today only those starting two hours from now or later are available. */
    JsonArray daySlots(LocalDate d, LocalDate today, double now, boolean midnight) {
        JsonArray a = new JsonArray();
        for (Catalog.Slot t : cat.slots) {
            if (t.midnight && !midnight) continue;
            JsonObject o = new JsonObject();
            o.addProperty("_id", t.id);
            o.addProperty("from", t.from);
            o.addProperty("to", t.to);
            o.addProperty("available", d.isAfter(today) || t.from >= now + 2);
            o.addProperty("ismidnight", t.midnight);
            a.add(o);
        }
        return a;
    }

    // ---- checkpromocode ----

    JsonObject promo(Map<String, String> q) {
        String city = Catalog.q(q, "city"), code = Catalog.q(q, "code");
        Catalog.Promo p = cat.promo(code);
        if (p == null) return res("error", "Invalid promo code");
        if (!promoCity(p, city)) return res("error", "Promo code " + p.code + " is not valid in " + city);
        JsonObject o = res("success", "Promo code " + p.code + " applied");
        o.add("promocode", promoJson(p));
        return o;
    }

    JsonObject promoJson(Catalog.Promo p) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", "PR" + (cat.promocodes.indexOf(p) + 1));
        o.addProperty("promocodeid", p.code);
        o.addProperty("promocodename", p.code);
        o.addProperty("isPercentage", p.percentage);
        o.addProperty("promocodevalue", p.value);
        o.addProperty("promocodetype", p.type);
        return o;
    }

    // ---- paymentoption ----

    JsonObject paymentOption(JsonObject b) {
        JsonObject od = BackendServer.obj(b, "orderdata");
        String city = str(od, "city"), code = str(od, "promocodes");
        boolean midnight = bool(od, "midnightdelivery"), sellersCod = true;
        JsonArray out = new JsonArray();
        double total = 0;
        for (JsonElement e : array(od, "cart")) {
            JsonObject c = e.getAsJsonObject();
            Catalog.Product p = cat.product(str(c, "productid"));
            if (p == null || !cat.deliverable(p, city)) {
                out.add(str(c, "productid"));
                continue;
            }
            total += price(p) * Catalog.num(str(c, "qty"), 0);
            sellersCod &= cat.seller(p.branch).cod;
        }
        Catalog.Promo pr = cat.promo(code);
        boolean apply = code.isEmpty() || (pr != null && promoCity(pr, city) && total >= pr.min);
        String msg = !codCity(city) ? "Cash on delivery is not available in " + city
                : midnight ? "Cash on delivery is not available for midnight delivery"
                : !sellersCod ? "Cash on delivery is not available for some sellers in your cart" : "";
        JsonObject o = res("success", msg.isEmpty() ? "Cash on delivery and online payment are available" : msg + ", please pay online");
        o.addProperty("paymentmode", msg.isEmpty() ? "both" : "online");
        o.add("outofstock", out);
        o.addProperty("applypromocode", apply);
        return o;
    }

    // ---- createOrder ----

    JsonObject create(BackendServer.User u, JsonObject b, String host) {
        JsonObject od = BackendServer.obj(b, "orderdata"), addr = BackendServer.obj(od, "delivery_address");
        String city = str(addr, "city");
        Order order = new Order();
        int dropped = 0;
        double sub = 0;
        Set<String> branches = new LinkedHashSet<>();
        for (JsonElement e : array(od, "cart")) {
            JsonObject c = e.getAsJsonObject();
            Line l = new Line();
            l.p = cat.product(str(c, "productid"));
            l.count = Catalog.num(str(c, "qty"), 0);
            if (l.p == null || l.count <= 0 || !cat.deliverable(l.p, city)) {
                dropped++;
                continue;
            }
            order.lines.add(l);
            sub += price(l.p) * l.count;
            branches.add(l.p.branch);
        }
        if (order.lines.isEmpty())
            return res("empty", "None of the products in your cart can be delivered to " + city + ". Please change your address");
        boolean oneCharge = ONE_CHARGE.contains(city.toLowerCase());
        double delivery = 0;
        for (String bid : branches) {
            double c = cat.seller(bid).delivery;
            if (c <= 0) continue;
            delivery += c;
            if (oneCharge) break;
        }
        if (oneCharge && u.ordercount == 0) delivery = 0;
        boolean midnight = bool(od, "midnightdelivery");
        double conv = midnight ? cat.seller(branches.iterator().next()).convenience : 0;
        Catalog.Promo pr = cat.promo(str(od, "promocode"));
        if (pr != null && !(promoCity(pr, city) && sub >= pr.min)) pr = null;
        double promo = pr == null ? 0 : pr.percentage ? sub * pr.value / 100 : pr.value;
        double total = pr != null && pr.type.equalsIgnoreCase("ordervalue")
                ? Math.max(0, sub - promo) + conv + delivery : sub + Math.max(0, delivery - promo + conv);
        if (bool(od, "redeemgift") && u.giftcount > 0) u.giftcount--;
        // An online order ("paytm") awaits its payment, which no gateway here makes: it is not counted.
        boolean online = str(od, "paymentmode").equalsIgnoreCase("paytm");
        if (!online) u.ordercount++;
        try {
            order.date = LocalDate.parse(str(od, "delivery_date").replace('/', '-'));
        } catch (Exception e) {
            order.date = LocalDate.now(IST);
        }
        order.user = u;
        order.city = city;
        int n = orders.size() + 1;
        JsonObject j = new JsonObject();
        j.addProperty("_id", "o" + n);
        j.addProperty("orderid", "OZ" + (1000 + n));
        j.addProperty("status", online ? "awaitingpayment" : "accepted");
        j.addProperty("order_placeddate", ISO.format(Instant.now()));
        j.addProperty("deliverydate", order.date + "T00:00:00.000Z");
        JsonObject ts = BackendServer.obj(od, "time_slots"), dt = new JsonObject();
        dt.addProperty("from", str(ts, "from"));
        dt.addProperty("to", str(ts, "to"));
        j.add("deliverytime", dt);
        j.add("delivery_address", addr);
        for (String k : new String[]{"recipient_address", "recipientname", "recipientmobileno", "recipientemail", "giftmessage", "paymentmode", "redeemgift", "midnightdelivery"})
            if (od.has(k)) j.add(k, od.get(k));
        JsonArray products = new JsonArray();
        for (Line l : order.lines) {
            JsonObject p = new JsonObject();
            p.addProperty("productid", l.p.id);
            p.addProperty("productname", l.p.name);
            p.addProperty("qty", new BigDecimal(l.p.min).multiply(new BigDecimal(l.count)).stripTrailingZeros().toPlainString());
            p.addProperty("uom", l.p.uom);
            p.addProperty("productorderprice", round2(price(l.p) * l.count));
            p.addProperty("productlogo", Catalog.img(host, l.p.id));
            products.add(p);
        }
        j.add("products", products);
        j.addProperty("deliverycharge", delivery);
        j.addProperty("deliverycharges", delivery);
        j.addProperty("deliverychargestoshow", delivery);
        j.addProperty("conveniencecharge", conv);
        if (pr != null) {
            j.addProperty("promocode", pr.code);
            j.addProperty("promocodevalue", pr.value);
            j.addProperty("isPercentage", pr.percentage);
            j.addProperty("promocodetype", pr.type);
        }
        j.addProperty("total_order_price", round2(total));
        order.json = j;
        orders.add(order);
        JsonObject o = dropped > 0 ? res("partial", "Your order is placed; products that can't be delivered were removed")
                : res("Success", "Your order has been placed");
        o.add("order", j);
        return o;
    }

    // ---- myorder and copyOrder ----

    /**
     * past: all of the user's orders; current: unfinished ones and those due today or later; else one by id. Orders
     * awaiting payment are found by id only.
     */
    JsonObject myOrders(BackendServer.User u, String criteria) {
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now(IST);
        boolean byId = !criteria.equals("past") && !criteria.equals("current");
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            String status = str(o.json, "status");
            if (o.user != u || (!byId && status.equals("awaitingpayment"))) continue;
            boolean open = status.equalsIgnoreCase("accepted") || status.equalsIgnoreCase("indelivery");
            if (criteria.equals("past") || (criteria.equals("current") && (open || !o.date.isBefore(today)))
                    || str(o.json, "orderid").equals(criteria)) list.add(o.json);
        }
        JsonObject r = byId && list.size() == 0 ? res("error", "Order " + criteria + " not found") : res("success", "");
        r.add("orders", list);
        return r;
    }

    Order find(BackendServer.User u, String orderid) {
        for (Order o : orders) if (str(o.json, "orderid").equals(orderid) && (u == null || o.user == u)) return o;
        return null;
    }

    /**
     * The order's products grouped by branch, each in its current catalogue state (the data file as it is now: a
     * product gone from it is no longer sold) with the quantity ordered.
     */
    JsonObject copy(BackendServer.User u, String orderid, String host) {
        Order o = find(u, orderid);
        Catalog now = Catalog.load(cat.path);
        JsonArray data = new JsonArray();
        JsonObject r = o == null ? res("error", "Order " + orderid + " not found") : res("success", "");
        if (o != null) {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (Line l : o.lines) {
                Catalog.Seller s = cat.seller(l.p.branch);
                JsonObject g = groups.get(s.branchid);
                if (g == null) {
                    groups.put(s.branchid, g = new JsonObject());
                    g.addProperty("branchid", s.branchid);
                    JsonObject pv = new JsonObject();
                    pv.addProperty("providername", s.name);
                    pv.addProperty("providerbrandname", s.name);
                    pv.addProperty("providerid", s.providerid);
                    pv.addProperty("providericon", Catalog.img(host, s.icon));
                    pv.addProperty("providerlogo", Catalog.img(host, s.icon));
                    g.add("provider", pv);
                    g.add("productcatalog", new JsonArray());
                    data.add(g);
                }
                Catalog.Product c = now.product(l.p.id);
                JsonObject p = now.productJson(c != null ? c : l.p, host);
                p.addProperty("status", c != null ? "publish" : "unpublish");
                p.addProperty("available", c != null && now.deliverable(c, o.city));
                p.addProperty("oldqty", "" + l.count);
                g.getAsJsonArray("productcatalog").add(p);
            }
        }
        r.add("reorderdata", data);
        return r;
    }
}
