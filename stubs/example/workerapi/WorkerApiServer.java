/*
 * Stand-in for the worker app's backend, http://www.worker-api.example/V1/... (business/PublicUserService), which can't be
 * had here. A small HTTP server on a loopback port; the app reaches it through the JVM settings http.proxyHost=127.0.0.1
 * and http.proxyPort=<port>, so its URLs stay as they are. The state lives in memory, loaded at start from seed.json
 * beside this file; every answer is computed from that state and the request, in the app's envelope
 * {"status":200,"msg":"...","data":...}. Uploaded files are served back under http://www.worker-api.example/upload/.
 * The SMS of sendVerify is a device: the code is printed to the log and returned by lastCode(mobile).
 * CCTV cameras point at 127.0.0.1 and the port of the system property workerapi.videoPort (default 9100).
 * Plain JVM code (JDK + Gson), no Android classes. Start: start(port) / stop(), or main [port] (default 8089).
 */
package example.workerapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class WorkerApiServer {
    public static final String HOST = "http://www.worker-api.example";
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("login/stafflogin", "common/sendverify",
            "login/staffforgetpwd", "common/getareasnotice", "common/getnoticedetail", "common/getbanner",
            "common/uploadimg", "common/uploadvideo"));
    /** work-order collections by request type 0 repair, 1 express, 2 distribution */
    private static final String[] WO = {"repairs", "express", "distributions"};
    /** item statuses of the tabs 0 pending, 1 processing, 2 processed, per work-order type */
    private static final String[][] TABS = {{"0", "1|2|3", "4"}, {"0", "1|2", "3"}, {"2", "4", "5"}};
    private static final String[] TAKEN = {"1", "1", "4"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, H> routes = new HashMap<>();
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, JsonObject> defaults = new HashMap<>();
    private final Map<String, Integer> lastId = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> loggedOut = new HashSet<>();
    private HttpServer server;
    private Path files;
    private int uploads;

    interface H {
        JsonElement run(Req q) throws IOException;
    }

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> names = new HashMap<>();
        final Map<String, byte[]> f = new HashMap<>();
        JsonObject me;
        String msg = "操作成功";

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k) {
            if (p(k).isEmpty()) throw new Fail(400, "缺少参数 " + k);
            return p(k);
        }
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port), with the seeded state; returns the bound port. */
    public synchronized int start(int port) throws IOException {
        load();
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** Stops the server and deletes the uploaded files. */
    public void stop() {
        server.stop(0);
        for (java.io.File f : files.toFile().listFiles()) f.delete();
        files.toFile().delete();
    }

    /** The last verification code sent to this mobile (the "SMS"), or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        int port = new WorkerApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[worker-api] listening on 127.0.0.1:" + port
                + " (app JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }

    // ---------------------------------------------------------------- state

    private void load() throws IOException {
        InputStream in = WorkerApiServer.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/example/workerapi/seed.json"));
        String text;
        try (InputStream i = in) {
            text = new String(readAll(i), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("\"now(?:([+-]\\d+)([dhm]))?\"").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long d = m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * ("d".equals(m.group(2)) ? 86400 : "h".equals(m.group(2)) ? 3600 : 60);
            m.appendReplacement(sb, String.valueOf(now() + d));
        }
        m.appendTail(sb);
        files = Files.createTempDirectory("worker-api-files");
        m = Pattern.compile(Pattern.quote(HOST) + "/upload/([\\w-]+\\.png)").matcher(sb);
        while (m.find()) placeholder(files.resolve(m.group(1)));
        JsonObject seed = JsonParser.parseString(sb.toString()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("keys").entrySet()) keys.put(e.getKey(), e.getValue().getAsString());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("defaults").entrySet()) defaults.put(e.getKey(), e.getValue().getAsJsonObject());
        for (String coll : keys.keySet()) {
            lastId.put(coll, 0);
            if (seed.has(coll)) for (JsonElement e : seed.getAsJsonArray(coll)) add(coll, e.getAsJsonObject());
        }
    }

    private static void placeholder(Path p) throws IOException {
        if (Files.exists(p)) return;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = p.getFileName().toString().hashCode() & 0xffffff;
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, (x / 24 + y / 24) % 2 == 0 ? rgb : 0xffffff);
        ImageIO.write(img, "png", p.toFile());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private List<JsonObject> c(String coll) {
        return db.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    /** Stores a record: gives it the next id (unless it has one), created_time and the collection's default fields. */
    private JsonObject add(String coll, JsonObject o) {
        String key = keys.get(coll);
        if (!o.has(key)) o.addProperty(key, String.valueOf(lastId.get(coll) + 1));
        lastId.put(coll, Math.max(lastId.get(coll), Integer.parseInt(s(o, key))));
        if (!o.has("created_time")) o.addProperty("created_time", now());
        JsonObject d = defaults.get(coll);
        if (d != null) for (Map.Entry<String, JsonElement> e : d.entrySet()) if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        c(coll).add(o);
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long n(JsonObject o, String k) {
        return s(o, k).isEmpty() ? 0 : Long.parseLong(s(o, k));
    }

    /** A JsonObject of key/value pairs (String, Number or JsonElement values). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    /** Records whose fields equal the given values; a value "a|b" matches either. */
    private List<JsonObject> where(String coll, String... kv) {
        return c(coll).stream().filter(o -> {
            for (int i = 0; i < kv.length; i += 2)
                if (!Arrays.asList(kv[i + 1].split("\\|", -1)).contains(s(o, kv[i]))) return false;
            return true;
        }).collect(Collectors.toList());
    }

    private JsonObject get(String coll, String id) {
        List<JsonObject> l = where(coll, keys.get(coll), id);
        if (l.isEmpty()) throw new Fail(404, "数据不存在或已删除");
        return l.get(0);
    }

    /** Newest first; records of the same second: the last stored first. */
    private static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> r = new ArrayList<>(l);
        Collections.reverse(r);
        r.sort(Comparator.comparingLong((JsonObject o) -> n(o, "created_time")).reversed());
        return r;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** Newest first, page (from 1) of limit (default 10). */
    private static JsonArray page(Req q, List<JsonObject> l) {
        int page = q.p("page").isEmpty() ? 1 : Integer.parseInt(q.p("page"));
        int limit = q.p("limit").isEmpty() ? 10 : Integer.parseInt(q.p("limit"));
        List<JsonObject> r = newest(l);
        int from = Math.min(r.size(), Math.max(0, (page - 1) * limit));
        return arr(r.subList(from, Math.min(r.size(), from + limit)));
    }

    private static String id(JsonObject staff) {
        return s(staff, "staff_id");
    }

    private static String area(Req q) {
        return s(q.me, "areas_id");
    }

    private JsonObject mine(Req q, JsonObject o) {
        if (!id(q.me).equals(s(o, "staff_id"))) throw new Fail(403, "这不是您的任务");
        return o;
    }

    private JsonObject staffInArea(Req q, String staffId) {
        JsonObject st = get("staff", staffId);
        if (!area(q).equals(s(st, "areas_id"))) throw new Fail(400, "该员工不在本项目");
        return st;
    }

    /** Moves a record from one of the statuses in from ("1|3") to status to. */
    private JsonObject move(String coll, String id, String from, String to) {
        JsonObject o = get(coll, id);
        if (!Arrays.asList(from.split("\\|")).contains(s(o, "status"))) throw new Fail(400, "当前状态不能进行此操作");
        o.addProperty("status", to);
        return o;
    }

    /** A copy with the assignee's username and mobile. */
    private JsonObject withStaff(JsonObject rec) {
        JsonObject v = rec.deepCopy();
        List<JsonObject> st = where("staff", "staff_id", s(rec, "staff_id"));
        v.addProperty("username", st.isEmpty() ? "" : s(st.get(0), "username"));
        v.addProperty("mobile", st.isEmpty() ? "" : s(st.get(0), "mobile"));
        return v;
    }

    private static String clean(String images) {
        return Arrays.stream(images.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.joining(","));
    }

    private void message(String staffId, String type, String title, String content, String cate, String extType, String id) {
        add("messages", o("staff_id", staffId, "type", type, "title", title, "content", content,
                "ext", o("cate", cate, "type", extType, "id", id).toString(), "msg_point", "0"));
    }

    private String token(JsonObject st) {
        return "tk" + id(st) + "-" + Integer.toHexString((id(st) + ":" + s(st, "mobile") + ":" + s(st, "password")).hashCode());
    }

    private JsonObject staffView(JsonObject st) {
        JsonObject v = st.deepCopy();
        v.remove("password");
        JsonObject a = get("areas", s(st, "areas_id"));
        v.addProperty("areas_name", s(a, "areas_name"));
        v.addProperty("estates_name", s(a, "estates_name"));
        v.addProperty("access_token", token(st));
        v.addProperty("user_sig", "sig" + Integer.toHexString(("Staff" + id(st) + ":" + token(st)).hashCode()));
        return v;
    }

    /** The current plan of a list: the one whose window holds now, else the next one to open. */
    private static JsonObject current(List<JsonObject> plans, String none) {
        JsonObject best = null;
        for (JsonObject p : plans)
            if (n(p, "end_time") >= now() && (best == null || n(p, "start_time") < n(best, "start_time"))) best = p;
        if (best == null) throw new Fail(400, none);
        return best;
    }

    private String save(String type, String filename, byte[] data, String ext) throws IOException {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        if (dot >= 0 && filename.substring(dot).matches("\\.\\w{1,5}")) ext = filename.substring(dot).toLowerCase(Locale.ROOT);
        String name = (type.matches("\\w+") ? type : "file") + "-up" + (++uploads) + ext;
        Files.write(files.resolve(name), data);
        return HOST + "/upload/" + name;
    }

    // ---------------------------------------------------------------- routes

    private void r(String path, H h) {
        routes.put(path, h);
    }

    private void routes() {
        final JsonArray none = new JsonArray();

        // account, session, common
        r("login/stafflogin", q -> {
            List<JsonObject> l = where("staff", "mobile", q.need("mobile"));
            if (l.isEmpty() || !s(l.get(0), "password").equals(q.p("password"))) throw new Fail(400, "手机号或密码错误");
            loggedOut.remove(token(l.get(0)));
            q.msg = "登录成功";
            return staffView(l.get(0));
        });
        r("common/sendverify", q -> {
            String mobile = q.need("mobile");
            if (where("staff", "mobile", mobile).isEmpty()) throw new Fail(400, "该手机号未注册");
            String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
            codes.put(mobile, code);
            System.out.println("[worker-api] SMS to " + mobile + ": 验证码 " + code);
            q.msg = "验证码已发送";
            return none;
        });
        r("login/staffforgetpwd", q -> {
            String mobile = q.need("mobile"), pwd = q.need("password");
            if (!q.need("verify").equals(codes.get(mobile))) throw new Fail(400, "验证码错误");
            if (!pwd.equals(q.p("rePassword"))) throw new Fail(400, "两次输入的密码不一致");
            if (pwd.length() < 6 || pwd.length() > 12) throw new Fail(400, "密码须为6-12位");
            where("staff", "mobile", mobile).get(0).addProperty("password", pwd);
            codes.remove(mobile);
            q.msg = "密码修改成功";
            return none;
        });
        r("staff/getstaffinfo", q -> staffView(q.me));
        r("staff/loginout", q -> {
            loggedOut.add(token(q.me));
            q.msg = "已退出登录";
            return none;
        });
        r("staff/index", q -> {
            int count = 0;
            for (int t = 0; t < 3; t++) count += where(WO[t], "areas_id", area(q), "status", TABS[t][0], "staff_id", "").size();
            return o("count", count);
        });
        r("common/getareasnotice", q -> page(q, where("notices", "areas_id", q.need("areas_id"))));
        r("common/getbanner", q -> arr(where("banners", "areas_id", q.need("areas_id"), "position", q.need("position"))));
        r("common/uploadimg", q -> {
            JsonArray urls = new JsonArray();
            for (int i = 1; i <= 9; i++)
                if (q.f.containsKey("file" + i)) urls.add(save(q.p("type"), q.names.get("file" + i), q.f.get("file" + i), ".jpg"));
            if (urls.size() == 0) throw new Fail(400, "请选择要上传的图片");
            q.msg = "上传成功";
            return urls;
        });
        r("common/uploadvideo", q -> {
            if (!q.f.containsKey("video")) throw new Fail(400, "请选择要上传的视频");
            JsonArray urls = new JsonArray();
            urls.add(save(q.p("type"), q.names.get("video"), q.f.get("video"), ".mp4"));
            q.msg = "上传成功";
            return urls;
        });

        // attendance, position, directory
        r("staff/clock", q -> {
            String w = q.need("is_working");
            if (!w.matches("[01]")) throw new Fail(400, "参数错误");
            q.me.addProperty("is_working", w);
            add("clocks", o("staff_id", id(q.me), "is_working", w));
            q.msg = "1".equals(w) ? "上班打卡成功" : "下班打卡成功";
            return none;
        });
        r("staff/clockrecord", q -> page(q, where("clocks", "staff_id", id(q.me))));
        r("staff/leave", q -> {
            String content = q.need("content"), start = q.need("start_time"), end = q.need("end_time");
            if (Long.parseLong(start) > Long.parseLong(end)) throw new Fail(400, "开始时间不能晚于结束时间");
            add("leaves", o("staff_id", id(q.me), "content", content, "start_time", start, "end_time", end, "status", "0"));
            q.msg = "请假申请已提交";
            return none;
        });
        r("staff/uploadposition", q -> {
            q.me.addProperty("lng", String.valueOf(Double.parseDouble(q.need("lng"))));
            q.me.addProperty("lat", String.valueOf(Double.parseDouble(q.need("lat"))));
            q.me.addProperty("position_time", now());
            return none;
        });
        r("manager/getstaffposition", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject st : where("staff", "areas_id", area(q))) {
                int busy = 0;
                for (int t = 0; t < 3; t++) busy += where(WO[t], "staff_id", id(st), "status", TABS[t][1]).size();
                a.add(o("staff_id", id(st), "username", s(st, "username"), "avatar", s(st, "avatar"), "mobile", s(st, "mobile"),
                        "name", s(st, "profession_name"), "lng", s(st, "lng"), "lat", s(st, "lat"), "working", busy > 0 ? 1 : 0));
            }
            return a;
        });
        r("staff/getworkregion", q -> {
            JsonObject a = get("areas", area(q));
            return a.has("region") ? a.get("region") : none;
        });
        r("staff/maillist", q -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject st : where("staff", "areas_id", area(q))) {
                if (!q.p("type").isEmpty() && "1".equals(s(st, "is_manager"))) continue; // choosing a worker to assign
                groups.computeIfAbsent(s(st, "profession_id"), k -> o("profession_id", k, "name", s(st, "profession_name"), "data", new JsonArray()))
                        .getAsJsonArray("data").add(o("staff_id", id(st), "username", s(st, "username"), "avatar", s(st, "avatar"),
                        "mobile", s(st, "mobile"), "p_name", s(st, "profession_name")));
            }
            return arr(new ArrayList<>(groups.values()));
        });

        // messages
        r("staff/messagelist", q -> {
            JsonArray a = new JsonArray();
            for (String type : new String[]{"0", "1", "2"}) {
                List<JsonObject> l = newest(where("messages", "staff_id", id(q.me), "type", type));
                if (l.isEmpty()) continue;
                boolean unread = l.stream().anyMatch(m -> "0".equals(s(m, "msg_point")));
                a.add(o("type", type, "msg_point", unread ? "0" : "1", "title", s(l.get(0), "title"),
                        "content", s(l.get(0), "content"), "created_time", n(l.get(0), "created_time")));
            }
            return a;
        });
        r("staff/messageinfo", q -> {
            List<JsonObject> l = where("messages", "staff_id", id(q.me), "type", q.need("type"));
            JsonArray a = page(q, l);
            for (JsonObject m : l) m.addProperty("msg_point", "1");
            return a;
        });
        r("staff/emptymessage", q -> {
            String type = q.need("type");
            c("messages").removeIf(m -> id(q.me).equals(s(m, "staff_id")) && type.equals(s(m, "type")));
            q.msg = "消息已清空";
            return none;
        });

        // work orders
        r("workorder/workorderlist", q -> {
            int t = Integer.parseInt(q.need("type")), tab = Integer.parseInt(q.need("status"));
            return page(q, tab == 0 ? where(WO[t], "areas_id", area(q), "status", TABS[t][0], "staff_id", "")
                    : where(WO[t], "staff_id", id(q.me), "status", TABS[t][tab]));
        });
        r("workorder/untreatedworkorder", q -> {
            int t = Integer.parseInt(q.need("type"));
            return page(q, where(WO[t], "areas_id", area(q), "status", TABS[t][0], "staff_id", ""));
        });
        r("workorder/ordertaking", q -> {
            int t = "1".equals(q.p("type")) ? 1 : "2".equals(q.p("type")) ? 2 : 0;
            JsonObject o = get(WO[t], q.need("id"));
            if (!area(q).equals(s(o, "areas_id"))) throw new Fail(400, "该订单不在本项目");
            if (!s(o, "staff_id").isEmpty() || !TABS[t][0].equals(s(o, "status"))) throw new Fail(400, "该订单已被抢");
            JsonObject w = q.me;
            if (!q.p("staff_id").isEmpty()) {
                if (!"1".equals(s(q.me, "is_manager"))) throw new Fail(403, "抱歉！您不是项目经理");
                w = staffInArea(q, q.p("staff_id"));
            }
            o.addProperty("staff_id", id(w));
            o.addProperty("order_time", now());
            o.addProperty("status", TAKEN[t]);
            if (w != q.me) {
                message(id(w), "1", "新的派单", "项目经理给您派了" + new String[]{"报修", "快递", "配送"}[t] + "工单 " + q.p("id"),
                        String.valueOf(t + 1), t == 0 ? String.valueOf(Integer.parseInt(s(o, "type")) - 1) : "", q.p("id"));
                q.msg = "派单成功";
            } else q.msg = "接单成功";
            return none;
        });
        r("workorder/getrepairinfo", q -> {
            JsonObject v = get("repairs", q.need("repair_id")).deepCopy();
            if (s(v, "type").matches("[23]")) v.addProperty("type", s(v, "category"));
            return v;
        });
        r("workorder/completerepair", q -> {
            JsonObject o = mine(q, get("repairs", q.need("repair_id")));
            move("repairs", q.p("repair_id"), "1|3", "2".equals(q.p("pay_type")) ? "2" : "4");
            o.addProperty("result_img", clean(q.p("images")));
            for (String k : new String[]{"material_price", "working_price", "other_price", "total_price", "pay_type"})
                if (q.p.containsKey(k)) o.addProperty(k, q.p(k));
            o.addProperty("complete_time", now());
            q.msg = "提交成功";
            return none;
        });
        r("workorder/completeexpress", q -> {
            JsonObject o = mine(q, get("express", q.need("deliver_id")));
            String logistics = q.need("logistics_number"), amount = q.need("amount");
            move("express", s(o, "deliver_id"), "1", "2".equals(q.p("pay_type")) ? "2" : "3");
            o.addProperty("logistics_number", logistics);
            o.addProperty("amount", amount);
            o.addProperty("pay_type", q.p("pay_type"));
            q.msg = "提交成功";
            return none;
        });

        // detail by id: route, collection, id parameter
        String[][] details = {{"common/getnoticedetail", "notices", "notice_id"}, {"workorder/getexpressinfo", "express", "deliver_id"},
                {"workorder/distributioninfo", "distributions", "distribution_id"}, {"staff/getequipmentinfo", "equipment", "equipment_id"},
                {"staff/equipmentrepairinfo", "equipment_repairs", "maintenance_id"}, {"staff/getmaintaininfo", "maintains", "maintain_id"},
                {"staff/lookmaintainresult", "maintains", "maintain_id"}, {"staff/maintaininfo", "maintains", "record_id"},
                {"staff/inspectinfo", "inspect_records", "record_id"}, {"staff/greenrecordinfo", "green_records", "record_id"},
                {"staff/getassetinfo", "assets", "asset_id"}, {"staff/getdecorationinfo", "decorations", "decoration_id"},
                {"staff/getconstructioninfo", "constructions", "construction_id"}, {"staff/getqualityinfo", "qualities", "qualityof_id"},
                {"manager/complaintinfo", "complaints", "complaint_id"}, {"showfarm/getshowfarm", "shows", "show_id"}};
        for (String[] d : details)
            r(d[0], q -> {
                JsonObject rec = get(d[1], q.need(d[2]));
                return d[1].matches("equipment_repairs|maintains|assets") ? withStaff(rec) : rec;
            });
        // paged lists of the caller's area: route, collection
        String[][] lists = {{"staff/getdecorationlist", "decorations"}, {"staff/getconstructionlist", "constructions"},
                {"staff/getqualitylist", "qualities"}, {"manager/complaintlist", "complaints"}, {"showfarm/showfarmlist", "shows"}};
        for (String[] l : lists) r(l[0], q -> page(q, where(l[1], "areas_id", area(q))));
        // orders a manager hands to a worker (status 1 -> 2): route, collection, id parameter, message cate, name, title field
        String[][] assign = {{"manager/dealtequipmentrepair", "equipment_repairs", "maintenance_id", "4", "设备维修单", "equipment_name"},
                {"manager/dealtmaintain", "maintains", "maintain_id", "5", "设备保养单", "title"},
                {"manager/dealtasset", "assets", "asset_id", "7", "资产查验", "name"}};
        for (String[] a : assign)
            r(a[0], q -> {
                JsonObject w = staffInArea(q, q.need("staff_id"));
                JsonObject o = move(a[1], q.need(a[2]), "1", "2");
                o.addProperty("staff_id", id(w));
                o.addProperty("manager_id", id(q.me));
                message(id(w), "1", "新的" + a[4], "项目经理给您下发了" + a[4] + "：" + s(o, a[5]), a[3], "", q.p(a[2]));
                q.msg = "下发成功";
                return none;
            });
        // a worker finishes his order: route, collection, id parameter, from status, to status
        String[][] finish = {{"staff/completeequipmentrepair", "equipment_repairs", "maintenance_id", "2", "3"},
                {"staff/submitmaintain", "maintains", "maintain_id", "2", "3"}, {"staff/submitasset", "assets", "asset_id", "2", "3"},
                {"workorder/completedistribution", "distributions", "distribution_id", "4", "5"}};
        for (String[] f : finish)
            r(f[0], q -> {
                JsonObject o = mine(q, get(f[1], q.need(f[2])));
                if (f[1].equals("assets"))
                    for (JsonElement p : o.getAsJsonArray("resData"))
                        if (!"1".equals(s(p.getAsJsonObject(), "is_upload"))) throw new Fail(400, "请先上传全部查验结果");
                move(f[1], q.p(f[2]), f[3], f[4]);
                if (q.p.containsKey("content")) o.addProperty("content", q.p("content"));
                if (q.p.containsKey("images")) o.addProperty("images", clean(q.p("images")));
                o.addProperty("complete_time", now());
                q.msg = "提交成功";
                return none;
            });

        // equipment
        r("manager/equipmentlist", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : where("equipment", "areas_id", area(q))) {
                String eid = s(e, "equipment_id");
                l.add(o("equipment_id", eid, "name", s(e, "name"), "status", s(e, "status"), "created_time", n(e, "created_time"),
                        "gz_count", String.valueOf(where("equipment_repairs", "equipment_id", eid).size()),
                        "wx_count", String.valueOf(where("equipment_repairs", "equipment_id", eid, "status", "3").size()),
                        "by_count", String.valueOf(where("maintains", "equipment_id", eid, "status", "3").size())));
            }
            return page(q, l);
        });
        r("staff/equipmentrecord", q -> {
            String eid = q.need("equipment_id"), type = q.need("type");
            List<JsonObject> l = new ArrayList<>();
            if (type.equals("1")) for (JsonObject r : where("equipment_repairs", "equipment_id", eid))
                l.add(o("record_id", s(r, "maintenance_id"), "title", "故障申报", "content", s(r, "fault"), "images", s(r, "fault_pictures"),
                        "username", s(r, "personnel"), "created_time", n(r, "created_time")));
            String[] done = type.equals("3") ? new String[]{"equipment_repairs", "maintenance_id", "设备维修"}
                    : type.equals("2") ? new String[]{"maintains", "maintain_id", "设备保养"} : null;
            if (done != null) for (JsonObject r : where(done[0], "equipment_id", eid, "status", "3"))
                l.add(o("record_id", s(r, done[1]), "title", done[2], "content", s(r, "content"), "images", s(r, "images"),
                        "username", s(withStaff(r), "username"), "created_time", n(r, "complete_time")));
            if (type.equals("4")) l.addAll(where("inspect_records", "equipment_id", eid));
            return page(q, l);
        });
        r("staff/equipmentrepair", q -> {
            JsonObject e = get("equipment", q.need("equipment_id"));
            JsonObject o = add("equipment_repairs", o("areas_id", s(e, "areas_id"), "equipment_id", s(e, "equipment_id"),
                    "equipment_name", s(e, "name"), "equipment_number", s(e, "number"), "model", s(e, "model"),
                    "responsibility", s(e, "responsibility"), "fault", q.need("content"), "job", q.p("content"), "fault_pictures", clean(q.p("images")),
                    "personnel", s(q.me, "username"), "status", "1"));
            for (JsonObject m : where("staff", "areas_id", s(e, "areas_id"), "is_manager", "1"))
                message(id(m), "1", "新的故障申报", s(e, "name") + " 故障申报：" + s(o, "fault"), "4", "", s(o, "maintenance_id"));
            q.msg = "申报成功";
            return none;
        });
        r("staff/repairinfo", q -> {
            JsonObject r = get("equipment_repairs", q.need("repair_id"));
            return o("record_id", s(r, "maintenance_id"), "content", s(r, "fault"), "images", s(r, "fault_pictures"),
                    "username", s(r, "personnel"), "created_time", n(r, "created_time"));
        });
        // manager: the whole area by status; other staff: their own orders
        for (String[] l : new String[][]{{"staff/equipmentrepairlist", "equipment_repairs"}, {"staff/maintainlist", "maintains"}})
            r(l[0], q -> page(q, ("1".equals(s(q.me, "is_manager")) ? where(l[1], "areas_id", area(q), "status", q.need("status"))
                    : where(l[1], "staff_id", id(q.me), "status", q.need("status"))).stream().map(this::withStaff).collect(Collectors.toList())));
        r("staff/equipmentinspect", q -> current(where("inspect_plans", "equipment_id", q.need("equipment_id")), "暂无巡检计划"));
        r("staff/completeinspect", q -> {
            JsonObject plan = get("inspect_plans", q.need("inspect_id"));
            add("inspect_records", o("equipment_id", s(plan, "equipment_id"), "inspect_id", s(plan, "inspect_id"), "staff_id", id(q.me),
                    "username", s(q.me, "username"), "content", q.need("content"), "images", clean(q.p("images"))));
            q.msg = "巡检提交成功";
            return none;
        });

        // greenery
        r("staff/getareasgreen", q -> arr(where("green_areas", "areas_id", area(q))));
        r("staff/getgreeninfo", q -> current(where("green_plans", "areas_id", area(q), "type", q.need("type")), "暂无计划"));
        r("staff/greencomplete", q -> {
            JsonObject plan = get("green_plans", q.need("inspecting_id"));
            add("green_records", o("areas_id", area(q), "inspecting_id", s(plan, "inspecting_id"), "type", s(plan, "type"),
                    "staff_id", id(q.me), "username", s(q.me, "username"), "content", q.need("content"), "images", clean(q.p("images"))));
            q.msg = "提交成功";
            return none;
        });
        r("staff/greenrecordlist", q -> page(q, where("green_records", "areas_id", area(q), "type", q.need("type"))));

        // asset checks
        r("staff/getassetchecklist", q -> page(q, q.p("status").isEmpty() ? where("assets", "staff_id", id(q.me), "status", "2|3")
                : where("assets", "areas_id", area(q), "status", q.p("status"))));
        r("staff/uploadasset", q -> {
            JsonObject p = project(q.need("project_id"));
            JsonObject asset = mine(q, get("assets", s(p, "asset_id")));
            if (!"2".equals(s(asset, "status"))) throw new Fail(400, "当前状态不能进行此操作");
            p = p.getAsJsonObject("row");
            p.addProperty("content", q.need("content"));
            p.addProperty("result_img", clean(q.p("images")));
            p.addProperty("is_upload", "1");
            q.msg = "上传成功";
            return none;
        });
        r("staff/lookassetresult", q -> project(q.need("project_id")).getAsJsonObject("row"));

        // property-management sheets
        r("staff/availability", q -> { // intactness rate % = (intact area + basically intact area) / total area
            JsonObject a = sheet(q, "availability").getAsJsonObject().deepCopy();
            a.addProperty("rate", new BigDecimal(s(a, "wh_area")).add(new BigDecimal(s(a, "basic_area"))).multiply(BigDecimal.valueOf(100))
                    .divide(new BigDecimal(s(a, "total_area")), 2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            return a;
        });
        r("manager/getareasbasic", q -> sheet(q, "basic"));

        // memorandums
        r("manager/memorandumlist", q -> arr(newest(where("memorandums", "staff_id", id(q.me)))));
        r("manager/addmemorandum", q -> {
            add("memorandums", o("staff_id", id(q.me), "content", q.need("content")));
            q.msg = "添加成功";
            return none;
        });
        r("manager/editmemorandum", q -> {
            mine(q, get("memorandums", q.need("memorandum_id"))).addProperty("content", q.need("content"));
            q.msg = "修改成功";
            return none;
        });
        r("manager/delmemorandum", q -> {
            List<String> ids = Arrays.asList(q.need("memorandum_id").split(","));
            if (!c("memorandums").removeIf(m -> id(q.me).equals(s(m, "staff_id")) && ids.contains(s(m, "memorandum_id"))))
                throw new Fail(400, "删除失败");
            q.msg = "删除成功";
            return none;
        });

        // work plans, keyed by times
        r("manager/getplanlist", q -> {
            List<JsonObject> l = where("plans", "areas_id", area(q), "times", q.need("times"));
            JsonArray rows = new JsonArray();
            for (JsonObject p : l) rows.add(o("id", s(p, "id"), "content", s(p, "content")));
            boolean published = !l.isEmpty() && l.stream().allMatch(p -> "1".equals(s(p, "is_publish")));
            return o("times", q.p("times"), "is_publish", published ? "1" : "0", "resData", rows);
        });
        r("manager/addplant", q -> {
            add("plans", o("areas_id", area(q), "times", q.need("times"), "content", q.need("content"), "is_publish", "0"));
            q.msg = "添加成功";
            return none;
        });
        r("manager/editplan", q -> {
            plan(q).addProperty("content", q.need("content"));
            q.msg = "修改成功";
            return none;
        });
        r("manager/delplan", q -> {
            c("plans").remove(plan(q));
            q.msg = "删除成功";
            return none;
        });
        r("manager/publishplan", q -> {
            List<JsonObject> l = where("plans", "areas_id", area(q), "times", q.need("times"));
            if (l.isEmpty()) throw new Fail(400, "该时间还没有计划");
            l.forEach(p -> p.addProperty("is_publish", "1"));
            q.msg = "发布成功";
            return none;
        });

        // budgets: years -> months -> lines
        r("manager/getbudgetyear", q -> nonEmpty(where("budget_years", "areas_id", area(q))));
        r("manager/getbudgetmonth", q -> nonEmpty(where("budget_months", "budget_year_id", q.need("budget_year_id"))));
        r("manager/getbudgetlist", q -> arr(where("budget_lines", "budget_month_id", q.need("budget_month_id"))));

        // property fees: fee_type 1 prepaid, 2 paid up, 3 arrears
        r("manager/property", q -> page(q, where("housings", "areas_id", area(q), "fee_type", q.need("type"))));
        r("manager/arrearspayment", q -> {
            JsonObject h = get("housings", q.need("housing_id"));
            if (!area(q).equals(s(h, "areas_id")) || !"3".equals(s(h, "fee_type"))) throw new Fail(400, "该房屋没有欠费");
            if (new BigDecimal(q.need("money")).compareTo(new BigDecimal(s(h, "amount"))) != 0)
                throw new Fail(400, "缴费金额与欠费金额不一致");
            h.addProperty("fee_type", "2");
            h.addProperty("pay_time", now());
            q.msg = "缴费成功";
            return none;
        });

        r("manager/getvideolist", q -> {
            String port = System.getProperty("workerapi.videoPort", "9100");
            JsonArray a = new JsonArray();
            for (JsonObject cam : where("cameras", "areas_id", area(q))) {
                JsonObject v = cam.deepCopy();
                v.addProperty("ServerIp", "127.0.0.1");
                v.addProperty("ServerPort", port);
                v.addProperty("RtspUrl", "rtsp://127.0.0.1:" + port + "/" + s(cam, "DVRId") + "/" + s(cam, "Chan"));
                a.add(v);
            }
            return a;
        });

        // show-farm posts and comments
        r("showfarm/getcommentlist", q -> page(q, where("comments", "show_id", q.need("show_id"))));
        r("showfarm/publishshowfarm", q -> {
            String type = q.need("type");
            if (!type.matches("[012]")) throw new Fail(400, "参数错误");
            if (type.equals("0")) q.need("content");
            if (type.equals("1")) q.need("images");
            if (type.equals("2")) q.need("video_path");
            add("shows", o("areas_id", area(q), "staff_id", id(q.me), "username", s(q.me, "username"), "avatar", s(q.me, "avatar"),
                    "type", type, "content", q.p("content"), "images", clean(q.p("images")), "video_path", q.p("video_path")));
            q.msg = "发布成功";
            return none;
        });
        r("showfarm/commentshowfarm", q -> {
            JsonObject show = get("shows", q.need("show_id"));
            String content = q.need("content");
            add("comments", o("show_id", s(show, "show_id"), "staff_id", id(q.me), "username", s(q.me, "username"),
                    "avatar", s(q.me, "avatar"), "content", content));
            if (!id(q.me).equals(s(show, "staff_id")))
                message(s(show, "staff_id"), "2", "新的评论", s(q.me, "username") + "评论了您的秀品：" + content, "8", "", s(show, "show_id"));
            q.msg = "评论成功";
            return none;
        });
        r("showfarm/delshowfarm", q -> {
            JsonObject show = get("shows", q.need("show_id"));
            if (!id(q.me).equals(s(show, "staff_id"))) throw new Fail(403, "只能删除自己发布的内容");
            c("shows").remove(show);
            c("comments").removeIf(m -> s(show, "show_id").equals(s(m, "show_id")));
            q.msg = "删除成功";
            return none;
        });
        r("showfarm/delcomment", q -> {
            JsonObject cm = get("comments", q.need("comment_id"));
            if (!id(q.me).equals(s(cm, "staff_id"))) throw new Fail(403, "只能删除自己的评论");
            c("comments").remove(cm);
            q.msg = "删除成功";
            return none;
        });
    }

    /** {asset_id, row} of an asset project row (project ids are unique over all checks). */
    private JsonObject project(String projectId) {
        for (JsonObject a : c("assets"))
            for (JsonElement p : a.getAsJsonArray("resData"))
                if (projectId.equals(s(p.getAsJsonObject(), "project_id"))) return o("asset_id", s(a, "asset_id"), "row", p);
        throw new Fail(404, "数据不存在或已删除");
    }

    private JsonObject plan(Req q) {
        JsonObject p = get("plans", q.need("id"));
        if (!area(q).equals(s(p, "areas_id"))) throw new Fail(404, "数据不存在或已删除");
        return p;
    }

    private JsonElement sheet(Req q, String name) {
        JsonObject a = get("areas", area(q));
        if (!a.has(name)) throw new Fail(404, "暂无数据");
        return a.get(name);
    }

    private static JsonArray nonEmpty(List<JsonObject> l) {
        if (l.isEmpty()) throw new Fail(404, "暂无预算数据");
        return arr(l);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        Matcher file = Pattern.compile("/upload/([\\w.-]+)").matcher(path);
        if (file.matches()) {
            Path f = files.resolve(file.group(1));
            boolean found = Files.isRegularFile(f);
            String name = file.group(1);
            x.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                    : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream");
            send(x, found ? 200 : 404, found ? Files.readAllBytes(f) : new byte[0]);
            return;
        }
        String route = path.toLowerCase(Locale.ROOT).replaceFirst("^/v1/", ""), json;
        JsonObject out;
        try {
            Req q = parse(x);
            synchronized (this) {
                try {
                    H h = path.toLowerCase(Locale.ROOT).startsWith("/v1/") ? routes.get(route) : null;
                    if (h == null) throw new Fail(404, "接口不存在");
                    if (!PUBLIC.contains(route)) {
                        q.me = auth(q.p("access_token"));
                        if (route.startsWith("manager/") && !"1".equals(s(q.me, "is_manager"))) throw new Fail(403, "抱歉！您不是项目经理");
                    }
                    JsonElement data = h.run(q);
                    out = o("status", 200, "msg", q.msg, "data", data);
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    throw new Fail(400, "参数错误");
                }
                json = gson.toJson(out);
            }
        } catch (Fail f) {
            out = o("status", f.status, "msg", f.getMessage(), "data", new JsonArray());
            json = gson.toJson(out);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            out = o("status", 500, "msg", "服务器错误", "data", new JsonArray());
            json = gson.toJson(out);
        }
        System.out.println("[worker-api] " + x.getRequestMethod() + " " + path + " -> " + out.get("status"));
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(x, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject auth(String token) {
        for (JsonObject st : c("staff")) if (token(st).equals(token) && !loggedOut.contains(token)) return st;
        throw new Fail(401, "登录已失效，请重新登录");
    }

    private static void send(HttpExchange x, int code, byte[] b) throws IOException {
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Query, form (urlencoded) and multipart parameters; multipart file parts go to q.f with their file names. */
    private static Req parse(HttpExchange x) throws IOException {
        Req q = new Req();
        byte[] body = readAll(x.getRequestBody());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        form(q, x.getRequestURI().getRawQuery());
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/") && b.find()) {
            byte[] dash = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] all = new byte[body.length + 2];
            all[0] = '\r';
            all[1] = '\n';
            System.arraycopy(body, 0, all, 2, body.length);
            for (int i = indexOf(all, dash, 0); i >= 0; ) {
                int start = i + dash.length + 2, next = indexOf(all, dash, start);
                if (next < 0) break;
                int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                byte[] data = Arrays.copyOfRange(all, headEnd + 4, next);
                if (name.find()) {
                    if (file.find()) {
                        q.f.put(name.group(1), data);
                        q.names.put(name.group(1), file.group(1));
                    } else q.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
                i = next;
            }
        } else form(q, new String(body, StandardCharsets.UTF_8));
        return q;
    }

    private static void form(Req q, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
