/* Backend replacement (stubs/server): commands of the find module (modules/find/manager/FindApi): edu articles
 * with comments, parent-child activities with their joins ("entries"), likes and comments on entries.
 * State: tables "eduArticles" (Id, Type 0 parenting / 1 growing, Title, Contents, Html, Hits, Plnum, Addtime),
 * "eduComments" (Id, Eid, UserId, Content, CreateDate), "activities" (per school: Id, Title, Description, Html,
 * SchoolCode, StratDate, EndDate), "activityEntries" (Id, ActivityId, UserId, Content, Attachment,
 * AttachmentType, DoDate, ZanUserId []) and "entryComments" (Id, OrginId = entry id, SendUserId, ReciveUserId,
 * ParentCommentId, Content, CreateDate). Articles and a school's activities are put in on first use. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FindHandler implements Handler {

    private final BackendServer server;
    private int nextId = 1;

    public FindHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("XueQuMobileEduList", this::eduList);
        commands.put("XueQuMobileEdu", this::edu);
        commands.put("XueQuMobileEduCommentList", this::eduComments);
        commands.put("XueQuMobileEduAddComment", this::addEduComment);
        commands.put("XueQuMobileEduDelComment", this::delEduComment);
        commands.put("XueQuGetActivityList", this::activities);
        commands.put("XueQuGetActivityById", call -> activity(need("activities", call.str("ActivityId")), call.str("userId")));
        commands.put("XueQuDoCompletionInfoList", this::entries);
        commands.put("XueQuAddDoCompletion", this::join);
        commands.put("XueQuDelDoCompletion", this::delEntry);
        commands.put("XueQuGetTopicMicroblogADD", this::comment);
        commands.put("XueQuGetTopicDebateZan", this::like);
        commands.put("XueQuGetTopicMicroblogDel", this::delComment);
        commands.put("XueQuSSTCheck", this::account);
        commands.put("XueQuGetQZJY", this::finds);
        commands.put("XueQuAppsList", call -> apps());
    }

    /** GET /DataWG/GetShare?Kemu=&id= (teacherresource ResourceShareRequest): the share data of the resource
     * named, from table "teacherResources" (Id, Kemu, Title, ImageUrl, ShareUrl, VideoUrl). */
    static byte[] share(BackendServer server, Map<String, String> query) {
        synchronized (server) {
            JSONObject resource = server.find("teacherResources", "Id", query.get("id"));
            if (resource == null || !resource.getString("Kemu").equals(query.get("Kemu"))) {
                return BackendServer.envelope(0, "资源不存在", null);
            }
            JSONObject value = new JSONObject(true);
            value.put("title", resource.getString("Title"));
            value.put("imageurl", resource.getString("ImageUrl"));
            value.put("shareurl", resource.getString("ShareUrl"));
            value.put("videourl", resource.getString("VideoUrl"));
            return BackendServer.envelope(1, "成功", value);
        }
    }

    private String id(String prefix) {
        return prefix + (nextId++);
    }

    private static String now() {
        return AttendanceHandler.format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    private JSONObject need(String table, String id) {
        JSONObject row = server.find(table, "Id", id);
        if (row == null) {
            throw Call.fail(0, "内容不存在或已删除");
        }
        return row;
    }

    private String name(String userId) {
        JSONObject user = server.user(userId);
        return user == null ? "" : user.getString("TrueName");
    }

    private static int page(Call call, String key) {
        return call.num(key, 1);
    }

    // ---- edu articles -------------------------------------------------------------------------------

    private synchronized List<JSONObject> articles() {
        List<JSONObject> rows = server.rows("eduArticles");
        if (rows.isEmpty()) {
            String[][] seed = {
                    {"0", "入园第一周：如何缓解分离焦虑", "提前熟悉环境、固定告别方式，让孩子安心入园。"},
                    {"0", "幼儿挑食怎么办", "少量多样、一起备餐，让孩子对食物产生兴趣。"},
                    {"1", "陪孩子读绘本的三个小方法", "提问、复述、联系生活，让阅读成为亲子时光。"}};
            for (String[] item : seed) {
                JSONObject row = new JSONObject(true);
                row.put("Id", id("E"));
                row.put("Type", Integer.parseInt(item[0]));
                row.put("Title", item[1]);
                row.put("Contents", item[2]);
                row.put("Html", "<h3>" + item[1] + "</h3><p>" + item[2] + "</p>");
                row.put("Hits", 0);
                row.put("Plnum", 0);
                row.put("Addtime", now());
                row.put("Uname", "园所");
                server.table("eduArticles").add(row);
            }
            rows = server.rows("eduArticles");
        }
        return rows;
    }

    private Object eduList(Call call) {
        int type = call.num("classId", 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : articles()) {
            if (row.getIntValue("Type") == type) {
                rows.add(row);
            }
        }
        return AttendanceHandler.page(rows, page(call, "p"), call.num("ps", 15));
    }

    private synchronized Object edu(Call call) {
        articles();
        JSONObject row = need("eduArticles", call.str("id"));
        row.put("Hits", row.getIntValue("Hits") + 1);
        return row;
    }

    private Object eduComments(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> all = server.rows("eduComments");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject comment = all.get(i);
            if (comment.getString("Eid").equals(call.str("eid"))) {
                JSONObject row = new JSONObject(true);
                row.putAll(comment);
                row.put("UserName", name(comment.getString("UserId")));
                row.put("Contents", comment.getString("Content"));
                row.put("Commentlist", new JSONArray());
                row.put("ZanUserId", new JSONArray());
                row.put("ZanUserAvatar", new JSONArray());
                rows.add(row);
            }
        }
        return AttendanceHandler.page(rows, page(call, "pageindex"), call.num("pagesize", 15));
    }

    private synchronized Object addEduComment(Call call) {
        articles();
        JSONObject article = need("eduArticles", call.str("eid"));
        String content = call.str("contents");
        if (content == null || content.trim().isEmpty()) {
            throw Call.fail(0, "评论内容不能为空");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("Id", id("EC"));
        comment.put("Eid", article.getString("Id"));
        comment.put("UserId", call.str("userId"));
        comment.put("Content", content);
        comment.put("DoDate", now());
        server.table("eduComments").add(comment);
        article.put("Plnum", article.getIntValue("Plnum") + 1);
        return comment.getString("Id");
    }

    private synchronized Object delEduComment(Call call) {
        JSONObject comment = need("eduComments", call.str("id"));
        server.table("eduComments").remove(comment);
        JSONObject article = server.find("eduArticles", "Id", comment.getString("Eid"));
        if (article != null) {
            article.put("Plnum", Math.max(0, article.getIntValue("Plnum") - 1));
        }
        return comment.getString("Id");
    }

    // ---- activities ---------------------------------------------------------------------------------

    private synchronized List<JSONObject> schoolActivities(String school) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : server.rows("activities")) {
            if (school.equals(row.getString("SchoolCode"))) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            JSONObject row = new JSONObject(true);
            row.put("Id", id("A"));
            row.put("Title", "亲子共读一本书");
            row.put("Description", "和孩子一起读一本绘本，拍下共读的瞬间。");
            row.put("Html", "<p>和孩子一起读一本绘本，拍下共读的瞬间。</p>");
            row.put("SchoolCode", school);
            row.put("StratDate", now());
            row.put("EndDate", AttendanceHandler.format(new Date(System.currentTimeMillis() + 30L * 86400000L), "yyyy-MM-dd HH:mm:ss"));
            row.put("CreateDate", now());
            server.table("activities").add(row);
            rows.add(row);
        }
        return rows;
    }

    private List<JSONObject> entriesOf(String activityId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject entry : server.rows("activityEntries")) {
            if (entry.getString("ActivityId").equals(activityId)) {
                rows.add(entry);
            }
        }
        return rows;
    }

    /** An activity with its state, the viewer's join state (DoStatus 1 = joined) and the number of entries. */
    private JSONObject activity(JSONObject row, String userId) {
        JSONObject view = new JSONObject(true);
        view.putAll(row);
        List<JSONObject> entries = entriesOf(row.getString("Id"));
        int joined = 0;
        for (JSONObject entry : entries) {
            if (entry.getString("UserId").equals(userId)) {
                joined = 1;
            }
        }
        view.put("status", VideoClassHandler.parse(row.getString("EndDate")).before(new Date()) ? 3 : 1);  // 1 ongoing, 3 ended
        view.put("DoStatus", joined);
        view.put("CompletNum", entries.size());
        view.put("Cyl", entries.size());
        view.put("PromoterName", "园所");
        return view;
    }

    private Object activities(Call call) {
        String school = call.str("schoolCode");
        if (school == null || school.isEmpty()) {
            school = call.loginUser().getString("SchoolCode");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : schoolActivities(school)) {
            rows.add(activity(row, call.str("userId")));
        }
        return AttendanceHandler.page(rows, page(call, "pageindex"), call.num("pagesize", 15));
    }

    private Object entries(Call call) {
        String userId = call.str("userId");
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> entries = entriesOf(call.str("ActivityId"));
        for (int i = entries.size() - 1; i >= 0; i--) {
            JSONObject entry = entries.get(i);
            JSONObject row = new JSONObject(true);
            row.putAll(entry);
            row.put("UserName", name(entry.getString("UserId")));
            JSONArray likes = entry.getJSONArray("ZanUserId");
            JSONArray names = new JSONArray();
            JSONArray avatars = new JSONArray();
            for (Object liker : likes) {
                names.add(name(String.valueOf(liker)));
                JSONObject user = server.user(String.valueOf(liker));
                avatars.add(user == null ? "" : user.getString("Avatar"));
            }
            row.put("ZanUserName", names);
            row.put("ZanUserAvatar", avatars);
            row.put("ZanNumber", likes.size());
            row.put("Zan", likes.size());
            row.put("HasZan", likes.contains(userId) ? 1 : 0);
            JSONArray comments = new JSONArray();
            for (JSONObject comment : server.rows("entryComments")) {
                if (comment.getString("OrginId").equals(entry.getString("Id"))) {
                    JSONObject c = new JSONObject(true);
                    c.putAll(comment);
                    c.put("sendusername", name(comment.getString("SendUserId")));
                    c.put("reciveusername", name(comment.getString("ReciveUserId")));
                    comments.add(c);
                }
            }
            row.put("Commentlist", comments);
            row.put("Plnum", comments.size());
            rows.add(row);
        }
        return AttendanceHandler.page(rows, page(call, "pageindex"), call.num("pagesize", 15));
    }

    /** jsondata = Base64 of the URL-encoded ChildActivitiesUpload JSON; one entry per user and activity. */
    private synchronized Object join(Call call) {
        JSONObject upload;
        try {
            String text = new String(Base64.getDecoder().decode(call.str("jsondata")), StandardCharsets.UTF_8);
            upload = new JSONObject(true);
            // the app writes the bean with fastjson (activityId…); keys are read without case
            for (Map.Entry<String, Object> field : JSON.parseObject(URLDecoder.decode(text, "UTF-8")).entrySet()) {
                upload.put(Character.toUpperCase(field.getKey().charAt(0)) + field.getKey().substring(1), field.getValue());
            }
        } catch (Exception e) {
            throw Call.fail(0, "提交内容格式错误");
        }
        JSONObject activity = need("activities", upload.getString("ActivityId"));
        String userId = upload.getString("UserId");
        if (server.user(userId) == null) {
            throw Call.fail(0, "用户不存在");
        }
        for (JSONObject entry : entriesOf(activity.getString("Id"))) {
            if (entry.getString("UserId").equals(userId)) {
                throw Call.fail(0, "您已参加过该活动");
            }
        }
        String content = upload.getString("Content");
        String attachment = upload.getString("Attachment");
        if ((content == null || content.trim().isEmpty()) && (attachment == null || attachment.isEmpty())) {
            throw Call.fail(0, "请填写内容或选择图片/视频");
        }
        JSONObject entry = new JSONObject(true);
        entry.put("Id", id("D"));
        entry.put("ActivityId", activity.getString("Id"));
        entry.put("UserId", userId);
        entry.put("Content", content);
        entry.put("Attachment", attachment);
        entry.put("AttachmentType", upload.getString("AttachmentType"));
        entry.put("DoDate", now());
        entry.put("ZanUserId", new JSONArray());
        server.table("activityEntries").add(entry);
        return entry.getString("Id");
    }

    private synchronized Object delEntry(Call call) {
        JSONObject entry = need("activityEntries", call.str("DoCompletionId"));
        server.table("activityEntries").remove(entry);
        server.table("entryComments").removeIf(c -> ((JSONObject) c).getString("OrginId").equals(entry.getString("Id")));
        return entry.getString("Id");
    }

    /** A comment on an entry (tid), or a reply to comment pid; both body forms of the app. */
    private synchronized Object comment(Call call) {
        String userId = call.str("userId") != null ? call.str("userId") : call.str("userid");
        JSONObject entry = need("activityEntries", call.str("tid"));
        String content = call.str("contents");
        if (content == null || content.trim().isEmpty()) {
            throw Call.fail(0, "评论内容不能为空");
        }
        String pid = call.str("pid");
        String receiver = entry.getString("UserId");
        if (pid != null && !pid.isEmpty()) {
            receiver = need("entryComments", pid).getString("SendUserId");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("Id", id("C"));
        comment.put("OrginId", entry.getString("Id"));
        comment.put("SendUserId", userId);
        comment.put("ReciveUserId", receiver);
        comment.put("ParentCommentId", pid == null ? "" : pid);
        comment.put("Content", content.trim());
        comment.put("CreateDate", now());
        server.table("entryComments").add(comment);
        return comment.getString("Id");
    }

    /** Likes or unlikes an entry; answers the new like count. */
    private synchronized Object like(Call call) {
        JSONObject entry = need("activityEntries", call.str("id"));
        JSONArray likes = entry.getJSONArray("ZanUserId");
        String userId = call.str("userId");
        if (!likes.remove(userId)) {
            likes.add(userId);
        }
        return String.valueOf(likes.size());
    }

    private synchronized Object delComment(Call call) {
        JSONObject comment = need("entryComments", call.str("id"));
        server.table("entryComments").removeIf(c -> {
            JSONObject row = (JSONObject) c;
            return row == comment || comment.getString("Id").equals(row.getString("ParentCommentId"));
        });
        return comment.getString("Id");
    }

    /** The XueQu account of the sender (find/manager/AccountPrefs keeps it). */
    private Object account(Call call) {
        JSONObject user = call.loginUser();
        JSONObject account = new JSONObject(true);
        account.put("userid", user.getString("UserId"));
        account.put("truename", user.getString("TrueName"));
        account.put("schoolcode", user.getString("SchoolCode"));
        account.put("classid", user.getString("ClassCode"));
        account.put("usertype", String.valueOf(user.getIntValue("UserType")));
        account.put("sex", String.valueOf(user.getIntValue("Sex")));
        account.put("vip", "0");
        return account;
    }

    /** The find page: the school's activities for the carousel (Category 0), the articles for the list (Category 2). */
    private Object finds(Call call) {
        JSONArray list = new JSONArray();
        for (JSONObject row : schoolActivities(call.loginUser().getString("SchoolCode"))) {
            list.add(find(row, 0, 0, row.getString("Description")));
        }
        for (JSONObject row : articles()) {
            list.add(find(row, 2, row.getIntValue("Type"), row.getString("Contents")));
        }
        return list;
    }

    private JSONObject find(JSONObject row, int category, int type, String content) {
        JSONObject find = new JSONObject(true);
        find.put("Id", row.getString("Id"));
        find.put("Title", row.getString("Title"));
        find.put("Content", content);
        find.put("Pic", server.pageUrl("find/" + row.getString("Id") + ".png", null));
        find.put("Category", category);
        find.put("Type", type);
        find.put("Addtime", row.getString("Addtime") != null ? row.getString("Addtime") : row.getString("CreateDate"));
        find.put("Url", server.pageUrl("find", "id=" + row.getString("Id")));
        return find;
    }

    /** XueQu apps: the first is shown as the page's own entry, the rest as the game list. */
    private Object apps() {
        String[][] apps = {{"学趣乐园", "亲子早教资源"}, {"美味餐厅", "认识食物的小游戏"}, {"达达学数学", "数一数、比一比"}};
        JSONArray list = new JSONArray();
        for (int i = 0; i < apps.length; i++) {
            JSONObject app = new JSONObject(true);
            app.put("Name", apps[i][0]);
            app.put("Context", apps[i][1]);
            app.put("Url", server.pageUrl("xuequ/app" + i, null));
            app.put("Logo", server.pageUrl("xuequ/app" + i + ".png", null));
            app.put("PagckageName", "com.xuequ.app" + i);
            list.add(app);
        }
        return list;
    }
}
