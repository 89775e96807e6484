/* Backend replacement (stubs/server): the app's backend can't be had, so this loopback HTTP server stands in
 * for it. POST (or GET with ?json=) …/v1/rat/EventHandle carries a signed request entity; the server checks
 * its sKey against the app key of res/values, dispatches on cmd to the module handlers listed below and
 * answers the envelope {ResultCode (1 = ok), ResultMessage, Value, SynDate}. Multipart …/UploadFile,
 * UploadFileV2 and XueQuUploadFile store the files, which it then serves under /files/. State is in memory,
 * seeded from seed.json beside this file; every answer is computed from that state and the request.
 * Start: BackendServer.start() (sets the system property elbevik.api.base to its base URL). */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.elbevik.app.child.common.api.RequestEntity.*;
import static com.elbevik.app.library.network.model.ApiResponse.*;

public class BackendServer {

    /** System property that points the app's fixed API hosts at this server (read by RequestClient). */
    public static final String BASE_PROPERTY = com.elbevik.app.library.network.client.RequestClient.API_BASE_PROPERTY;
    public static final String SEED = "stubs/server/backend/seed.json";
    public static final String RES_DIR = "src/main/res";
    private static final String API = "/v1/rat/";

    private static BackendServer running;

    private final HttpServer http;
    private final String baseUrl;
    private final String appKey;
    private final File fileDir;
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, String> vipUsers = new ConcurrentHashMap<>();  // paid user → membership expiry date
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private JSONObject data;
    private int fileCount;
    private final java.util.concurrent.atomic.AtomicLong exchanges = new java.util.concurrent.atomic.AtomicLong();

    /** Starts the server once (later calls return the running one) and points the app at it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(BASE_PROPERTY, running.baseUrl);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
            System.clearProperty(BASE_PROPERTY);
        }
    }

    private BackendServer() throws IOException {
        appKey = resString("app_key");
        fileDir = Files.createTempDirectory("backend-files").toFile();
        reset();
        for (Handler handler : new Handler[]{
                new AccountHandler(this),
                new CommonHandler(this),
                new FeedHandler(this),
                new TimelineHandler(this),
                new ClassAlbumHandler(this),
                new AttendanceHandler(this),
                new FaceAttendanceHandler(this),
                new VisitorHandler(this),
                new PlanHandler(this),
                new RecipeHandler(this),
                new NoticeHandler(this),
                new PersonInfoHandler(this),
                new AppraiseHandler(this),
                new GardenCourseHandler(this),
                new VideoClassHandler(this),
                new FindHandler(this),
                new NewsHandler(this),
        }) {
            handler.register(commands);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Back to the seed: state, payments and pending SMS codes. */
    public synchronized void reset() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8));
        vipUsers.clear();
        smsCodes.clear();
    }

    /** Payment state: every account is unpaid (IsVip 0) unless a test sets it here; paid runs a year from now. */
    public void setVip(String userId, boolean vip) {
        if (vip) {
            vipUsers.put(userId, java.time.LocalDate.now().plusYears(1).toString());
        } else {
            vipUsers.remove(userId);
        }
    }

    public boolean isVip(String userId) {
        return vipUsers.containsKey(userId);
    }

    /** The verification code last issued for a phone number (nothing is sent; tests read it here). */
    public String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    String issueSmsCode(String tel) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(tel, code);
        return code;
    }

    boolean checkSmsCode(String tel, String code, boolean delete) {
        boolean ok = code != null && code.equals(smsCodes.get(tel));
        if (ok && delete) {
            smsCodes.remove(tel);
        }
        return ok;
    }

    // ---- state -------------------------------------------------------------------------------

    /** A table of the state (created empty on first use); modules keep their rows here. */
    public synchronized JSONArray table(String name) {
        JSONArray table = data.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            data.put(name, table);
        }
        return table;
    }

    /** A seed section that is not a table (navbars, views, config…). */
    public JSONObject section(String name) {
        return data.getJSONObject(name);
    }

    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : rows(table)) {
            if (value != null && value.toString().equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    public List<JSONObject> rows(String table) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : table(table)) {
            rows.add((JSONObject) row);
        }
        return rows;
    }

    /** A user by UserId, or the parent whose identity for one child (IdentityIds, parallel to Children) has it. */
    public JSONObject user(String userId) {
        JSONObject user = find("users", "UserId", userId);
        for (int i = 0; user == null && i < table("users").size(); i++) {
            JSONArray ids = table("users").getJSONObject(i).getJSONArray("IdentityIds");
            user = ids != null && ids.contains(userId) ? table("users").getJSONObject(i) : null;
        }
        return user;
    }

    /** A user who logs in with this name: phone number or mail name. */
    public JSONObject userByLogin(String name) {
        JSONObject user = find("users", "Mobile", name);
        return user != null ? user : find("users", "MailNum", name);
    }

    public boolean isParent(JSONObject user) {
        return "parent".equals(user.getString("Role"));
    }

    /** The identities a login answers: one for a teacher, one per child for a parent. */
    public JSONArray accounts(JSONObject user) {
        JSONArray accounts = new JSONArray();
        if (isParent(user)) {
            for (Object childId : user.getJSONArray("Children")) {
                accounts.add(account(user, user((String) childId)));
            }
        } else {
            accounts.add(account(user, null));
        }
        return accounts;
    }

    /** The Account the app reads (field names of modules/account/model/Account). */
    public JSONObject account(JSONObject user, JSONObject child) {
        JSONObject account = new JSONObject(true);
        for (String key : new String[]{"UserId", "TrueName", "Mobile", "MailNum", "Identity", "UserType", "Sex", "Avatar", "Relationship", "Role"}) {
            if (user.containsKey(key)) {
                account.put(key, user.get(key));
            }
        }
        if (isParent(user)) { // Account.Role of a parent: "01" not stated yet, "02" dad, "03" mum (UpdateMasterUserRelationship)
            account.put("Role", "爸爸".equals(user.getString("Relationship")) ? "02" : "妈妈".equals(user.getString("Relationship")) ? "03" : "01");
        }
        JSONObject school = find("schools", "SchoolCode", user.getString("SchoolCode"));
        account.putAll(school); // the school's fields, GrowthStatus among them
        account.put("ScholCode", school.getString("SchoolCode"));
        JSONObject klass = find("classes", "ClassCode", (child != null ? child : user).getString("ClassCode"));
        account.put("ClassCode", klass.getString("ClassCode"));
        account.put("ClassName", klass.getString("ClassName"));
        account.put("Grade", klass.getString("Grade"));
        account.put("GradeName", klass.getString("GradeName"));
        account.put("UserAccountType", 0); // 1 is an invited relative's account (InviteFamilyAct, LeaveDetailAct); seeded users are main accounts
        if (child != null && user.containsKey("IdentityIds")) {
            account.put("UserId", user.getJSONArray("IdentityIds").get(user.getJSONArray("Children").indexOf(child.getString("UserId"))));
        }
        if (child != null) {
            account.put("FamilyStudentUserId", child.getString("UserId"));
            account.put("StudentAndFamilyCode", child.getString("UserId"));
        }
        account.put("MainUserId", user.getString("UserId"));
        account.put("IsVip", isVip(user.getString("UserId")) ? 1 : 0);
        if (isVip(user.getString("UserId"))) {
            account.put("EExpDate", vipUsers.get(user.getString("UserId")));
        }
        account.put("IsClose", user.getIntValue("IsClose")); // 1: the account is closed (CommonHandler.heartbeatStatus reads it too)
        account.put("UserRule", new JSONObject().fluentPut("IsOnlyLookUserFamily", isParent(user) ? 1 : 0)
                .fluentPut("IsOnlyLookProfile", isParent(user) ? 1 : 0)    // PersonalInfoAct lets the own dream and address be edited when 1
                .fluentPut("IsShowNoticeSignInMessage", isParent(user) ? 0 : 1));   // the school shows notice senders (staff) the read/sign line of their notices
        account.put("UserVipExpTipState", isVip(user.getString("UserId")) ? 0 : 2);  // Home VIP badge: 2 会员未开通/已到期
        account.put("IsSendWeekPlan", !isParent(user));
        account.put("IsSendRecipes", !isParent(user));
        return account;
    }

    /** A page of this server (pay page, H5 pages of the config). */
    public String pageUrl(String name, String query) {
        return baseUrl + "/h5/" + name + (query == null ? "" : "?" + query);
    }

    // ---- HTTP --------------------------------------------------------------------------------

    /** Requests begun plus requests answered: a run waits until this stops changing. */
    public long exchanges() {
        return exchanges.get();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        exchanges.incrementAndGet();
        try {
            if (path.equals(API + "EventHandle")) {
                String json = "GET".equals(exchange.getRequestMethod())
                        ? form(exchange.getRequestURI().getRawQuery()).get(FORM_FIELD)
                        : form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)).get(FORM_FIELD);
                send(exchange, 200, "application/json", eventHandle(json));
            } else if (path.equals(API + "UploadFile") || path.equals(API + "UploadFileV2") || path.equals(API + "XueQuUploadFile")) {
                send(exchange, 200, "application/json", upload(path.substring(API.length()), exchange));
            } else if (path.startsWith("/files/")) {
                File file = new File(fileDir, path.substring("/files/".length()));
                if (file.isFile() && file.getParentFile().equals(fileDir)) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/DataWG/GetShare")) {
                send(exchange, 200, "application/json", FindHandler.share(this, form(exchange.getRequestURI().getRawQuery())));
            } else if (path.equals("/jiankong/api.php")) {
                send(exchange, 200, "application/json", AttendanceHandler.camInfo(this, form(exchange.getRequestURI().getRawQuery())));
            } else if (path.startsWith("/h5/")) {
                send(exchange, 200, "text/html", page(path.substring(4), form(exchange.getRequestURI().getRawQuery())));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 200, "application/json", envelope(-500, String.valueOf(e), null));
        } finally {
            exchanges.incrementAndGet();
        }
    }

    /** Checks the signature, then runs the command. */
    byte[] eventHandle(String json) {
        JSONObject entity;
        try {
            entity = JSON.parseObject(json);
        } catch (RuntimeException e) {
            entity = null;
        }
        if (entity == null || entity.getString(KEY_CMD) == null) {
            return envelope(-1, "请求格式错误", null);
        }
        String cmd = entity.getString(KEY_CMD);
        String sign = md5("Methord=MD5&AppID=" + entity.getString(KEY_APP_ID) + "&Cmd=" + cmd
                + "&UnixTime=" + entity.getString(KEY_UNIX_TIME) + "&Noce=" + entity.getString(KEY_NOCE) + "&AppKey=" + appKey);
        if (!sign.equalsIgnoreCase(entity.getString(KEY_SKEY))) {
            return envelope(-2, "签名验证失败", null);
        }
        Command command = commands.get(cmd);
        if (command == null) {
            return envelope(-3, "未知的命令：" + cmd, null);
        }
        String parts = entity.getString(KEY_JSON_PARTS);
        JSONObject params = parts == null ? new JSONObject() : JSON.parseObject(parts);
        try {
            Object value;
            synchronized (this) {
                value = command.run(new Call(this, cmd, params));
            }
            return envelope(CODE_OK, "成功", value);
        } catch (Call.Failure failure) {
            return envelope(failure.code, failure.getMessage(), null);
        }
    }

    /** Stores the multipart files and answers their URLs (a list; XueQuUploadFile: one comma-separated string). */
    private byte[] upload(String kind, HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!boundary.find()) {
            return envelope(-1, "请求格式错误", null);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Object[]> files = new LinkedHashMap<>();
        multipart(read(exchange.getRequestBody()), boundary.group(1), fields, files);
        if (files.isEmpty()) {
            return envelope(0, "没有上传文件", null);
        }
        List<String> keys = new ArrayList<>(files.keySet());
        keys.sort((a, b) -> Integer.compare(order(a), order(b)));
        JSONArray urls = new JSONArray();
        synchronized (this) {
            for (String key : keys) {
                String name = (String) files.get(key)[0];
                byte[] bytes = (byte[]) files.get(key)[1];
                String stored = (++fileCount) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(new File(fileDir, stored).toPath(), bytes);
                String url = baseUrl + "/files/" + stored;
                urls.add(url);
                JSONObject row = new JSONObject(true);
                row.putAll(fields);
                row.put("Api", kind);
                row.put("Key", key);
                row.put("Name", name);
                row.put("Size", bytes.length);
                row.put("Url", url);
                table("uploads").add(row);
            }
        }
        if (fields.containsKey("albumnId") && "2".equals(fields.get("uploadType"))) {
            // 相册批量上传：{List: [{Id, Url}]}（BatchUploadResult）；照片由之后的 AddGrowingV2 加入相册
            JSONArray list = new JSONArray();
            for (Object url : urls) {
                JSONObject item = new JSONObject(true);
                item.put("Id", "up" + fileCount + "_" + list.size());
                item.put("Url", url);
                list.add(item);
            }
            JSONObject value = new JSONObject();
            value.put("List", list);
            return envelope(CODE_OK, "成功", value);
        }
        if ("avatar".equals(fields.get("Cmd")) && user(fields.get("Usercode")) != null) {
            user(fields.get("Usercode")).put("Avatar", urls.get(0)); // 头像上传即为该用户的新头像
        }
        if ("media".equals(fields.get("Cmd"))) {
            // H5 页单个视频/图片上传：Value 为 {"FileUrl": 地址} 的 JSON 文本
            JSONObject value = new JSONObject();
            value.put("FileUrl", urls.get(0));
            return envelope(CODE_OK, "成功", value.toJSONString());
        }
        return envelope(CODE_OK, "成功", kind.equals("XueQuUploadFile") ? String.join(",", urls.toJavaList(String.class)) : urls);
    }

    /** image0…imageN first in their order, then the other files. */
    private static int order(String key) {
        return key.matches("image\\d+") ? Integer.parseInt(key.substring(5)) : Integer.MAX_VALUE;
    }

    private byte[] page(String name, Map<String, String> query) {
        String text = name;
        if (name.equals("pay")) {
            String userId = query.get("userId");
            text = "开通会员：" + (isVip(userId) ? "已开通" : "未开通");
        }
        return ("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + text
                + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static byte[] envelope(int code, String message, Object value) {
        JSONObject envelope = new JSONObject(true);
        envelope.put(KEY_RESULT_CODE, code);
        envelope.put(KEY_RESULT_MESSAGE, message);
        envelope.put(KEY_VALUE, value);
        envelope.put(KEY_SYN_DATE, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        // each answer in full: an object that stands twice (a course in two lists) must not go out as a $ref
        return JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return fields;
    }

    /** Splits a multipart/form-data body into text fields and files ({file name, bytes}). */
    private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Object[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0 || headerStart >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    files.put(name.group(1), new Object[]{fileName.group(1), content});
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A string of the app's resources (res/values*), e.g. the app key the app signs with. */
    static String resString(String name) throws IOException {
        Pattern pattern = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>");
        File[] dirs = new File(RES_DIR).listFiles((dir, n) -> n.startsWith("values"));
        if (dirs != null) {
            for (File dir : dirs) {
                File[] xmls = dir.listFiles((d, n) -> n.endsWith(".xml"));
                for (File xml : xmls == null ? new File[0] : xmls) {
                    Matcher m = pattern.matcher(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8));
                    if (m.find()) {
                        return m.group(1).trim();
                    }
                }
            }
        }
        throw new IllegalStateException("string " + name + " not found under " + RES_DIR);
    }
}
