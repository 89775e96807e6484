/* Backend replacement (stubs/server): commands of the notice module (modules/notice/api/NoticeRequest) and the
 * comments on notices (CommonApi GetCommentList / AddComment / RemoveComment with category NOTICE; other
 * categories go on to the handler registered before this one). State: table "notices" (NoteID, NewNoteId,
 * sender, text, images, MustSign, Receivers: one row per receiving account with Read / Signed) and table
 * "noticeComments". Every list, count and read / sign state is computed per viewer from these rows. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NoticeHandler implements Handler {

    /** CategoryEnum.NOTICE: the comment category the notice detail sends (Notice.XVBaseCategory). */
    static final int CATEGORY = 1;

    private final BackendServer server;
    private int nextId = 1;

    public NoticeHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetUserSendAndRecivedNoteList", this::list);
        commands.put("GetNoteInfo", this::info);
        commands.put("AddUserNoteView", this::sign);
        commands.put("AddNoteViewState", this::read);
        commands.put("SendNote", this::send);
        commands.put("GetNoteGroupUserList", this::receivers);
        commands.put("AddNoteUserMustSignTx", this::remind);
        Command comments = commands.get("GetCommentList"), add = commands.get("AddComment"), remove = commands.get("RemoveComment");
        commands.put("GetCommentList", call -> call.num("category", -1) == CATEGORY || other(comments) ? comments(call) : comments.run(call));
        commands.put("AddComment", call -> call.num("category", -1) == CATEGORY || other(add) ? addComment(call) : add.run(call));
        commands.put("RemoveComment", call -> isNoticeComment(call.str("id")) || other(remove) ? removeComment(call) : remove.run(call));
    }

    private static boolean other(Command command) {
        return command == null;
    }

    // ---- notices -------------------------------------------------------------------------------

    /** The account a request comes from: user id and, for a parent, the child chosen at login. */
    private static String[] viewer(Call call, String userKey) {
        String user = call.str(userKey) != null ? call.str(userKey) : call.login().getString("userId");
        String child = call.str("studentUserId") != null ? call.str("studentUserId") : call.login().getString("studentUserId");
        return new String[]{user, child == null ? "" : child};
    }

    private JSONObject receiver(JSONObject notice, String[] viewer) {
        for (Object o : notice.getJSONArray("Receivers")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("UserId").equals(viewer[0]) && (viewer[1].isEmpty() || r.getString("StudentUserId").isEmpty()
                    || r.getString("StudentUserId").equals(viewer[1]))) {
                return r;
            }
        }
        return null;
    }

    private JSONObject notice(Object id) {
        JSONObject notice = server.find("notices", "NewNoteId", id);
        if (notice == null) {
            notice = server.find("notices", "NoteID", id);
        }
        if (notice == null) {
            throw Call.fail(0, "通知不存在");
        }
        return notice;
    }

    /** The Notice the app reads, as the viewer sees it (own read / sign state, counts). */
    private JSONObject view(JSONObject notice, String[] viewer) {
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"NoteID", "NewNoteId", "GroupId", "GroupName", "SenderUserMail", "SendTrueName", "SendAvater",
                "Title", "Context", "FileUrl", "SendDate", "AcceptNames", "AcceptMailS"}) {
            v.put(key, notice.get(key));
        }
        boolean mustSign = notice.getIntValue("MustSign") == 1;
        JSONArray receivers = notice.getJSONArray("Receivers");
        int done = 0;
        for (Object o : receivers) {
            done += ((JSONObject) o).getIntValue(mustSign ? "Signed" : "Read");
        }
        JSONObject me = receiver(notice, viewer);
        boolean sender = notice.getString("SenderUserId").equals(viewer[0]);
        v.put("IsOur", sender ? 1 : 0);
        v.put("IsViewNote", sender || me != null && me.getIntValue("Read") == 1 ? 1 : 0);
        v.put("UserMustSign", !mustSign ? 0 : me != null && !sender ? (me.getIntValue("Signed") == 1 ? 2 : 1) : 1);
        v.put("TotalUserCount", receivers.size());
        v.put("TotalViewUserCount", done);
        v.put("NoReadCount", receivers.size() - done);
        v.put("XVBaseCategory", CATEGORY);
        v.put("GrowingCategory", 0);
        return v;
    }

    /** A page of the viewer's notices, newest first: cmd "send" = sent box, "accept" = received, "" = both. */
    private Object list(Call call) {
        String[] viewer = viewer(call, "usercode");
        String box = call.str("cmd") == null ? "" : call.str("cmd");
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject notice : server.rows("notices")) {
            boolean sent = notice.getString("SenderUserId").equals(viewer[0]);
            boolean received = receiver(notice, viewer) != null;
            if (box.equals("send") ? sent : box.equals("accept") ? received : sent || received) {
                matched.add(notice);
            }
        }
        matched.sort((a, b) -> b.getString("SendDate").compareTo(a.getString("SendDate")));
        int size = Math.max(1, call.num("ps", 15));
        int index = Math.max(1, call.num("p", 1));
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(matched.size(), index * size); i++) {
            list.add(view(matched.get(i), viewer));
        }
        JSONObject page = new JSONObject(true);
        page.put("List", list);
        page.put("PageIndex", index);
        page.put("TotalPage", (matched.size() + size - 1) / size);
        page.put("TotalItemCount", matched.size());
        return page;
    }

    private Object info(Call call) {
        return view(notice(call.str("noteid")), viewer(call, "user"));
    }

    /** Marks the notice read for the sender of the request (oldNoteId = NoteID). */
    private Object read(Call call) {
        JSONObject notice = notice(call.str("oldNoteId"));
        JSONObject me = receiver(notice, viewer(call, "userId"));
        if (me != null) {
            me.put("Read", 1);
        }
        return "";
    }

    /** AddUserNoteView: the viewer has seen the notice; on a notice that must be signed this is the signature. */
    private Object sign(Call call) {
        JSONObject notice = notice(call.str("noteid"));
        JSONObject me = receiver(notice, viewer(call, "vuser"));
        if (me == null) {
            throw Call.fail(0, "不是该通知的接收人");
        }
        me.put("Read", 1);
        if (notice.getIntValue("MustSign") == 1) {
            me.put("Signed", 1);
            me.put("SignDate", now());
        }
        return "";
    }

    /** SendNote: the receivers are the parents of the chosen classes' children (one per child), the staff of the
     * chosen departments (D1 all staff, R1 head teachers, R2 other teachers) and the chosen mail names. */
    private Object send(Call call) {
        JSONObject user = server.user(call.str("usercode"));
        if (user == null) {
            throw Call.fail(0, "用户不存在");
        }
        String content = call.str("context");
        if (content == null || content.trim().isEmpty()) {
            throw Call.fail(0, "通知内容不能为空");
        }
        JSONArray receivers = new JSONArray();
        List<String> names = new ArrayList<>();
        for (String code : codes(call.str("classcodelist"))) {
            JSONObject klass = server.find("classes", "ClassCode", code);
            if (klass == null) {
                throw Call.fail(0, "班级不存在：" + code);
            }
            names.add(klass.getString("ClassName"));
            for (JSONObject parent : server.rows("users")) {
                if (server.isParent(parent)) {
                    for (Object childId : parent.getJSONArray("Children")) {
                        if (code.equals(server.user((String) childId).getString("ClassCode"))) {
                            add(receivers, parent, (String) childId, code);
                        }
                    }
                }
            }
        }
        List<String> depts = codes(call.str("deptcodelist"));
        depts.addAll(codes(call.str("cdeptcodelist")));
        for (String code : depts) {
            names.add(code.equals("R1") ? "班主任" : code.equals("R2") ? "教师" : "教职工");
            for (JSONObject staff : server.rows("users")) {
                if ("teacher".equals(staff.getString("Role")) && (code.equals("R1") ? staff.getIntValue("IsBanzhuren") == 1
                        : !code.equals("R2") || staff.getIntValue("IsBanzhuren") != 1)) {
                    add(receivers, staff, "", staff.getString("ClassCode"));
                }
            }
        }
        for (String mail : codes(call.str("maillist"))) {
            JSONObject person = server.userByLogin(mail);
            if (person == null) {
                person = server.user(mail);
            }
            if (person == null) {
                throw Call.fail(0, "接收人不存在：" + mail);
            }
            names.add(person.getString("TrueName"));
            if (server.isParent(person)) {
                for (Object childId : person.getJSONArray("Children")) {
                    add(receivers, person, (String) childId, server.user((String) childId).getString("ClassCode"));
                }
            } else {
                add(receivers, person, "", person.getString("ClassCode"));
            }
        }
        receivers.removeIf(r -> ((JSONObject) r).getString("UserId").equals(user.getString("UserId")));
        if (receivers.isEmpty()) {
            throw Call.fail(0, "请选择接收人");
        }
        long id = 1000 + nextId++;
        JSONObject notice = new JSONObject(true);
        notice.put("NoteID", id);
        notice.put("NewNoteId", "N" + id);
        notice.put("GroupId", "G" + id);
        notice.put("GroupName", call.str("title"));
        notice.put("School", call.str("school"));
        notice.put("SenderUserId", user.getString("UserId"));
        notice.put("SenderUserMail", user.getString("MailNum"));
        notice.put("SendTrueName", user.getString("TrueName"));
        notice.put("SendAvater", user.getString("Avatar"));
        notice.put("Title", call.str("title"));
        notice.put("Context", content);
        notice.put("FileUrl", call.str("photourls") == null ? "" : call.str("photourls"));
        notice.put("SendDate", now());
        notice.put("MustSign", "1".equals(call.str("userMustSign")) ? 1 : 0);
        notice.put("Important", call.str("important"));
        notice.put("AcceptNames", String.join(",", names));
        notice.put("AcceptMailS", call.str("maillist"));
        notice.put("Receivers", receivers);
        server.table("notices").add(notice);
        return view(notice, new String[]{user.getString("UserId"), ""});
    }

    private void add(JSONArray receivers, JSONObject user, String childId, String classCode) {
        for (Object o : receivers) {
            JSONObject r = (JSONObject) o;
            if (r.getString("UserId").equals(user.getString("UserId")) && r.getString("StudentUserId").equals(childId)) {
                return;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("UserId", user.getString("UserId"));
        r.put("StudentUserId", childId);
        r.put("ClassCode", classCode);
        r.put("Read", 0);
        r.put("Signed", 0);
        r.put("Reminded", 0);
        receivers.add(r);
    }

    private static List<String> codes(String joined) {
        List<String> codes = new ArrayList<>();
        if (joined != null) {
            for (String code : joined.split("[|,]")) {
                if (!code.trim().isEmpty() && !code.trim().equals("null")) {
                    codes.add(code.trim());
                }
            }
        }
        return codes;
    }

    /** The receivers of a notice in one state (notestate 1 read / signed, 2 not yet, 3 no app installed: never logged in, no push token),
     * optionally of one class (group); only its sender may ask. */
    private Object receivers(Call call) {
        JSONObject notice = notice(call.str("noteid"));
        if (!notice.getString("SenderUserId").equals(call.str("user"))) {
            throw Call.fail(0, "只有发送人可以查看");
        }
        String key = notice.getIntValue("MustSign") == 1 ? "Signed" : "Read";
        int state = call.num("notestate", 1);
        String group = call.str("group");
        List<JSONObject> matched = new ArrayList<>();
        for (Object o : notice.getJSONArray("Receivers")) {
            JSONObject r = (JSONObject) o;
            boolean inState = state == 1 ? r.getIntValue(key) == 1 : state == 2 ? r.getIntValue(key) == 0
                    : state == 3 && server.find("pushTokens", "user", r.getString("UserId")) == null;
            if (inState && (group == null || group.isEmpty() || group.equals(notice.getString("GroupId")) || group.equals(r.getString("ClassCode")))) {
                matched.add(r);
            }
        }
        int size = Math.max(1, call.num("ps", 20));
        int index = Math.max(1, call.num("p", 1));
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(matched.size(), index * size); i++) {
            JSONObject r = matched.get(i);
            JSONObject person = server.user(r.getString("UserId"));
            JSONObject child = r.getString("StudentUserId").isEmpty() ? null : server.user(r.getString("StudentUserId"));
            JSONObject e = new JSONObject(true);
            e.put("UserCode", person.getString("UserId"));
            e.put("TrueName", child != null ? child.getString("TrueName") + person.getString("Relationship") : person.getString("TrueName"));
            e.put("Name", person.getString("TrueName"));
            e.put("Avatar", person.getString("Avatar"));
            e.put("MailNumber", person.getString("MailNum"));
            e.put("Movetel", person.getString("Mobile"));
            e.put("ClassCode", r.getString("ClassCode"));
            JSONObject klass = server.find("classes", "ClassCode", r.getString("ClassCode"));
            e.put("ClassName", klass != null ? klass.getString("ClassName") : "");
            e.put("StudentUserId", r.getString("StudentUserId"));
            e.put("UserAccountType", child != null ? 1 : 0);
            list.add(e);
        }
        JSONObject page = new JSONObject(true);
        page.put("List", list);
        page.put("PageIndex", index);
        page.put("TotalPage", (matched.size() + size - 1) / size);
        page.put("TotalItemCount", matched.size());
        return page;
    }

    /** Reminds the receivers who have not signed (or read) yet; answers how many were reminded. */
    private Object remind(Call call) {
        JSONObject notice = notice(call.str("noteid"));
        if (!notice.getString("SenderUserId").equals(call.str("user"))) {
            throw Call.fail(0, "只有发送人可以提醒");
        }
        String key = notice.getIntValue("MustSign") == 1 ? "Signed" : "Read";
        int count = 0;
        for (Object o : notice.getJSONArray("Receivers")) {
            JSONObject r = (JSONObject) o;
            if (r.getIntValue(key) == 0) {
                r.put("Reminded", r.getIntValue("Reminded") + 1);
                count++;
            }
        }
        return String.valueOf(count);
    }

    // ---- comments on notices -------------------------------------------------------------------

    private boolean isNoticeComment(String id) {
        return id != null && server.find("noticeComments", "Id", id) != null;
    }

    private Object comments(Call call) {
        notice(call.str("target"));
        String viewer = call.str("userId");
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject c : server.rows("noticeComments")) {
            if (c.getString("Target").equals(call.str("target"))) {
                matched.add(c);
            }
        }
        int size = Math.max(1, call.num("pagesize", 20));
        int index = Math.max(1, call.num("pageindex", 1));
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(matched.size(), index * size); i++) {
            JSONObject c = (JSONObject) matched.get(i).clone();
            c.put("IsCanDetele", c.getString("UserId").equals(viewer) ? 1 : 0);
            list.add(c);
        }
        JSONObject page = new JSONObject(true);
        page.put("List", list);
        page.put("PageIndex", index);
        page.put("TotalPage", (matched.size() + size - 1) / size);
        page.put("TotalItemCount", matched.size());
        return page;
    }

    private Object addComment(Call call) {
        JSONObject notice = notice(call.str("target"));
        JSONObject user = server.user(call.str("userid"));
        if (user == null) {
            throw Call.fail(0, "用户不存在");
        }
        String content = call.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw Call.fail(0, "评论内容不能为空");
        }
        JSONObject c = new JSONObject(true);
        c.put("Id", "nc" + (nextId++));
        c.put("Target", notice.getString("NewNoteId"));
        c.put("UserId", user.getString("UserId"));
        c.put("TrueName", user.getString("TrueName") + (server.isParent(user) ? user.getString("Relationship") : ""));
        c.put("UserAvatar", user.getString("Avatar"));
        c.put("UserAccountType", call.num("userAccountType", 0));
        c.put("FamilyUserId", call.str("studentUserId"));
        String target = call.str("targetuserid");
        if (target != null && !target.isEmpty() && server.user(target) != null) {
            c.put("TargetUserId", target);
            c.put("TargetUserName", server.user(target).getString("TrueName"));
        }
        c.put("Context", content);
        c.put("CreateDate", now());
        server.table("noticeComments").add(c);
        return c.getString("Id");
    }

    /** Removes a comment: its writer or the notice's sender may. */
    private Object removeComment(Call call) {
        JSONObject c = server.find("noticeComments", "Id", call.str("id"));
        if (c == null) {
            throw Call.fail(0, "评论不存在");
        }
        String sender = call.login().getString("userId");
        if (!c.getString("UserId").equals(sender) && !notice(c.getString("Target")).getString("SenderUserId").equals(sender)) {
            throw Call.fail(0, "无权删除该评论");
        }
        server.table("noticeComments").remove(c);
        return "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
