/* Backend replacement (stubs/server): commands of the account module (modules/account/manager/AccountApi)
 * that login and the start chain send: Login, login2, SendVerificationCode, GetVerificationUserList,
 * ChangeAccount, SetUserToken, GetUserConfigInfo, GetAppMenuList; and the account screens' commands: password change
 * and reset, feedback, family members, departments and their people, attendance card, linked accounts. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.elbevik.app.library.network.model.PageResult;

import java.util.Map;

/**
 * Maps each account command name to a handler method in register; the dispatcher then calls the
 * handler with a Call, and the handler reads parameters from it, reads or edits rows of the
 * BackendServer tables (users, family, cards, relations, pushTokens, orders, suggestions,
 * invitations) and returns the reply. A refusal is the result of Call.fail, thrown, so the handler
 * stops at that point. User lookups mostly go through existing, which fails the call on an unknown
 * id. Links between logins are compared through mainId, so an identity id and its owner's UserId
 * count as the same person.
 */
public class AccountHandler implements Handler {

    private final BackendServer server;

    public AccountHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("Login", this::login);
        commands.put("login2", this::loginByCode);
        commands.put("SendVerificationCode", this::sendVerificationCode);
        // GetVerificationUserList shares loginByCode with login2, so both need the phone plus its
        // SMS code and both answer that phone's identities.
        commands.put("GetVerificationUserList", this::loginByCode);
        commands.put("ChangeAccount", this::changeAccount);
        commands.put("SetUserToken", this::setUserToken);
        commands.put("GetUserConfigInfo", this::userConfigInfo);
        commands.put("GetAppMenuList", this::appMenuList);
        commands.put("ResetUserPass", this::resetUserPass);
        commands.put("UpdateUserPassword", this::updateUserPassword);
        commands.put("SendSuggest", this::sendSuggest);
        commands.put("GetFamilyUserList", this::familyUserList);
        commands.put("AddFamilyUser", this::addFamilyUser);
        commands.put("UpdateFamilyUser", this::updateFamilyUser);
        commands.put("RemoveFamilyUser", this::removeFamilyUser);
        commands.put("KaoqingCardList", this::cardList);
        commands.put("UpdateCardActive", this::updateCardActive);
        commands.put("SchoolClassList", this::classList);
        commands.put("SchoolDepathList", this::departmentList);
        commands.put("SchoolCustomDepathList", this::customDepartmentList);
        commands.put("SchoolClassUserList", this::classUserList);
        commands.put("SchoolDepathUserList", this::departmentUserList);
        commands.put("SchoolCustomDepathUserList", this::customDepartmentUserList);
        commands.put("SendYaoqing", this::sendInvite);
        commands.put("UpdateUserAudit", this::updateUserAudit);
        commands.put("CheckRelationUser", this::checkRelationUser);
        commands.put("AddRelationUser", this::addRelationUser);
        commands.put("RemoveRelationUser", this::removeRelationUser);
        commands.put("GetRelationUser4MeList", this::relationUser4MeList);
        commands.put("CreateSSTPayOrder", this::createPayOrder);
        commands.put("PayOrderCallBack", this::payOrderCallBack);
    }

    /**
     * server.user resolves the id; a miss becomes a failed call here, so every caller can use the
     * result without a null check.
     */
    private JSONObject existing(String userId) {
        JSONObject user = server.user(userId);
        if (user == null) {
            throw Call.fail(0, "用户不存在");
        }
        return user;
    }

    /** Password change with the old password (also the weak-password reset of a logged-in account). */
    private Object resetUserPass(Call call) {
        JSONObject user = existing(call.str("username"));
        if (!user.getString("Password").equals(call.str("oldpass"))) {
            throw Call.fail(0, "原密码错误");
        }
        // The old password is checked first, so a wrong old password is reported even when the new
        // one is also too short; a null or 5-character new password fails, 6 characters pass.
        if (call.str("newpass") == null || call.str("newpass").length() < 6) {
            throw Call.fail(0, "新密码至少6位");
        }
        user.put("Password", call.str("newpass"));
        return "";
    }

    /** Forgotten password: the phone's SMS code proves the owner, then the chosen account gets the new password. */
    private Object updateUserPassword(Call call) {
        JSONObject user = existing(call.str("userId"));
        // isDeleteYzm=1 is passed to checkSmsCode as true, anything else or a missing value as
        // false; a bad code and a phone that is not the account's Mobile give the same failure.
        if (!server.checkSmsCode(call.str("tel"), call.str("code"), call.num("isDeleteYzm", 0) == 1)
                || !call.str("tel").equals(user.getString("Mobile"))) {
            throw Call.fail(0, "验证码错误");
        }
        if (call.str("pwd") == null || call.str("pwd").length() < 6) {
            throw Call.fail(0, "新密码至少6位");
        }
        user.put("Password", call.str("pwd"));
        return "";
    }

    private Object sendSuggest(Call call) {
        if (call.str("desc") == null || call.str("desc").trim().isEmpty()) {
            throw Call.fail(0, "请输入反馈内容");
        }
        // JSONObject(true) is fastjson's ordered object, so the row keeps its keys in the order
        // they are put; fields that were not sent are stored as null, and time is in milliseconds.
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"school", "mailnum", "phone", "user", "truename", "desc"}) {
            row.put(key, call.str(key));
        }
        row.put("time", System.currentTimeMillis());
        server.table("suggestions").add(row);
        return "";
    }

    /** The family members of a child; the logged-in parent is the master (manager) of their own entry. */
    private Object familyUserList(Call call) {
        String child = call.str("studentUserId");
        JSONArray list = new JSONArray();
        int manager = 0;
        // Parents are not stored in the family table: each parent whose Children holds the child
        // becomes an IsMaster entry built by family(). For a child with two parents and one added
        // member the List has three entries, the two parents first.
        for (JSONObject parent : server.rows("users")) {
            if (server.isParent(parent) && parent.getJSONArray("Children").contains(child)) {
                JSONObject member = family(parent, child);
                member.put("IsMaster", 1);
                list.add(member);
                // The == compares object identity, so IsManager is 1 only when server.user hands
                // back the same row object the loop holds.
                if (parent == server.user(call.str("userId"))) { // a parent's identity id stands for the parent
                    manager = 1;
                }
            }
        }
        // A missing studentUserId skips the added members entirely, though masters are still
        // matched against a null child.
        for (JSONObject member : server.rows("family")) {
            if (child != null && child.equals(member.getString("StudentUserId"))) {
                list.add(member);
            }
        }
        JSONObject all = new JSONObject(true);
        all.put("IsManager", manager);
        all.put("List", list);
        return all;
    }

    private JSONObject family(JSONObject parent, String child) {
        JSONObject member = new JSONObject(true);
        member.put("Id", parent.getString("UserId"));
        member.put("ParentUserId", parent.getString("UserId"));
        member.put("Tel", parent.getString("Mobile"));
        member.put("Avatar", parent.getString("Avatar"));
        member.put("Relatioship", parent.getString("Relationship"));
        member.put("School", parent.getString("SchoolCode"));
        member.put("StudentUserId", child);
        // existing fails the whole list call when the child id names no user.
        member.put("StudentTrueName", existing(child).getString("TrueName"));
        member.put("Status", 1);
        return member;
    }

    private Object addFamilyUser(Call call) {
        String child = call.str("studentUserId");
        String tel = call.str("tel");
        // The phone must be exactly eleven digits starting with 1; a leading + or a space fails.
        if (tel == null || !tel.matches("1\\d{10}")) {
            throw Call.fail(0, "请输入正确的手机号");
        }
        // familyUserList is run with this same call, so the phone is checked against the parents
        // as well as the members added before.
        for (Object m : ((JSONObject) familyUserList(call)).getJSONArray("List")) {
            if (tel.equals(((JSONObject) m).getString("Tel"))) {
                throw Call.fail(0, "该手机号已是家庭成员");
            }
        }
        JSONObject member = new JSONObject(true);
        // The id counts the table rows: with two members stored, the new one gets F3. A new member
        // starts with IsMaster 0 and Status 0, while parents are listed with Status 1.
        member.put("Id", "F" + (server.table("family").size() + 1));
        member.put("ParentUserId", call.str("userId"));
        member.put("Tel", tel);
        member.put("Pwd", call.str("pwd"));
        member.put("Avatar", call.str("avatar"));
        member.put("Relatioship", call.str("relatioship"));
        member.put("School", call.str("school"));
        member.put("StudentUserId", child);
        member.put("StudentTrueName", existing(child).getString("TrueName"));
        member.put("IsMaster", 0);
        member.put("Status", 0);
        server.table("family").add(member);
        return "";
    }

    private JSONObject familyMember(Call call) {
        for (JSONObject member : server.rows("family")) {
            // Only rows added through AddFamilyUser are searched, so a parent's master entry can
            // be neither updated nor removed. String.valueOf turns a missing studentUserId into
            // the text "null" so equals cannot throw.
            if (call.str("tel") != null && call.str("tel").equals(member.getString("Tel"))
                    && String.valueOf(call.str("studentUserId")).equals(member.getString("StudentUserId"))) {
                return member;
            }
        }
        throw Call.fail(0, "家庭成员不存在");
    }

    private Object updateFamilyUser(Call call) {
        JSONObject member = familyMember(call);
        member.put("Avatar", call.str("avatar"));
        member.put("Relatioship", call.str("relatioship"));
        return "";
    }

    private Object removeFamilyUser(Call call) {
        // familyMember throws before anything is removed when no row matches.
        server.table("family").remove(familyMember(call));
        return "";
    }

    private JSONObject card(String userId) {
        existing(userId);
        // A user without a card row gets one with State 1 and no CardList, stored so later calls
        // see the same row.
        JSONObject card = server.find("cards", "userId", userId);
        if (card == null) {
            card = new JSONObject(true);
            card.put("userId", userId);
            card.put("State", 1);
            server.table("cards").add(card);
        }
        return card;
    }

    private Object cardList(Call call) {
        JSONObject card = new JSONObject(true);
        // card runs twice; for a new row CardList comes back null, since only seeded rows hold
        // card numbers.
        card.put("State", card(call.str("userId")).getIntValue("State"));
        card.put("CardList", card(call.str("userId")).getJSONArray("CardList")); // the card numbers the seed holds
        return card;
    }

    /** The app sends the state the card is to take. */
    private Object updateCardActive(Call call) {
        // A missing state parameter stores 0.
        card(call.str("userId")).put("State", call.num("state", 0));
        return "";
    }

    private static JSONObject department(String code, String name, String parent, int count) {
        JSONObject dept = new JSONObject(true);
        dept.put("Code", code);
        dept.put("Name", name);
        dept.put("ParCode", parent);
        // The member count is sent as a string, not a number.
        dept.put("UserTotalCount", String.valueOf(count));
        return dept;
    }

    private int count(String key, String value, String role) {
        int n = 0;
        for (JSONObject user : server.rows("users")) {
            // value must not be null; a null role counts users of any role.
            if (value.equals(user.getString(key)) && (role == null || role.equals(user.getString("Role")))) {
                n++;
            }
        }
        return n;
    }

    /** The classes of the school (a teacher sees all, a parent their children's classes). */
    private Object classList(Call call) {
        // CommonApi.getGrowPathClassList (attendance home) sends the keys capitalised: Usercode, School
        JSONObject user = existing(call.str("usercode") != null ? call.str("usercode") : call.str("Usercode"));
        String school = call.str("school") != null ? call.str("school") : call.str("School");
        JSONArray list = new JSONArray();
        for (JSONObject klass : server.rows("classes")) {
            // A non-parent sees every class of the school; a parent only classes that hold one of
            // their children. A missing school matches no class, giving an empty list.
            boolean mine = !server.isParent(user) || server.isParent(user) && childrenIn(user, klass.getString("ClassCode"));
            if (klass.getString("SchoolCode").equals(school) && mine) {
                // The class's Grade becomes ParCode, and the count takes every user in the class
                // whatever the role.
                JSONObject dept = department(klass.getString("ClassCode"), klass.getString("ClassName"), klass.getString("Grade"),
                        count("ClassCode", klass.getString("ClassCode"), null));
                for (JSONObject teacher : server.rows("users")) {
                    // Role is not checked, so any user of the class with IsBanzhuren 1 qualifies;
                    // with several, the last one found wins.
                    if (klass.getString("ClassCode").equals(teacher.getString("ClassCode")) && teacher.getIntValue("IsBanzhuren") == 1) {
                        dept.put("BanZhuRen", teacher.getString("TrueName"));
                    }
                }
                list.add(dept);
            }
        }
        return list;
    }

    private boolean childrenIn(JSONObject parent, String classCode) {
        for (Object child : parent.getJSONArray("Children")) {
            // A child id naming no user fails the whole class list through existing.
            if (classCode.equals(existing((String) child).getString("ClassCode"))) {
                return true;
            }
        }
        return false;
    }

    /** Departments of the school: the teachers. */
    private Object departmentList(Call call) {
        JSONArray list = new JSONArray();
        // A single fixed department whatever the call sends, counting every teacher.
        list.add(department("D1", "教职工", "0", count("Role", "teacher", null)));
        return list;
    }

    /** Role groups of the school (head teachers, teachers). */
    private Object customDepartmentList(Call call) {
        JSONArray list = new JSONArray();
        int heads = 0;
        for (JSONObject user : server.rows("users")) {
            if ("teacher".equals(user.getString("Role")) && user.getIntValue("IsBanzhuren") == 1) {
                heads++;
            }
        }
        list.add(department("R1", "班主任", "0", heads));
        // Non-head teachers are all teachers minus heads: 5 teachers with 2 head teachers give R1
        // 2 and R2 3.
        list.add(department("R2", "教师", "0", count("Role", "teacher", null) - heads));
        return list;
    }

    private JSONObject employee(JSONObject user) {
        JSONObject e = new JSONObject(true);
        e.put("UserCode", user.getString("UserId"));
        e.put("TrueName", user.getString("TrueName"));
        e.put("Name", user.getString("TrueName"));
        e.put("Avatar", user.getString("Avatar"));
        e.put("Movetel", user.getString("Mobile"));
        // JzTel starts as the member's own Mobile; for a child it is replaced below by a parent's
        // Mobile, the last parent found winning. Missing GrowState or CommmentState read as 0
        // through getIntValue.
        e.put("JzTel", user.getString("Mobile"));
        e.put("MailNumber", user.getString("MailNum"));
        e.put("ClassCode", user.getString("ClassCode"));
        e.put("TypeName", "teacher".equals(user.getString("Role")) ? "教师" : "child".equals(user.getString("Role")) ? "学生" : "家长");
        e.put("GrowState", user.getIntValue("GrowState"));
        e.put("CommmentState", user.getIntValue("CommmentState"));
        // the app is installed where SetUserToken stored a push token: the member's own, or a parent's for the child
        e.put("IsBindToken", server.find("pushTokens", "user", user.getString("UserId")) != null
                || server.find("pushTokens", "studentUserId", user.getString("UserId")) != null ? 1 : 0);
        if ("child".equals(user.getString("Role"))) {
            e.put("StudentUserId", user.getString("UserId"));
            e.put("UserAccountType", 1);
            for (JSONObject parent : server.rows("users")) {
                if (server.isParent(parent) && parent.getJSONArray("Children").contains(user.getString("UserId"))) {
                    e.put("JzTel", parent.getString("Mobile"));
                }
            }
        }
        return e;
    }

    private Object classUserList(Call call) {
        JSONArray list = new JSONArray();
        for (JSONObject user : server.rows("users")) {
            // Users of every role in the class are listed; a missing Classcode is compared as the
            // text "null".
            if (String.valueOf(call.str("Classcode")).equals(user.getString("ClassCode"))) {
                list.add(employee(user));
            }
        }
        return list;
    }

    private Object departmentUserList(Call call) {
        JSONArray list = new JSONArray();
        for (JSONObject user : server.rows("users")) {
            if ("teacher".equals(user.getString("Role"))) {
                list.add(employee(user));
            }
        }
        return list;
    }

    private Object customDepartmentUserList(Call call) {
        // R1 lists head teachers; any other Deptcode, R2 or not, lists the teachers who are not
        // head teachers.
        int head = "R1".equals(call.str("Deptcode")) ? 1 : 0;
        JSONArray list = new JSONArray();
        for (JSONObject user : server.rows("users")) {
            if ("teacher".equals(user.getString("Role")) && user.getIntValue("IsBanzhuren") == head) {
                list.add(employee(user));
            }
        }
        return list;
    }

    /** An SMS invitation to a member who has not installed the app (recorded, nothing is sent). */
    private Object sendInvite(Call call) {
        existing(call.str("user"));
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"user", "buser", "bmail", "truename", "bschool"}) {
            row.put(key, call.str(key));
        }
        server.table("invitations").add(row);
        return "";
    }

    /** Mutes / unmutes a member's posts (grow) or comments. */
    private Object updateUserAudit(Call call) {
        // The user may be named by id or, failing that, by Mobile; the state stored here is what
        // employee() reports as GrowState or CommmentState.
        JSONObject user = server.user(call.str("user"));
        if (user == null) {
            user = server.find("users", "Mobile", call.str("user"));
        }
        if (user == null) {
            throw Call.fail(0, "用户不存在");
        }
        // cmd "grow" sets GrowState and any other value CommmentState; a missing auditcode stores
        // 0.
        user.put("grow".equals(call.str("cmd")) ? "GrowState" : "CommmentState", call.num("auditcode", 0));
        return "";
    }

    /** The identities of another login (user name + password) that may be linked to the sender. */
    private Object checkRelationUser(Call call) {
        JSONObject other = server.userByLogin(call.str("username"));
        if (other == null || !other.getString("Password").equals(call.str("password"))) {
            throw Call.fail(0, "用户名或密码错误");
        }
        // Comparing main ids stops a parent linking their own login through one of their identity
        // ids.
        if (other.getString("UserId").equals(mainId(call.str("loginuserid")))) {
            throw Call.fail(0, "不能关联自己的账号");
        }
        JSONArray accounts = server.accounts(other);
        // A login with one identity is linked at once (the app then says so); several go through AddRelationUser.
        if (accounts.size() == 1 && relation(call.str("loginuserid"), other.getString("UserId")) == null) {
            // The row stores loginuserid as sent, not its main id; relation() compares through
            // mainId, so either form finds it later. The identities are returned whether or not a
            // link was made.
            server.table("relations").add(new JSONObject(true).fluentPut("userId", call.str("loginuserid")).fluentPut("relationUserId", other.getString("UserId")));
        }
        return accounts;
    }

    /** A link joins two users: a parent's identity ids (one per child) stand for the parent's main UserId, on either side. */
    private String mainId(String userId) {
        return existing(userId).getString("UserId");
    }

    private JSONObject relation(String userId, String relationUserId) {
        for (JSONObject relation : server.rows("relations")) {
            // Direction matters: a row linking b to a does not match relation(a, b), so callers
            // wanting either way ask twice.
            if (mainId(userId).equals(mainId(relation.getString("userId"))) && mainId(relationUserId).equals(mainId(relation.getString("relationUserId")))) {
                return relation;
            }
        }
        return null;
    }

    private Object addRelationUser(Call call) {
        existing(call.str("userId"));
        existing(call.str("relationUserId"));
        if (relation(call.str("userId"), call.str("relationUserId")) != null) {
            throw Call.fail(0, "该账号已关联");
        }
        JSONObject row = new JSONObject(true);
        // Every parameter but loginModel is copied, so the row holds userId and relationUserId as
        // sent, plus whatever else the app sent.
        row.putAll(call.params);
        row.remove("loginModel");
        server.table("relations").add(row);
        return "";
    }

    /** Removes a link either way (my link to them, or their link to me). */
    private Object removeRelationUser(Call call) {
        JSONObject relation = relation(call.str("userId"), call.str("relationUserId"));
        // The second lookup swaps the ids, so the link is found whichever side created it.
        if (relation == null) {
            relation = relation(call.str("relationUserId"), call.str("userId"));
        }
        if (relation == null) {
            throw Call.fail(0, "关联不存在");
        }
        server.table("relations").remove(relation);
        return "";
    }

    /** The people who linked the sender's account, a page of 15. */
    private Object relationUser4MeList(Call call) {
        JSONObject me = existing(call.str("userId"));
        JSONArray all = new JSONArray();
        for (JSONObject relation : server.rows("relations")) {
            // Only rows pointing at me by main id count; the linking user's first identity
            // supplies school and class names.
            if (me.getString("UserId").equals(mainId(relation.getString("relationUserId")))) {
                // The row shows who linked me (WhoLinkMeAdapter: TrueName, Relatioship, school and class); Relation* is me.
                JSONObject other = existing(relation.getString("userId"));
                JSONObject account = server.accounts(other).getJSONObject(0);
                JSONObject row = new JSONObject(true);
                row.put("UserId", other.getString("UserId"));
                row.put("TrueName", other.getString("TrueName"));
                row.put("Tel", other.getString("Mobile"));
                row.put("Relatioship", other.getString("Relationship"));
                row.put("School", other.getString("SchoolCode"));
                row.put("SchoolName", account.getString("SchoolName"));
                row.put("ClassName", account.getString("ClassName"));
                row.put("RelationUserId", me.getString("UserId"));
                row.put("RelationTrueName", me.getString("TrueName"));
                row.put("RelationAccountTel", me.getString("Mobile"));
                row.put("RelationSchool", me.getString("SchoolCode"));
                all.add(row);
            }
        }
        int size = call.num("ps", 15);
        int page = Math.max(1, call.num("p", 1));
        JSONObject result = new JSONObject(true);
        // With 20 rows, ps 15 and p 2 the page is rows 15 to 19 (five rows); p 3 gives an empty
        // list, and p 0 or below is read as 1.
        result.put(PageResult.KEY_LIST, new JSONArray(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
        result.put(PageResult.KEY_PAGE_INDEX, page);
        // Total pages round up: (20 + 14) / 15 = 2.
        result.put(PageResult.KEY_TOTAL_PAGE, (all.size() + size - 1) / size);
        result.put(PageResult.KEY_TOTAL_ITEM_COUNT, all.size());
        return result;
    }

    /**
     * Records an order; no payment provider exists here, so the order stays unpaid. The order carries what PayUtil
     * hands the pay SDK of its form (parts: the package): Alipay's SignString, WeChat's order fields (AliPayOrderInfo,
     * WeixinPayOrderInfo).
     */
    private Object createPayOrder(Call call) {
        existing(call.str("userId"));
        JSONObject order = new JSONObject(true);
        order.putAll(call.params);
        order.remove("loginModel");
        order.put("OrderId", "O" + (server.table("orders").size() + 1));
        order.put("Paid", 0);
        // The signature string joins the order id, the user id and parts, in that order, and goes
        // through BackendServer.md5.
        String sign = BackendServer.md5(order.getString("OrderId") + call.str("userId") + call.str("parts"));
        if ("weixin".equals(call.str("form"))) {
            order.put("AppId", call.str("weixxinappid"));
            order.put("PartnerId", call.str("school"));
            order.put("Prepayid", order.getString("OrderId"));
            order.put("Package", "Sign=WXPay");
            // NonceStr is the first 16 characters of sign; AppId comes from the weixxinappid
            // parameter and PartnerId from school.
            order.put("NonceStr", sign.substring(0, 16));
            order.put("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.put("Sign", sign);
            order.put("IsVip", server.isVip(existing(call.str("userId")).getString("UserId")) ? 1 : 0);
        } else {
            // Any form other than weixin gets the SignString form.
            order.put("SignMethod", "MD5");
            order.put("SignString", "out_trade_no=" + order.getString("OrderId") + "&product_code=" + call.str("parts")
                    + "&buyer_id=" + call.str("userId") + "&sign=" + sign);
        }
        server.table("orders").add(order);
        // The order goes back serialised as JSON text, unlike the handlers here that return the
        // JSONObject itself.
        return order.toJSONString();
    }

    /** After a payment the app asks for the account again: IsVip stays as the server's payment state says. */
    private Object payOrderCallBack(Call call) {
        JSONObject user = existing(call.str("userId"));
        // Nothing in this class marks an order paid, so the identity comes back with whatever VIP
        // state the server already holds.
        return server.accounts(user).getJSONObject(0);
    }

    /** username (phone or mail name) + password → the user's identities. */
    private Object login(Call call) {
        JSONObject user = server.userByLogin(call.str("username"));
        // A user with no Password cannot log in by password, whatever is sent.
        if (user == null || user.getString("Password") == null || !user.getString("Password").equals(call.str("password"))) {
            throw Call.fail(0, "用户名或密码错误");
        }
        return server.accounts(user);
    }

    /** tel + the code SendVerificationCode issued → the identities of that phone. */
    private Object loginByCode(Call call) {
        String tel = call.str("tel");
        // An unregistered phone is refused before the code is checked, so it fails with its own
        // message.
        JSONObject user = server.find("users", "Mobile", tel);
        if (user == null) {
            throw Call.fail(0, "该手机号未注册");
        }
        if (!server.checkSmsCode(tel, call.str("code"), call.num("isDeleteYzm", 0) == 1)) {
            throw Call.fail(0, "验证码错误");
        }
        return server.accounts(user);
    }

    /** Keeps a new code for the phone (nothing is sent) and answers the phone's last four digits. */
    private Object sendVerificationCode(Call call) {
        String tel = call.str("tel");
        if (tel == null || server.find("users", "Mobile", tel) == null) {
            throw Call.fail(0, "该手机号未注册");
        }
        // isSendMsg 0 (SendSmsCodeEnum.UnSend) only checks that the number is registered.
        if (call.num("isSendMsg", 1) == 1) {
            server.issueSmsCode(tel);
        }
        // tel ending in 5678 answers "5678"; a number shorter than four digits is returned whole.
        return tel.substring(Math.max(0, tel.length() - 4));
    }

    /** The identities the login user can switch between, and how many links they have (theirs and to them). */
    private Object changeAccount(Call call) {
        JSONObject user = server.user(call.str("loginUserId"));
        if (user == null) {
            throw Call.fail(0, "用户不存在");
        }
        JSONArray list = server.accounts(user);
        int relations = 0;
        for (JSONObject relation : server.rows("relations")) {
            if (user.getString("UserId").equals(mainId(relation.getString("userId")))) {
                JSONObject other = server.user(relation.getString("relationUserId"));
                if (other != null) {
                    list.addAll(server.accounts(other));
                    relations++;
                }
            } else if (user.getString("UserId").equals(mainId(relation.getString("relationUserId")))) {
                relations++; // someone linked me: AccountManageAct's "who links me" button shows when RelationCount > 0
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("RelationCount", relations);
        info.put("List", list);
        return info;
    }

    /** Stores the push token of the user's device. */
    private Object setUserToken(Call call) {
        String userId = call.str("user");
        if (server.user(userId) == null) {
            throw Call.fail(0, "用户不存在");
        }
        // Rows are found by their user field, which exists only because the params copied in below
        // include it.
        JSONObject row = server.find("pushTokens", "user", userId);
        if (row == null) {
            row = new JSONObject();
            server.table("pushTokens").add(row);
        }
        // Later calls overwrite the keys they resend; keys they leave out keep their earlier
        // values. employee() reads these rows, by user or studentUserId, to set IsBindToken.
        row.putAll(call.params);
        row.remove("loginModel");
        return "";
    }

    /** ConfigInfo: page URLs, heartbeat rate, versions and the identity's Account. */
    private Object userConfigInfo(Call call) {
        JSONObject user = server.user(call.str("userId"));
        if (user == null) {
            throw Call.fail(0, "用户不存在");
        }
        JSONObject config = server.section("config");
        JSONObject urls = new JSONObject(true);
        for (Object page : config.getJSONArray("pages")) {
            // Each page named in the config's pages array gets its URL from server.pageUrl with
            // the identity's UserId as query text.
            urls.put((String) page, server.pageUrl((String) page, "userId=" + user.getString("UserId")));
        }
        JSONObject version = new JSONObject(true);
        version.put("AreaVersion", config.getIntValue("AreaVersion"));
        version.put("CategoryVersion", config.getLongValue("CategoryVersion"));
        JSONObject info = new JSONObject(true);
        info.put("Url", urls);
        info.put("HeartbeatRate", config.getIntValue("HeartbeatRate"));
        info.put("version", version);
        info.put("AreaVersion", config.getIntValue("AreaVersion"));
        // Only a parent's info takes the child named by studentUserId, null when that id is
        // unknown or missing; other roles pass null.
        info.put("UserInfo", server.account(user, server.isParent(user) ? server.user(call.str("studentUserId")) : null));
        info.put("thirdUploadServerType", config.getIntValue("thirdUploadServerType"));
        return info;
    }

    /** The bottom tabs of the user's role. */
    private Object appMenuList(Call call) {
        JSONObject user = server.user(call.str("usercode"));
        if (user == null) {
            throw Call.fail(0, "用户不存在");
        }
        // Every non-parent role, children included, gets the teacher tabs.
        return server.section("navbars").getJSONArray(server.isParent(user) ? "parent" : "teacher");
    }
}
