/* Backend replacement (stubs/server): commands of the timeline module (GrowingApi, CommonApi.getCommentList):
 * GetGrowingCategoryList, AddGrowingV2, GetGrowingDetailV2, GetCommentList, GetUserPushMessageList,
 * RemoveAllUserPushMessage, GetGrowRankingList, GetGrowStatisticsByClass, AddGrowNotice, and (when no other
 * module serves them) SchoolClassList and SchoolClassUserList. Posts share the table "posts" with FeedHandler
 * (likes, comments); feed messages are the table "messages". Images the upload queue sends for a post
 * (UploadFileV2 with growId) are the post's photos. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TimelineHandler implements Handler {

    /** Post categories (SelectPublishType): name, GrowingCategory, XVBaseCategory. */
    private static final Object[][] CATEGORIES = {
            {"成长足迹", 6, 0}, {"亲子阅读", 6, 1}, {"班级活动", 6, 2}, {"作品展示", 6, 3},
    };

    private final BackendServer server;
    private int nextId = 1;

    public TimelineHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetGrowingCategoryList", this::categories);
        commands.put("AddGrowingV2", this::addGrowing);
        commands.put("GetGrowingDetailV2", this::detail);
        commands.put("GetCommentList", this::comments);
        commands.put("GetUserPushMessageList", this::messages);
        commands.put("RemoveAllUserPushMessage", this::clearMessages);
        commands.put("UpdatePushMessageState", this::pushMessageState);
        commands.put("GetGrowRankingList", this::ranking);
        commands.put("GetGrowStatisticsByClass", this::statistics);
        commands.put("AddGrowNotice", this::remind);
        commands.putIfAbsent("SchoolClassList", this::classes);
        commands.putIfAbsent("SchoolClassUserList", this::classUsers);
        for (String feed : new String[]{"GetGrowingListV2", "GetGrowingListForSchoolV2"}) {
            Command list = commands.get(feed);  // FeedHandler's lists, which see posts once their photos are in
            if (list != null) {
                commands.put(feed, call -> list.run(publishUploaded(call)));
            }
        }
    }

    /** A batch post (isBatchUpload) waits unpublished (State -2) until the queue has uploaded its uploadCount
     * files (UploadFileV2 with growId); then it is published with them as its photos. */
    private Call publishUploaded(Call call) {
        for (JSONObject post : server.rows("posts")) {
            if (post.getIntValue("State") == -2 && server.rows("uploads").stream()
                    .filter(u -> post.getString("Id").equals(u.getString("growId"))).count() >= post.getIntValue("UploadCount")) {
                post.put("PhotoUrl", photos(post));
                JSONObject writer = server.user(post.getString("PublishUserId"));
                post.put("State", writer != null && writer.getIntValue("GrowState") == 1 ? 1 : 2);  // as addGrowing
        post.put("UploadCount", call.num("uploadCount", 0));
            }
        }
        return call;
    }

    private Object categories(Call call) {
        JSONObject user = call.loginUser();
        JSONArray list = new JSONArray();
        for (int i = 0; i < CATEGORIES.length; i++) {
            JSONObject type = new JSONObject(true);
            type.put("Id", String.valueOf(i + 1));
            type.put("SchoolCode", user.getString("SchoolCode"));
            type.put("Name", CATEGORIES[i][0]);
            type.put("GrowingCategory", CATEGORIES[i][1]);
            type.put("XVBaseCategory", CATEGORIES[i][2]);
            type.put("Number", i + 1);
            type.put("IsCanMobileAddGrowing", 1);
            list.add(type);
        }
        return list;
    }

    /** A new post, or (with targetId) photos added to a class album; answers the new id. A video post comes from
     * the upload queue once the video is stored (videourl, videocoverurl). */
    private Object addGrowing(Call call) {
        JSONObject user = call.loginUser();
        String albumId = call.str("targetId");
        if (albumId != null && !albumId.isEmpty()) {
            return ClassAlbumHandler.addPhotos(server, call, albumId);
        }
        String content = call.str("content");
        String photos = call.str("photoUrl");
        String video = call.str("videourl");
        if (empty(content) && empty(photos) && empty(video) && call.num("uploadCount", 0) == 0) {
            throw Call.fail(0, "发布内容不能为空");
        }
        JSONObject child = server.user(call.str("studentUserId"));
        String ownClass = child != null ? child.getString("ClassCode") : user.getString("ClassCode");
        JSONObject klass = server.find("classes", "ClassCode", first(call.str("classcodelist"), ownClass));
        JSONObject post = new JSONObject(true);
        post.put("Id", "gp" + (nextId++));
        post.put("SchoolId", user.getString("SchoolCode"));
        post.put("UserId", first(call.str("userid"), user.getString("UserId")));  // a teacher posts for a chosen child
        post.put("Truename", empty(call.str("trueName")) ? user.getString("TrueName") : call.str("trueName"));
        post.put("UserType", user.getIntValue("UserType"));
        post.put("UserAccountType", call.num("userAccountType", 0));
        post.put("Title", "");
        post.put("Context", content == null ? "" : content);
        post.put("Category", call.num("category", 6));
        post.put("XVBaseCategory", call.num("xvbaseCategory", 0));
        post.put("ClassCode", klass == null ? "" : klass.getString("ClassCode"));
        post.put("ClassName", klass == null ? "" : klass.getString("ClassName"));
        post.put("PhotoUrl", photos == null ? "" : photos);
        // a writer muted by UpdateUserAudit (GrowState 1) posts for review (State 1), the others publish (2)
        post.put("State", call.num("isBatchUpload", 0) == 1 && call.num("uploadCount", 0) > 0 ? -2 : user.getIntValue("GrowState") == 1 ? 1 : 2);
        post.put("UploadCount", call.num("uploadCount", 0));
        post.put("Share", call.str("share"));
        post.put("RewardsStartCount", call.num("rewardsStartCount", 0));
        post.put("From", "1");
        post.put("CreateDate", now());
        post.put("SendDate", now());
        post.put("PublishUserId", empty(call.str("publishUserId")) ? user.getString("UserId") : call.str("publishUserId"));
        post.put("VideoUrl", video);
        post.put("VideoCoverUrl", call.str("videocoverurl"));
        post.put("ZanList", new JSONArray());
        post.put("CommentList", new JSONArray());
        server.table("posts").add(post);
        JSONArray ids = new JSONArray();
        ids.add(post.getString("Id"));
        return ids;
    }

    private JSONObject post(String id) {
        JSONObject post = server.find("posts", "Id", id);
        if (post == null || post.getIntValue("State") < 0) {
            throw Call.fail(0, "动态不存在");
        }
        return post;
    }

    /** The post as the viewer sees it (TimeLineItem), its photos including those uploaded for it by the queue. */
    private Object detail(Call call) {
        JSONObject post = post(publishUploaded(call).str("id"));
        String viewer = call.login().getString("userId");
        JSONObject item = (JSONObject) post.clone();
        JSONArray likes = post.getJSONArray("ZanList");
        JSONArray comments = post.getJSONArray("CommentList");
        boolean liked = false;
        for (int i = 0; i < likes.size(); i++) {
            liked |= likes.getJSONObject(i).getString("UserId").equals(viewer);
        }
        JSONArray shown = new JSONArray();
        for (int i = 0; i < Math.min(comments.size(), call.num("Commentcount", 50)); i++) {
            shown.add(comment(comments.getJSONObject(i), post, viewer));
        }
        boolean mine = post.getString("UserId").equals(viewer);
        item.put("PhotoUrl", photos(post));
        item.put("IsZan", liked ? 1 : 0);
        item.put("GoodCount", likes.size());
        item.put("ObjectCount", comments.size());
        item.put("CommentList", shown);
        item.put("IsMy", mine ? 1 : 0);
        item.put("IsCanDelete", mine ? 1 : 0);
        return item;
    }

    /** The post's photos: those sent with it and those the queue uploaded for it (growId), joined by "|". */
    private String photos(JSONObject post) {
        List<String> urls = new ArrayList<>();
        String given = post.getString("PhotoUrl");
        if (!empty(given)) {
            for (String url : given.split("\\|")) {
                urls.add(url);
            }
        }
        for (JSONObject upload : server.rows("uploads")) {
            if (post.getString("Id").equals(upload.getString("growId")) && !urls.contains(upload.getString("Url"))) {
                urls.add(upload.getString("Url"));
            }
        }
        return String.join("|", urls);
    }

    private JSONObject comment(JSONObject comment, JSONObject post, String viewer) {
        JSONObject shown = (JSONObject) comment.clone();
        shown.put("IsCanDetele", viewer != null && (viewer.equals(comment.getString("UserId"))
                || viewer.equals(post.getString("UserId"))) ? 1 : 0);
        return shown;
    }

    /** PageData of Comment: a post's comments, oldest first. */
    private Object comments(Call call) {
        JSONObject post = post(call.str("target"));
        String viewer = call.str("userId");
        JSONArray all = post.getJSONArray("CommentList");
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            list.add(comment(all.getJSONObject(i), post, viewer));
        }
        return page(list, call.num("pageindex", 1), call.num("pagesize", 15));
    }

    /** PageResult of GrowPathMessage: likes and comments on the sender's posts, newest first; reset marks them read. */
    private Object messages(Call call) {
        String userId = call.str("usercode");
        List<Object> list = new ArrayList<>();
        List<JSONObject> rows = server.rows("messages");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject row = rows.get(i);
            if (!row.getString("UserId").equals(userId)) {
                continue;
            }
            if ("yes".equals(call.str("reset"))) {
                row.put("Read", true);
            }
            JSONObject from = server.user(row.getString("FromUserId"));
            JSONObject message = new JSONObject(true);
            message.put("Id", String.valueOf(i + 1));
            message.put("Publisher", row.getString("FromUserId"));
            message.put("PublisherName", from == null ? "" : from.getString("TrueName"));
            message.put("PublisherAvatar", from == null ? "" : from.getString("Avatar"));
            message.put("Content", row.getString("Text"));
            message.put("CreateDate", row.containsKey("Time") ? row.getString("Time") : "");
            JSONObject post = server.find("posts", "Id", row.getString("TargetId"));
            if (post != null) {
                JSONObject target = new JSONObject(true);
                for (String key : new String[]{"Id", "UserId", "Truename", "Context", "Category", "ClassCode", "ClassName", "CreateDate", "PublishUserId"}) {
                    target.put(key, post.get(key));
                }
                target.put("PhotoUrl", photos(post));
                message.put("TargetObject", target);
            }
            list.add(message);
        }
        return page(list, call.num("p", 1), call.num("ps", 15));
    }

    /** UpdatePushMessageState (FileManagementH5Act): the state a user set for one push message kind
     * (messageId) in a school; a later call for the same kind replaces it. */
    private Object pushMessageState(Call call) {
        JSONObject row = null;
        for (JSONObject r : server.rows("pushMessageStates")) {
            if (r.getString("UserId").equals(call.str("userId")) && r.getString("School").equals(call.str("school"))
                    && r.getString("MessageId").equals(call.str("messageId"))) {
                row = r;
            }
        }
        if (row == null) {
            row = new JSONObject(true);
            row.put("UserId", call.str("userId"));
            row.put("School", call.str("school"));
            row.put("MessageId", call.str("messageId"));
            server.table("pushMessageStates").add(row);
        }
        row.put("State", call.num("messageState", 0));
        return "";
    }

    private Object clearMessages(Call call) {
        String userId = call.str("usercode");
        server.table("messages").removeIf(row -> ((JSONObject) row).getString("UserId").equals(userId));
        return "";
    }

    /** IntrgralRankInfo per user of the school: posts, photos, likes received; type 1 = this month;
     * orderKey: the IntegralRankEnum value of the column to sort by (1 posts, 2 photos, 3 likes). */
    private Object ranking(Call call) {
        String school = call.str("schoolCode");
        String month = now().substring(0, 7);
        boolean thisMonth = "1".equals(call.str("type"));
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (JSONObject post : server.rows("posts")) {
            if (!post.getString("SchoolId").equals(school) || post.getIntValue("State") < 0
                    || (thisMonth && !post.getString("CreateDate").startsWith(month))) {
                continue;
            }
            int[] count = counts.computeIfAbsent(post.getString("UserId"), k -> new int[3]);
            String photos = photos(post);
            count[0]++;
            count[1] += photos.isEmpty() ? 0 : photos.split("\\|").length;
            count[2] += post.getJSONArray("ZanList").size();
        }
        int key = Math.max(0, Math.min(2, call.num("orderKey", 1) - 1));
        List<Map.Entry<String, int[]>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue()[key] - a.getValue()[key]);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, int[]> entry : entries) {
            JSONObject user = server.user(entry.getKey());
            JSONObject info = new JSONObject(true);
            info.put("UserId", entry.getKey());
            info.put("TrueName", user == null ? "" : user.getString("TrueName"));
            info.put("Count", String.valueOf(entry.getValue()[0]));
            info.put("PhotoCount", String.valueOf(entry.getValue()[1]));
            info.put("GoodCount", String.valueOf(entry.getValue()[2]));
            list.add(info);
        }
        return list;
    }

    /** GrowFootBean per child of the class: posts of teachers in the class and of the child's parents. */
    private Object statistics(Call call) {
        String classCode = first(call.str("classcode"), call.str("oldclasscode"));
        JSONObject klass = server.find("classes", "ClassCode", classCode);
        JSONArray list = new JSONArray();
        for (JSONObject child : server.rows("users")) {
            if (!"child".equals(child.getString("Role")) || !classCode.equals(child.getString("ClassCode"))) {
                continue;
            }
            int teacher = 0;
            int parent = 0;
            for (JSONObject post : server.rows("posts")) {
                if (post.getIntValue("State") < 0 || !classCode.equals(post.getString("ClassCode"))) {
                    continue;
                }
                JSONObject author = server.user(post.getString("UserId"));
                if (author == null) {
                    continue;
                }
                if (!server.isParent(author)) {
                    teacher++;
                } else if (author.getJSONArray("Children").contains(child.getString("UserId"))) {
                    parent++;
                }
            }
            JSONObject bean = new JSONObject(true);
            bean.put("userId", child.getString("UserId"));
            bean.put("trueName", child.getString("TrueName"));
            bean.put("avatar", child.getString("Avatar"));
            bean.put("teacherCount", teacher);
            bean.put("parentCount", parent);
            bean.put("classCode", classCode);
            bean.put("className", klass == null ? "" : klass.getString("ClassName"));
            bean.put("oldClassCode", classCode);
            bean.put("userAccountType", 1);
            bean.put("familyUserId", child.getString("UserId"));
            list.add(bean);
        }
        return list;
    }

    /** Reminds the parents of the listed children ("|"-joined user ids) to post: one feed message each. */
    private Object remind(Call call) {
        String list = call.str("userList");
        if (empty(list)) {
            throw Call.fail(0, "没有需要提醒的家长");
        }
        int sent = 0;
        for (String childId : list.split("[|,]")) {
            for (JSONObject parent : server.rows("users")) {
                if (server.isParent(parent) && parent.getJSONArray("Children").contains(childId)) {
                    JSONObject row = new JSONObject(true);
                    row.put("UserId", parent.getString("UserId"));
                    row.put("FromUserId", call.str("loginUserId"));
                    row.put("Text", "提醒您记录孩子的成长足迹");
                    row.put("Read", false);
                    row.put("Time", now());
                    server.table("growNotices").add(row);
                    sent++;
                }
            }
        }
        return String.valueOf(sent);
    }

    /** GrowPathClassList of the sender's school (Code, Name). */
    private Object classes(Call call) {
        String school = first(call.str("School"), call.str("school"));
        JSONArray list = new JSONArray();
        for (JSONObject klass : server.rows("classes")) {
            if (klass.getString("SchoolCode").equals(school)) {
                JSONObject row = new JSONObject(true);
                row.put("Code", klass.getString("ClassCode"));
                row.put("Name", klass.getString("ClassName"));
                list.add(row);
            }
        }
        return list;
    }

    /** SingleClassPersonal rows: the children of a class. */
    private Object classUsers(Call call) {
        String classCode = first(call.str("Classcode"), call.str("classcode"));
        JSONObject klass = server.find("classes", "ClassCode", classCode);
        JSONArray list = new JSONArray();
        for (JSONObject child : server.rows("users")) {
            if ("child".equals(child.getString("Role")) && child.getString("ClassCode").equals(classCode)) {
                JSONObject row = new JSONObject(true);
                row.put("UserCode", child.getString("UserId"));
                row.put("TrueName", child.getString("TrueName"));
                row.put("Avatar", child.getString("Avatar"));
                row.put("ClassCode", classCode);
                row.put("ClassName", klass == null ? "" : klass.getString("ClassName"));
                row.put("School", child.getString("SchoolCode"));
                list.add(row);
            }
        }
        return list;
    }

    /** A page of rows in the PageResult shape (List, PageIndex, TotalPage, TotalItemCount). */
    static JSONObject page(List<Object> rows, int index, int size) {
        index = Math.max(1, index);
        size = Math.max(1, size);
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            list.add(rows.get(i));
        }
        JSONObject page = new JSONObject(true);
        page.put("List", list);
        page.put("PageIndex", index);
        page.put("TotalPage", (rows.size() + size - 1) / size);
        page.put("TotalItemCount", rows.size());
        return page;
    }

    static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String first(String text, String fallback) {
        if (empty(text)) {
            return fallback;
        }
        return text.split(",")[0];
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
