// Stand-in for the app's own REST backend (the /api/ paths Utility.ServerConnection calls), which
// can't be had. A small HTTP server on 127.0.0.1: it answers from stubs/backend/data.json and keeps
// users, OTPs, sessions, orders, referrals and device ids in memory. OTPs are printed, not sent.
// Run alone: java -cp <gson jar>:<classes> backend.BackendServer [port, default 8085]
// Data file: system property "orderzapp.data", default stubs/backend/data.json (from the project root).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.Catalog.res;

public class BackendServer {
    static class User {
        String key, userid, countrycode, mobileno, firstname, email, otp, createdate;
        boolean verified, giftSent;
        int giftcount, ordercount;
        JsonElement location;
        List<JsonObject> friends = new ArrayList<>(), voiceorders = new ArrayList<>();
    }

    static class Session { String user, pending; }

    static class Guest { String id, deviceid, referredid; List<String> stages = new ArrayList<>(); boolean credited; }

    static final String COOKIE = "ozsid";

    final Catalog cat;
    final Orders orders;
    private final HttpServer server;
    private final Random random = new Random();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> lastOtp = new HashMap<>();
    final Set<String> devices = new HashSet<>();
    final Map<String, Guest> guests = new LinkedHashMap<>();

    public BackendServer(int port) {
        cat = Catalog.load(System.getProperty("orderzapp.data", "stubs/backend/data.json"));
        orders = new Orders(cat);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public int getPort() { return server.getAddress().getPort(); }

    /** The last OTP made for a number, given as the app sends it at signin: country code then mobile, e.g. "919876543210". */
    public synchronized String otpFor(String mobileno) { return lastOtp.get(mobileno); }

    /** The messages of the voice orders stored for a user, given as the app sends the number: country code then mobile. */
    public synchronized List<String> voiceOrders(String mobileno) {
        List<String> out = new ArrayList<>();
        User u = users.get(mobileno);
        if (u != null) for (JsonObject v : u.voiceorders) out.add(str(v, "message"));
        return out;
    }

    /** Moves an order on: "accepted", "indelivery", "ordercomplete" or "cancelled". */
    public synchronized void setOrderStatus(String orderid, String status) {
        Orders.Order o = orders.find(null, orderid);
        if (o != null) o.json.addProperty("status", status);
    }

    /** The referral stages ("install", "signup", "orderplace") reported for a device, one per report. */
    public synchronized List<String> referralStages(String deviceid) {
        for (Guest g : guests.values()) if (g.deviceid.equals(deviceid)) return new ArrayList<>(g.stages);
        return new ArrayList<>();
    }

    public static void main(String[] args) {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        s.start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.getPort());
    }

    // ---- HTTP ----

    static class Req {
        Map<String, String> q = new HashMap<>();
        JsonObject body;
        String host, token, setCookie;
        Session session;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/img/")) {
                out = png(path.hashCode());
                type = "image/png";
            } else {
                Req r = new Req();
                String raw = ex.getRequestURI().getRawQuery();
                if (raw != null)
                    for (String kv : raw.split("&")) {
                        int i = kv.indexOf('=');
                        if (i > 0) r.q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                    }
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                try {
                    r.body = new Gson().fromJson(text, JsonObject.class);
                } catch (Exception e) {
                    r.body = null;
                }
                if (r.body == null) r.body = new JsonObject();
                String host = ex.getRequestHeaders().getFirst("Host");
                r.host = host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host;
                String cookies = ex.getRequestHeaders().getFirst("Cookie");
                if (cookies != null)
                    for (String c : cookies.split(";"))
                        if (c.trim().startsWith(COOKIE + "=")) r.token = c.trim().substring(COOKIE.length() + 1);
                JsonObject o;
                synchronized (this) {
                    r.session = r.token == null ? null : sessions.get(r.token);
                    o = route(path, r);
                }
                if (o == null) {
                    status = 404;
                    o = res("error", "Unknown path " + path);
                }
                if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.setCookie + "; Path=/");
                out = o.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = res("error", "Server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject route(String path, Req r) {
        JsonObject b = r.body;
        User me = r.session == null || r.session.user == null ? null : users.get(r.session.user);
        if (path.startsWith("/api/apk/version/")) return version(path.substring("/api/apk/version/".length()));
        if (path.startsWith("/api/v3/copyOrder/"))
            return me == null ? list(res("error", "Please sign in"), "reorderdata")
                    : orders.copy(me, path.substring("/api/v3/copyOrder/".length()), r.host);
        switch (path) {
            case "/api/v3/user/signup": return signup(r);
            case "/api/v3/user/verify": return verify(r);
            case "/api/v3/regenerateverificationtokenforUserSeller": return regenerate(r);
            case "/api/v3/user/signin": return signin(r);
            case "/api/v3/isloggedin": return me == null ? res("error", "Please sign in") : withUser(res("success", "Signed in"), me);
            case "/api/v3/location": return cat.countries();
            case "/api/v3/getallservicelocations": return cat.allLocations(r.q);
            case "/api/v3/servicelocations": return cat.serviceLocations(r.q);
            case "/api/v3/CheckBlackoutAreas": return cat.blackout(b);
            case "/api/v4/getproviderbycategory": return cat.home(r.q, r.host);
            case "/api/v4/randomesearch": return cat.search(r.q);
            case "/api/v3/searchproduct": return cat.productList(r.q, true, r.host);
            case "/api/v3/advanceproductsearch": return cat.productList(r.q, false, r.host);
            case "/api/v3/savevoiceorder": return voiceOrder(me, b);
            case "/api/v4/installstatus": return installStatus(b);
            case "/api/v3/refereguestfriends": return guestReferral(b);
            case "/api/v3/referefriends": return referFriends(me, b);
            case "/api/v3/getreferralurl": return referralUrl(me, r.host);
            case "/api/v3/checkdeliverytimeslotdiscountprice": return orders.slots(b);
            case "/api/v3/checkpromocode": return orders.promo(r.q);
            case "/api/v3/paymentoption": return orders.paymentOption(b);
            case "/api/v3/createOrder": return me == null ? res("error", "Please sign in") : orders.create(me, b, r.host);
            case "/api/v3/myorder":
                return me == null ? list(res("error", "Please sign in"), "orders") : orders.myOrders(me, Catalog.q(r.q, "criteriastatus"));
            default:
                if (path.startsWith("/api/v3/user/")) return updateUser(me, path.substring("/api/v3/user/".length()), b);
                return null;
        }
    }

    static JsonObject list(JsonObject o, String key) {
        o.add(key, new JsonArray());
        return o;
    }

    private Session session(Req r) {
        if (r.session == null) {
            r.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            sessions.put(r.token, r.session = new Session());
        }
        r.setCookie = r.token;
        return r.session;
    }

    // ---- version ----

    private JsonObject version(String code) {
        int v;
        try {
            v = Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return res("error", "Invalid version code " + code);
        }
        if (v < cat.version.oldest) return res("success", "ForcefullyUpdate");
        if (v < cat.version.current) return res("success", "NewUpdateAvailable");
        return res("success", "Your apk version is uptodate, you can use it");
    }

    // ---- sign-up, OTP, sign-in, profile ----

    private String newOtp(User u) {
        u.otp = String.format("%04d", random.nextInt(10000));
        lastOtp.put(u.key, u.otp);
        System.out.println("OTP for " + u.key + ": " + u.otp);
        return u.otp;
    }

    private JsonObject signup(Req r) {
        JsonObject in = obj(r.body, "user");
        String mobile = str(in, "mobileno"), cc = str(in, "countrycode"), email = str(in, "email"), name = str(in, "firstname");
        if (cc.isEmpty()) cc = "91";
        if (mobile.isEmpty()) return res("AV001", "Please enter mobile number");
        User u = users.get(cc + mobile);
        if (!cc.equals("91") && email.isEmpty() && (u == null || u.email == null))
            return res("error", "Please enter your e-mail address");
        if (u == null) {
            u = new User();
            u.key = cc + mobile;
            u.userid = "U" + (1001 + users.size());
            u.countrycode = cc;
            u.mobileno = mobile;
            u.createdate = Orders.ISO.format(Instant.now());
            users.put(u.key, u);
        }
        if (!name.isEmpty()) u.firstname = name;
        if (u.email == null && !email.isEmpty()) u.email = email;
        if (u.otp == null) newOtp(u);
        session(r).pending = u.key;
        JsonObject o = res("SUCCESS", cc.equals("91") ? "An OTP has been sent by SMS to +" + u.key : "An OTP has been sent to " + u.email);
        if (u.email != null) o.addProperty("emailid", u.email);
        return o;
    }

    private JsonObject verify(Req r) {
        String otp = str(r.body, "otp");
        User u = r.session == null || r.session.pending == null ? null : users.get(r.session.pending);
        if (u == null)
            for (User x : users.values()) if (x.otp != null && x.otp.equals(otp)) u = x;
        if (u == null || u.otp == null) return res("error", "No verification is pending, please sign up again");
        if (!u.otp.equals(otp)) return res("error", "Invalid OTP, please try again");
        u.otp = null;
        u.verified = true;
        Session s = session(r);
        s.pending = null;
        s.user = u.key;
        return res("SUCCESS", "Your mobile number is verified");
    }

    private JsonObject regenerate(Req r) {
        User u = users.get(str(r.body, "mobileno"));
        if (u == null) return res("error", "This number is not registered, please sign up");
        newOtp(u);
        if (r.session != null) r.session.pending = u.key;
        return res("success", u.countrycode.equals("91") ? "A new OTP has been sent by SMS" : "A new OTP has been sent to " + u.email);
    }

    private JsonObject signin(Req r) {
        User u = users.get(str(r.body, "mobileno"));
        if (u == null) return res("error", "This mobile number is not registered, please sign up");
        if (!u.verified) return res("error", "This mobile number is not verified yet");
        session(r).user = u.key;
        return withUser(res("success", "Signed in"), u);
    }

    private JsonObject withUser(JsonObject o, User u) {
        JsonObject j = new JsonObject();
        j.addProperty("userid", u.userid);
        j.addProperty("firstname", u.firstname);
        j.addProperty("email", u.email);
        j.addProperty("mobileno", u.mobileno);
        j.addProperty("countrycode", u.countrycode);
        j.addProperty("giftcount", u.giftcount);
        j.addProperty("ordercount", u.ordercount);
        o.add("user", j);
        return o;
    }

    private JsonObject updateUser(User me, String userid, JsonObject b) {
        if (me == null || !me.userid.equals(userid)) return res("error", "Please sign in to update your profile");
        JsonObject d = obj(b, "userdata");
        if (!str(d, "firstname").isEmpty()) me.firstname = str(d, "firstname");
        if (!str(d, "email").isEmpty()) me.email = str(d, "email");
        if (d.has("location")) me.location = d.get("location");
        return res("success", "Profile updated");
    }

    private JsonObject voiceOrder(User me, JsonObject b) {
        User u = me != null ? me : users.get(str(b, "mobileno"));
        if (u == null || !u.verified) return res("error", "Please sign in to place a voice order");
        if (str(b, "message").isEmpty()) return res("error", "We could not hear your order, please try again");
        JsonObject v = new JsonObject();
        v.addProperty("message", str(b, "message"));
        v.addProperty("emailid", str(b, "emailid"));
        v.addProperty("date", Orders.ISO.format(Instant.now()));
        u.voiceorders.add(v);
        return res("success", "Your order has been recorded, we will call you to confirm it");
    }

    // ---- install and referral ----

    private JsonObject installStatus(JsonObject b) {
        String id = str(b, "deviceid");
        if (id.isEmpty()) return res("error", "No device id");
        JsonObject o = res("success", "");
        o.addProperty("result", !devices.add(id));
        return o;
    }

    private static String referralId(User u) { return "OZR" + u.userid.substring(1); }

    /** Records the install, signup or orderplace stage of a device; a referred order gives the referrer a gift. */
    private JsonObject guestReferral(JsonObject b) {
        JsonObject in = obj(b, "installedInfo");
        String status = str(in, "status"), device = str(in, "deviceid"), referred = str(in, "referredid");
        Guest g = guests.get(str(in, "referredFriendsid"));
        if (g == null)
            for (Guest x : guests.values()) if (!device.isEmpty() && device.equals(x.deviceid)) g = x;
        if (g == null) {
            g = new Guest();
            g.id = "RF" + (guests.size() + 1);
            g.deviceid = device;
            guests.put(g.id, g);
        }
        if (!referred.isEmpty() && !referred.equals("NotReferred")) g.referredid = referred;
        if (!status.isEmpty()) g.stages.add(status);
        if (status.equals("orderplace") && g.referredid != null && !g.credited)
            for (User u : users.values())
                if (referralId(u).equals(g.referredid)) {
                    u.giftcount++;
                    u.giftSent = true;
                    g.credited = true;
                }
        JsonObject o = res("success", "Recorded " + (status.isEmpty() ? "visit" : status));
        JsonObject r = new JsonObject();
        r.addProperty("referredFriendsid", g.id);
        o.add("result", r);
        return o;
    }

    private JsonObject referFriends(User me, JsonObject b) {
        if (me == null) return res("error", "Please sign in to refer friends");
        int n = 0;
        for (JsonElement e : Orders.array(obj(b, "referredlist"), "friendlist"))
            if (e.isJsonObject()) {
                me.friends.add(e.getAsJsonObject());
                n++;
            }
        return n == 0 ? res("error", "Please enter your friends' details") : res("success", "Thank you for referring " + n + (n == 1 ? " friend" : " friends"));
    }

    private JsonObject referralUrl(User me, String host) {
        if (me == null) return res("error", "Please sign in");
        JsonObject r = new JsonObject();
        r.addProperty("referralurl", "http://" + host + "/referral?id=" + referralId(me));
        r.addProperty("referralidl", referralId(me));
        r.addProperty("createdate", me.createdate);
        r.addProperty("referred_gift_send", me.giftSent);
        JsonObject o = res("success", "");
        o.add("result", r);
        return o;
    }

    // ---- placeholder image: an 8x8 PNG of one colour ----

    static byte[] png(int seed) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0);
            for (int x = 0; x < 8; x++) {
                raw.write(0x80 | (seed >> 16 & 0x7f));
                raw.write(0x80 | (seed >> 8 & 0x7f));
                raw.write(0x80 | (seed & 0x7f));
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, data.length);
        out.write(t);
        out.write(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
