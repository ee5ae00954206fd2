// Part of the stand-in for the app's REST backend: the data file (stubs/backend/data.json) and the
// location, home, product-list and search answers computed from it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Catalog {
    static class Version { int current, oldest; }
    static class Country { String name, code; }
    static class Loc { String country, state, city, area, zipcode, latitude, longitude; boolean blackout; }
    static class Seller { String branchid, providerid, name, city, area, icon; List<String> serves; double delivery, convenience; boolean cod; }
    static class Sub { String id, name, image; }
    static class Category { String id, name, banner; int priority; List<String> sellers; List<Sub> subcategories; }
    static class Product { String id, name, sub, branch, price, uom, min, max; boolean available, midnight, message; int lead; }
    static class Promo { String code, type; List<String> cities; boolean percentage; double value, min; }
    static class Slot { String id; double from, to; boolean midnight; }

    Version version;
    List<Country> countries;
    List<String> codcities;
    List<Slot> slots;
    List<Promo> promocodes;
    List<Loc> locations;
    List<Seller> sellers;
    List<Category> categories;
    List<Product> products;
    transient String path;

    static Catalog load(String path) {
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            Catalog c = new Gson().fromJson(r, Catalog.class);
            c.path = path;
            return c;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read backend data " + path, e);
        }
    }

    // ---- lookups ----

    static boolean eq(String a, String b) { return a != null && b != null && a.trim().equalsIgnoreCase(b.trim()); }

    boolean cityServed(String city) {
        for (Loc l : locations) if (eq(l.city, city)) return true;
        return false;
    }

    Seller seller(String branchid) {
        for (Seller s : sellers) if (s.branchid.equals(branchid)) return s;
        return null;
    }

    Product product(String id) {
        for (Product p : products) if (p.id.equals(id)) return p;
        return null;
    }

    Category categoryOfSub(String subid) {
        for (Category c : categories) for (Sub s : c.subcategories) if (s.id.equals(subid)) return c;
        return null;
    }

    Sub sub(String id) {
        for (Category c : categories) for (Sub s : c.subcategories) if (s.id.equals(id)) return s;
        return null;
    }

    Promo promo(String code) {
        for (Promo p : promocodes) if (eq(p.code, code)) return p;
        return null;
    }

    static boolean serves(Seller s, String city) {
        for (String c : s.serves) if (eq(c, city)) return true;
        return false;
    }

    /** A product can be ordered for the city: it is available and its seller delivers there. */
    boolean deliverable(Product p, String city) {
        Seller s = seller(p.branch);
        return p.available && s != null && serves(s, city);
    }

    /** The category's sellers that deliver to the city, those in the given area first. */
    List<Seller> sellersFor(Category c, String city, String area) {
        List<Seller> near = new ArrayList<>(), rest = new ArrayList<>();
        for (String b : c.sellers) {
            Seller s = seller(b);
            if (s != null && serves(s, city)) (eq(s.area, area) ? near : rest).add(s);
        }
        near.addAll(rest);
        return near;
    }

    static <T> List<T> page(List<T> all, int pageno, int size) {
        int from = Math.max(0, pageno) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static int num(String s, int dflt) {
        try { return (int) Double.parseDouble(s.trim()); } catch (Exception e) { return dflt; }
    }

    static String img(String host, String name) { return "http://" + host + "/img/" + name + ".png"; }

    /** Word-prefix match, ignoring case: "choc" matches "Dark Chocolate Cake". */
    static boolean matches(String pattern, String name) {
        String p = pattern.trim().toLowerCase(), n = name.toLowerCase();
        return p.isEmpty() || n.startsWith(p) || n.contains(" " + p);
    }

    // ---- JSON shapes ----

    JsonObject productJson(Product p, String host) {
        Seller s = seller(p.branch);
        JsonObject o = new JsonObject();
        o.addProperty("productid", p.id);
        o.addProperty("productname", p.name);
        o.addProperty("providerid", s.providerid);
        o.addProperty("branchid", s.branchid);
        o.addProperty("providerBrandName", s.name);
        o.addProperty("productlogo", img(host, p.id));
        o.addProperty("producticon", img(host, p.id));
        JsonObject price = new JsonObject();
        price.addProperty("price", p.price);
        price.addProperty("uom", p.uom);
        o.add("price", price);
        JsonObject w = new JsonObject();
        w.addProperty("min_weight", p.min);
        w.addProperty("max_weight", p.max);
        w.addProperty("weight", p.min);
        o.add("weights", w);
        o.addProperty("available", p.available);
        JsonObject m = new JsonObject();
        m.addProperty("available", p.midnight);
        m.addProperty("ontimedelivery", true);
        o.add("midnightdelivery", m);
        o.addProperty("message", p.message);
        JsonObject lead = new JsonObject();
        lead.addProperty("option", "days");
        lead.addProperty("value", "" + p.lead);
        o.add("leadtime", lead);
        return o;
    }

    JsonObject providerJson(Seller s, String host) {
        JsonObject o = new JsonObject();
        o.addProperty("providerid", s.providerid);
        o.addProperty("branchid", s.branchid);
        o.addProperty("providerbrandname", s.name);
        o.addProperty("providericon", img(host, s.icon));
        o.addProperty("area", s.area);
        return o;
    }

    static JsonObject res(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static String q(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v.trim();
    }

    // ---- locations ----

    JsonObject allLocations(Map<String, String> q) {
        JsonArray arr = new JsonArray();
        for (Loc l : page(locations, num(q(q, "pageno"), 0), Math.max(1, num(q(q, "size"), 200)))) {
            JsonObject o = new JsonObject();
            o.addProperty("country", l.country);
            o.addProperty("state", l.state);
            o.addProperty("city", l.city);
            o.addProperty("area", l.area);
            o.addProperty("zipcode", l.zipcode);
            o.addProperty("latitude", l.latitude);
            o.addProperty("longitude", l.longitude);
            arr.add(o);
        }
        JsonObject o = res("success", arr.size() + " locations");
        o.add("result", arr);
        return o;
    }

    /** Cities of a state, or with city= the areas of that city (name and zipcode). */
    JsonObject serviceLocations(Map<String, String> q) {
        String country = q(q, "country"), state = q(q, "state"), city = q(q, "city");
        boolean stateKnown = false;
        for (Loc l : locations) if (eq(l.state, state)) stateKnown = true;
        JsonArray list = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (Loc l : locations) {
            if ((!country.isEmpty() && !eq(l.country, country)) || (stateKnown && !eq(l.state, state))) continue;
            if (city.isEmpty() ? !seen.add(l.city) : !eq(l.city, city)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", city.isEmpty() ? l.city : l.area);
            o.addProperty("code", city.isEmpty() ? l.city : l.zipcode);
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        JsonObject o = res("success", "");
        o.add("result", r);
        return o;
    }

    JsonObject countries() {
        JsonArray list = new JsonArray();
        for (Country c : countries) {
            JsonObject o = new JsonObject();
            o.addProperty("name", c.name);
            o.addProperty("code", c.code);
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        JsonObject o = res("success", "");
        o.add("result", r);
        return o;
    }

    /** result false for an unserved or blackout (city, area); "All" and unknown areas are unserved. */
    JsonObject blackout(JsonObject body) {
        String city = BackendServer.str(body, "city"), area = BackendServer.str(body, "area");
        JsonObject o;
        if (city.isEmpty() || area.isEmpty()) {
            o = res("error", "Please enter your city and area");
            o.addProperty("result", false);
            return o;
        }
        Loc hit = null;
        for (Loc l : locations) if (eq(l.city, city) && eq(l.area, area)) hit = l;
        if (hit == null) o = res("success", "Sorry, we do not deliver to " + area + ", " + city + " at the moment.");
        else if (hit.blackout) o = res("success", "Sorry, deliveries to " + hit.area + ", " + hit.city + " are stopped for now.");
        else o = res("success", "We deliver to " + hit.area + ", " + hit.city + ".");
        o.addProperty("result", hit != null && !hit.blackout);
        return o;
    }

    // ---- home ----

    /** First load: every category served in the city; with callFor and categoryid: that category's next page. */
    JsonObject home(Map<String, String> q, String host) {
        String city = q(q, "city"), area = q(q, "area"), callFor = q(q, "callFor"), catid = q(q, "categoryid"), prio = q(q, "priority");
        int pageno = num(q(q, "pageno"), 0);
        List<Category> cats = new ArrayList<>(categories);
        for (Category c : categories) if (prio.equals("" + c.priority)) { cats.remove(c); cats.add(0, c); }
        JsonArray result = new JsonArray();
        for (Category c : cats) {
            if (!callFor.isEmpty() && !c.id.equals(catid)) continue;
            List<Seller> ss = sellersFor(c, city, area);
            if (ss.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("categoryid", c.id);
            o.addProperty("categoryname", c.name);
            o.addProperty("bannerimage", img(host, c.banner));
            JsonArray prov = new JsonArray(), subs = new JsonArray();
            if (!callFor.equals("subcategory"))
                for (Seller s : page(ss, pageno, 10)) prov.add(providerJson(s, host));
            if (!callFor.equals("provider"))
                for (Sub s : page(c.subcategories, pageno, 10)) {
                    JsonObject so = new JsonObject();
                    so.addProperty("sub_categoryid", s.id);
                    so.addProperty("sub_categoryname", s.name);
                    so.addProperty("sub_image", img(host, s.image));
                    subs.add(so);
                }
            o.add("provider", prov);
            o.add("subcategory", subs);
            result.add(o);
        }
        JsonObject o = result.size() == 0 ? res("error", "We do not deliver to " + city + " yet") : res("success", "");
        o.add("result", result);
        return o;
    }

    // ---- product lists ----

    /** Products of a store (searchproduct) or of a subcategory (advanceproductsearch), pages of 10. */
    JsonObject productList(Map<String, String> q, boolean store, String host) {
        String city = q(q, "city"), pattern = q(q, "searchPattern");
        List<Product> list = new ArrayList<>();
        if (!cityServed(city)) return listing("ERROR", "We do not deliver to " + city + " yet", list, 0, host);
        if (store) {
            Seller s = seller(q(q, "branchid"));
            String prov = q(q, "providerid"), cat = q(q, "categoryid");
            if (s == null || (!prov.isEmpty() && !prov.equals(s.providerid)))
                return listing("P001", "This store is not available", list, 0, host);
            if (!serves(s, city))
                return listing("NOPRODUCTS", s.name + " does not deliver to " + city, list, 0, host);
            for (Product p : products) {
                Category c = categoryOfSub(p.sub);
                if (p.branch.equals(s.branchid) && (cat.isEmpty() || (c != null && c.id.equals(cat)))) list.add(p);
            }
            Product first = product(q(q, "productid"));
            if (first != null && list.remove(first)) list.add(0, first);
        } else {
            Sub sub = sub(q(q, "subcategoryid"));
            if (sub == null) return listing("P001", "This category is not available", list, 0, host);
            for (Product p : products) if (p.sub.equals(sub.id) && serves(seller(p.branch), city)) list.add(p);
        }
        List<Product> found = new ArrayList<>();
        for (Product p : list) if (matches(pattern, p.name)) found.add(p);
        if (found.isEmpty())
            return listing("NOPRODUCTS", pattern.isEmpty() ? "No products here for " + city + " yet" : "No products match " + pattern, found, 0, host);
        return listing("SUCCESS", found.size() + " products", found, num(q(q, "pageno"), 0), host);
    }

    JsonObject listing(String code, String message, List<Product> all, int pageno, String host) {
        JsonArray arr = new JsonArray();
        for (Product p : page(all, pageno, 10)) arr.add(productJson(p, host));
        JsonObject r = new JsonObject();
        r.add("productcatalog", arr);
        JsonObject o = res(code, message);
        o.add("result", r);
        return o;
    }

    // ---- search ----

    JsonObject search(Map<String, String> q) {
        String city = q(q, "city"), pattern = q(q, "searchPattern"), prov = q(q, "providerid"), callFor = q(q, "callFor");
        boolean all = callFor.isEmpty() || callFor.equalsIgnoreCase("all");
        List<JsonObject> prods = new ArrayList<>(), sellersFound = new ArrayList<>(), subs = new ArrayList<>();
        Set<String> subIds = new LinkedHashSet<>();
        for (Product p : products) {
            Seller s = seller(p.branch);
            if (s == null || !serves(s, city) || (!prov.isEmpty() && !prov.equals(s.providerid))) continue;
            subIds.add(p.sub);
            if (!matches(pattern, p.name)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("productid", p.id);
            o.addProperty("productname", p.name);
            o.addProperty("providerid", s.providerid);
            o.addProperty("branchid", s.branchid);
            o.addProperty("providerbrandname", s.name);
            prods.add(o);
        }
        for (Seller s : sellers) {
            if (!serves(s, city) || (!prov.isEmpty() && !prov.equals(s.providerid)) || !matches(pattern, s.name)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("providerid", s.providerid);
            o.addProperty("branchid", s.branchid);
            o.addProperty("providerbrandname", s.name);
            o.addProperty("area", s.area);
            sellersFound.add(o);
        }
        for (Category c : categories)
            for (Sub s : c.subcategories) {
                if (!subIds.contains(s.id) || !matches(pattern, s.name)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("sub_categoryid", s.id);
                o.addProperty("sub_categoryname", s.name);
                o.addProperty("categoryid", c.id);
                subs.add(o);
            }
        JsonObject r = new JsonObject();
        r.add("products", arr(all || callFor.equalsIgnoreCase("products") ? prods : null));
        r.add("provider", arr(all || callFor.equalsIgnoreCase("provider") ? sellersFound : null));
        r.add("subcategory", arr(all || callFor.equalsIgnoreCase("subcategory") ? subs : null));
        JsonObject o = cityServed(city) ? res("success", "") : res("error", "We do not deliver to " + city + " yet");
        o.add("result", r);
        return o;
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        if (list != null) for (JsonObject o : list) a.add(o);
        return a;
    }
}
