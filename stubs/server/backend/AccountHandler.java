/* Backend replacement (stubs/server): commands of the account module (modules/account/manager/AccountApi)
 * that login and the start chain send: Login, login2, SendVerificationCode, GetVerificationUserList,
 * ChangeAccount, SetUserToken, GetUserConfigInfo, GetAppMenuList. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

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
        commands.put("GetVerificationUserList", this::loginByCode);
        commands.put("ChangeAccount", this::changeAccount);
        commands.put("SetUserToken", this::setUserToken);
        commands.put("GetUserConfigInfo", this::userConfigInfo);
        commands.put("GetAppMenuList", this::appMenuList);
    }

    /** username (phone or mail name) + password → the user's identities. */
    private Object login(Call call) {
        JSONObject user = server.userByLogin(call.str("username"));
        if (user == null || user.getString("Password") == null || !user.getString("Password").equals(call.str("password"))) {
            throw Call.fail(0, "用户名或密码错误");
        }
        return server.accounts(user);
    }

    /** tel + the code SendVerificationCode issued → the identities of that phone. */
    private Object loginByCode(Call call) {
        String tel = call.str("tel");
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
        server.issueSmsCode(tel);
        return tel.substring(Math.max(0, tel.length() - 4));
    }

    /** The identities the login user can switch between, and how many related accounts they have. */
    private Object changeAccount(Call call) {
        JSONObject user = server.user(call.str("loginUserId"));
        if (user == null) {
            throw Call.fail(0, "用户不存在");
        }
        JSONArray list = server.accounts(user);
        int relations = 0;
        for (JSONObject relation : server.rows("relations")) {
            if (user.getString("UserId").equals(relation.getString("userId"))) {
                JSONObject other = server.user(relation.getString("relationUserId"));
                if (other != null) {
                    list.addAll(server.accounts(other));
                    relations++;
                }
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
        JSONObject row = server.find("pushTokens", "user", userId);
        if (row == null) {
            row = new JSONObject();
            server.table("pushTokens").add(row);
        }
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
        return server.section("navbars").getJSONArray(server.isParent(user) ? "parent" : "teacher");
    }
}
