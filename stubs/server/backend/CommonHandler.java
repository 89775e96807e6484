/* Backend replacement (stubs/server): commands of the common module (modules/common/cache/CommonApi) that
 * the start chain sends: GetAppFunctionModuleList, GetGotoPayUrl, UpdateHeartbeatStatus, GetAppVersion,
 * SyncKunPengBuryingPoint; and UpdateMasterUserRelationship (the parent-role question); GetHeartbeatStatus (the
 * online state that the heartbeat polls). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class CommonHandler implements Handler {

    private final BackendServer server;

    public CommonHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetAppFunctionModuleList", this::functionModules);
        commands.put("GetGotoPayUrl", this::payUrl);
        commands.put("UpdateHeartbeatStatus", this::heartbeat);
        commands.put("GetHeartbeatStatus", this::heartbeatStatus);
        commands.put("GetAppVersion", this::appVersion);
        commands.put("SyncKunPengBuryingPoint", this::buryingPoint);
        commands.put("UpdateMasterUserRelationship", this::masterRelationship);
    }

    /** A parent states being the child's dad ("02") or mum ("03"). */
    private Object masterRelationship(Call call) {
        JSONObject user = server.user(call.str("userId"));
        if (user == null || !server.isParent(user)) {
            throw Call.fail(0, "用户不存在");
        }
        if (!"02".equals(call.str("role")) && !"03".equals(call.str("role"))) {
            throw Call.fail(0, "角色错误");
        }
        user.put("Relationship", "02".equals(call.str("role")) ? "爸爸" : "妈妈");
        return "";
    }

    /** AppPermissionRootInfo: the views of the sender's role, each with its modules by block. */
    private Object functionModules(Call call) {
        JSONObject user = call.loginUser();
        JSONArray views = new JSONArray();
        int viewOrder = 0;
        for (Object v : server.section("views").getJSONArray(server.isParent(user) ? "parent" : "teacher")) {
            JSONObject seed = (JSONObject) v;
            JSONArray modules = new JSONArray();
            JSONArray blocks = seed.getJSONArray("Blocks");
            for (int block = 0; block < blocks.size(); block++) {
                for (Object id : blocks.getJSONArray(block)) {
                    JSONObject module = new JSONObject(true);
                    module.put("Id", id);
                    module.put("Name", server.find("modules", "Id", id).getString("Name"));
                    module.put("Order", modules.size() + 1);
                    module.put("BlockIndex", block);
                    module.put("FunctionList", new JSONArray());
                    modules.add(module);
                }
            }
            JSONObject view = new JSONObject(true);
            view.put("Id", seed.getIntValue("Id"));
            view.put("Name", seed.getString("Name"));
            view.put("Order", ++viewOrder);
            view.put("ShowType", 0);
            view.put("ModuleList", modules);
            views.add(view);
        }
        JSONObject root = new JSONObject();
        root.put("ViewList", views);
        return root;
    }

    /** The pay page of this server for the user. */
    private Object payUrl(Call call) {
        String userId = call.str("userId");
        if (server.user(userId) == null) {
            throw Call.fail(0, "用户不存在");
        }
        return server.pageUrl("pay", "userId=" + userId + "&school=" + call.str("school"));
    }

    /** Online state per user: the new identity as given, the old one offline. */
    private Object heartbeat(Call call) {
        online(call.str("oldUserId"), call.num("oldIsOnline", 0), null);
        online(call.str("userId"), call.num("isOnline", 0), call.str("uuid"));
        return "";
    }

    /**
     * The sender's online state (MainPresenter.onOnlineState): 1 online; -2 offline, the account went online on
     * another device (uuid) since; -4 closed ("IsClose" 1 on the user); -3 the user does not exist.
     */
    private Object heartbeatStatus(Call call) {
        JSONObject user = server.user(call.str("userId"));
        if (user == null) {
            return "-3";
        }
        if (user.getIntValue("IsClose") == 1) {
            return "-4";
        }
        JSONObject row = server.find("online", "userId", call.str("userId"));
        boolean elsewhere = row != null && row.getIntValue("isOnline") == 1 && row.getString("uuid") != null
                && !row.getString("uuid").equals(call.str("uuid"));
        return elsewhere ? "-2" : "1";
    }

    private void online(String userId, int isOnline, String uuid) {
        if (userId == null || userId.isEmpty() || server.user(userId) == null) {
            return;
        }
        JSONObject row = server.find("online", "userId", userId);
        if (row == null) {
            row = new JSONObject();
            row.put("userId", userId);
            server.table("online").add(row);
        }
        row.put("isOnline", isOnline);
        if (isOnline == 1 && uuid != null) {
            row.put("uuid", uuid);
        }
        row.put("time", System.currentTimeMillis());
    }

    /** The latest version for the device: Versioncode, Version, Description, Url, IsReq. */
    private Object appVersion(Call call) {
        JSONObject version = (JSONObject) server.section("appVersion").clone();
        version.put("Url", server.pageUrl("download", "device=" + call.str("device") + "&appsource=" + call.str("appsource")));
        return version;
    }

    /** Counts the usage event of the sender. */
    private Object buryingPoint(Call call) {
        JSONObject row = new JSONObject(true);
        row.put("userId", call.login().getString("userId"));
        row.put("loginType", call.str("loginType"));
        row.put("time", System.currentTimeMillis());
        server.table("buryingPoints").add(row);
        return "";
    }
}
