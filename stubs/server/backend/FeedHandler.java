/* Backend replacement (stubs/server): commands of the Home feed and the user timeline (GrowingApi, and the
 * likes and comments of CommonApi): GetGrowingListForSchoolV2, GetGrowingListV2, AddPraised, RemovePraised,
 * AddComment, RemoveComment, RemoveGrowing, UpdateGrowing, AddGrowing2, UserActiveList, GetUserPushMessage,
 * IsSign, AddSign; the scan-to-log-in of the web page (AccountApi): GetQRCodeWebLogin, UpdateQRCodeWebLogin.
 * Posts live in the table "posts" (seeded; State 1 pending review, 2 public, -1 hidden, -2 waiting for its uploads);
 * each answer is computed for the sender. A web login waiting for
 * its scan is a row of "webLogins" (Code: the qlc of the page's QR code, State of QrLoginStateEnum), made by
 * the web page. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedHandler implements Handler {

    private final BackendServer server;
    private int nextId = 1;

    public FeedHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetGrowingListForSchoolV2", call -> page(call, true));
        commands.put("GetGrowingListV2", call -> page(call, false));
        commands.put("AddPraised", call -> praise(call, true));
        commands.put("RemovePraised", call -> praise(call, false));
        commands.put("AddComment", this::addComment);
        commands.put("RemoveComment", this::removeComment);
        commands.put("RemoveGrowing", this::removeGrowing);
        commands.put("UpdateGrowing", this::updateGrowing);
        commands.put("AddGrowing2", this::collect);
        commands.put("UserActiveList", this::ads);
        commands.put("GetUserPushMessage", this::pushMessage);
        commands.put("IsSign", call -> signedToday(call.str("userId")) ? "1" : "0");
        commands.put("AddSign", this::addSign);
        commands.put("GetQRCodeWebLogin", this::scanWebLogin);
        commands.put("UpdateQRCodeWebLogin", this::answerWebLogin);
    }

    /** A page of posts (PageResult of TimeLineItem): the school's, a class's or one user's, newest first. */
    private Object page(Call call, boolean school) {
        String viewer = call.login().getString("userId");
        String userId = call.str("Userid");
        int category = call.num("Category", -1);
        int roleFilter = call.num("userType", 0);
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject post : server.rows("posts")) {
            JSONArray recommended = post.getJSONArray("RecommendTo");  // the classes and schools it was recommended to
            boolean inSource = school ? post.getString("SchoolId").equals(call.str("school"))
                    || recommended != null && recommended.contains(call.str("school"))
                    : (userId != null && !userId.isEmpty()) ? userId.equals(post.getString("UserId"))
                    : post.getString("ClassCode").equals(call.str("Classcode"))
                    || recommended != null && recommended.contains(call.str("Classcode"));
            boolean pending = post.getIntValue("State") == 1;  // 1 审核: seen by its writer and those who may audit it
            if (inSource && post.getIntValue("State") >= 0 && (!pending || post.getString("UserId").equals(viewer) || canAudit(post, viewer))
                    && (category < 0 || post.getIntValue("Category") == category)
                    && (roleFilter == 0 || roleFilter == role(post.getString("UserId")))) {
                matched.add(post);
            }
        }
        matched.sort((a, b) -> b.getString("CreateDate").compareTo(a.getString("CreateDate")));
        int size = Math.max(1, call.num("Pagesize", 15));
        int index = Math.max(1, call.num("Pageindex", 1));
        int comments = call.num("Commentcount", 50);
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(matched.size(), index * size); i++) {
            list.add(view(matched.get(i), viewer, comments));
        }
        JSONObject page = new JSONObject(true);
        page.put("List", list);
        page.put("PageIndex", index);
        page.put("TotalPage", (matched.size() + size - 1) / size);
        page.put("TotalItemCount", matched.size());
        return page;
    }

    /** Filter role of a user (TrendsFilterUserType): 2 teacher, 4 parent. */
    private int role(String userId) {
        JSONObject user = server.user(userId);
        return user != null && server.isParent(user) ? 4 : 2;
    }

    /** The post as the viewer sees it: like state, counts, rights, at most `comments` comments. */
    private JSONObject view(JSONObject post, String viewer, int comments) {
        JSONObject item = (JSONObject) post.clone();
        JSONArray likes = post.getJSONArray("ZanList");
        JSONArray all = post.getJSONArray("CommentList");
        JSONArray shown = new JSONArray();
        for (int i = 0; i < Math.min(all.size(), comments); i++) {
            JSONObject comment = (JSONObject) all.getJSONObject(i).clone();
            comment.put("IsCanDetele", viewer != null && (viewer.equals(comment.getString("UserId"))
                    || viewer.equals(post.getString("UserId"))) ? 1 : 0);
            shown.add(comment);
        }
        boolean mine = viewer != null && viewer.equals(post.getString("UserId"));
        item.put("IsZan", indexOf(likes, viewer) >= 0 ? 1 : 0);
        item.put("GoodCount", likes.size());
        item.put("ObjectCount", all.size());
        item.put("CommentList", shown);
        item.put("IsMy", mine ? 1 : 0);
        item.put("IsCanDelete", mine ? 1 : 0);
        item.put("IsCanHidden", mine ? 0 : 1);
        item.put("IsCanAudit", post.getIntValue("State") == 1 && canAudit(post, viewer) ? 1 : 0);
        return item;
    }

    /** The audit right: the head teacher (IsBanzhuren) of the post's class, or identity 1 of its school. */
    private boolean canAudit(JSONObject post, String viewer) {
        JSONObject user = server.user(viewer);
        return user != null && !server.isParent(user) && post.getString("SchoolId").equals(user.getString("SchoolCode"))
                && (user.getIntValue("Identity") == 1 || user.getIntValue("IsBanzhuren") == 1
                && post.getString("ClassCode").equals(user.getString("ClassCode")));
    }

    private JSONObject post(String id) {
        JSONObject post = server.find("posts", "Id", id);
        if (post == null) {
            throw Call.fail(0, "动态不存在");
        }
        return post;
    }

    private static int indexOf(JSONArray rows, String userId) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString("UserId").equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds or removes the sender's like; answers the new like count. */
    private Object praise(Call call, boolean add) {
        JSONObject post = post(call.str("target"));
        JSONObject user = call.loginUser();
        JSONArray likes = post.getJSONArray("ZanList");
        int index = indexOf(likes, user.getString("UserId"));
        if (add && index < 0) {
            JSONObject like = new JSONObject(true);
            like.put("UserId", user.getString("UserId"));
            like.put("TrueName", user.getString("TrueName") + (user.containsKey("Relationship") ? user.getString("Relationship") : ""));
            like.put("UserAccountType", call.num("userAccountType", 0));
            likes.add(0, like);
            notify(post, user, "赞了你的动态");
        } else if (!add && index >= 0) {
            likes.remove(index);
        }
        return String.valueOf(likes.size());
    }

    /** A new comment (optionally a reply) on a post; answers its id. */
    private Object addComment(Call call) {
        JSONObject post = post(call.str("target"));
        JSONObject user = call.loginUser();
        String content = call.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw Call.fail(0, "评论内容不能为空");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("Id", "cm" + (nextId++));
        comment.put("TargetId", post.getString("Id"));
        comment.put("UserId", user.getString("UserId"));
        comment.put("TrueName", user.getString("TrueName"));
        comment.put("UserAvatar", user.getString("Avatar"));
        comment.put("UserAccountType", call.num("userAccountType", 0));
        String target = call.str("targetuserid");
        if (target != null && !target.isEmpty()) {
            comment.put("TargetUserId", target);
            JSONObject targetUser = server.user(target);
            comment.put("targetUserName", targetUser != null ? targetUser.getString("TrueName") : "");
        }
        comment.put("Context", content);
        comment.put("Content", content);
        comment.put("CreateDate", now());
        post.getJSONArray("CommentList").add(comment);
        notify(post, user, "评论了你的动态");
        return comment.getString("Id");
    }

    /** Removes a comment: its writer or the post's owner may. */
    private Object removeComment(Call call) {
        String id = call.str("id");
        String sender = call.login().getString("userId");
        for (JSONObject post : server.rows("posts")) {
            JSONArray comments = post.getJSONArray("CommentList");
            for (int i = 0; i < comments.size(); i++) {
                JSONObject comment = comments.getJSONObject(i);
                if (comment.getString("Id").equals(id)) {
                    if (!comment.getString("UserId").equals(sender) && !post.getString("UserId").equals(sender)) {
                        throw Call.fail(0, "无权删除该评论");
                    }
                    comments.remove(i);
                    return "";
                }
            }
        }
        throw Call.fail(0, "评论不存在");
    }

    /** Deletes a post: its owner or a teacher of the school may. */
    private Object removeGrowing(Call call) {
        JSONObject post = post(call.str("Id"));
        JSONObject user = call.loginUser();
        if (!post.getString("UserId").equals(user.getString("UserId")) && server.isParent(user)) {
            throw Call.fail(0, "无权删除该动态");
        }
        server.table("posts").remove(post);
        return "";
    }

    /** Cmd "audit": Cmdcode "-1" hides the post, "1" approves it (State 2, public). Cmd "recommend" (the share
     * sheet, lower-case fields): cmdcode "1" recommends it to the class classcode, "2" to the sender's school. */
    private Object updateGrowing(Call call) {
        if ("recommend".equals(call.str("cmd"))) {
            JSONObject post = post(call.str("target"));
            String to = "1".equals(call.str("cmdcode")) ? call.str("classcode") : call.loginUser().getString("SchoolCode");
            if (post.getJSONArray("RecommendTo") == null) {
                post.put("RecommendTo", new JSONArray());
            }
            if (!post.getJSONArray("RecommendTo").contains(to)) {
                post.getJSONArray("RecommendTo").add(to);
            }
            return "";
        }
        JSONObject post = post(call.str("Target"));
        if (!"audit".equals(call.str("Cmd"))) {
            throw Call.fail(0, "不支持的操作");
        }
        post.put("State", "-1".equals(call.str("Cmdcode")) ? -1 : 2);
        return "";
    }

    /** Cmd "1" (the post) or "2" (chosen photos, photourl) with growingType 2: the sender collects the post targetId. */
    private Object collect(Call call) {
        JSONObject post = post(call.str("targetId"));
        String userId = call.loginUser().getString("UserId");
        for (JSONObject row : server.rows("collections")) {
            if (row.getString("userId").equals(userId) && row.getString("targetId").equals(post.getString("Id"))) {
                throw Call.fail(0, "已收藏");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("userId", userId);
        row.put("targetId", post.getString("Id"));
        row.put("photos", call.str("photourl"));  // TrendsCollectAct: the chosen photos
        row.put("time", now());
        server.table("collections").add(row);
        return "";
    }

    /** ActorInfoEntity: the ads of the seed for the school (version, list). */
    private Object ads(Call call) {
        JSONObject ads = server.section("ads");
        JSONObject entity = new JSONObject(true);
        entity.put("version", ads.getString("version"));
        entity.put("list", ads.getJSONArray("list"));
        return entity;
    }

    /** UserPushMessage: the sender's unread feed messages, with the latest sender. */
    private Object pushMessage(Call call) {
        String userId = call.str("usercode");
        JSONObject answer = new JSONObject(true);
        int unread = 0;
        for (JSONObject row : server.rows("messages")) {
            if (row.getString("UserId").equals(userId) && !row.getBooleanValue("Read")) {
                unread++;
                JSONObject from = server.user(row.getString("FromUserId"));
                answer.put("UserId", from.getString("UserId"));
                answer.put("Avatar", from.getString("Avatar"));
            }
        }
        answer.put("NoReadMessageCount", unread);
        return answer;
    }

    private void notify(JSONObject post, JSONObject from, String text) {
        if (!post.getString("UserId").equals(from.getString("UserId"))) {
            JSONObject row = new JSONObject(true);
            row.put("UserId", post.getString("UserId"));
            row.put("FromUserId", from.getString("UserId"));
            row.put("TargetId", post.getString("Id"));
            row.put("Text", text);
            row.put("Read", false);
            server.table("messages").add(row);
        }
    }

    private boolean signedToday(String userId) {
        String today = now().substring(0, 10);
        for (JSONObject row : server.rows("signs")) {
            if (row.getString("userId").equals(userId) && row.getString("date").equals(today)) {
                return true;
            }
        }
        return false;
    }

    /** Signs the user in for today (once a day). */
    private Object addSign(Call call) {
        String userId = call.str("userId");
        if (server.user(userId) == null) {
            throw Call.fail(0, "用户不存在");
        }
        if (signedToday(userId)) {
            throw Call.fail(0, "今天已签到");
        }
        JSONObject row = new JSONObject(true);
        row.put("userId", userId);
        row.put("date", now().substring(0, 10));
        server.table("signs").add(row);
        return "1";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The app scanned a web page's QR code: the waiting login is now the sender's (QrLoginInfoAtom). */
    private Object scanWebLogin(Call call) {
        JSONObject user = call.loginUser();
        JSONObject login = server.find("webLogins", "Code", call.str("qrcode"));
        if (login == null || !"Waiting".equals(login.getString("State"))) {
            throw Call.fail(0, "二维码已失效，请刷新网页后重新扫描");
        }
        login.put("State", "ScanComplete");
        login.put("UserIdentity", user.getString("UserId"));
        login.put("UserMobile", user.getString("Mobile"));
        login.put("UpdateTime", now());
        return login;
    }

    /** The sender confirms or cancels the web login that it scanned. */
    private Object answerWebLogin(Call call) {
        JSONObject login = server.find("webLogins", "Code", call.str("qrcode"));
        String state = call.str("state");
        if (login == null || !"ScanComplete".equals(login.getString("State"))
                || !call.loginUser().getString("UserId").equals(login.getString("UserIdentity"))) {
            throw Call.fail(0, "二维码已失效，请刷新网页后重新扫描");
        }
        if (!"Confirm".equals(state) && !"Cancel".equals(state)) {
            throw Call.fail(0, "不支持的操作");
        }
        login.put("State", state);
        login.put("UpdateTime", now());
        return "";
    }
}
