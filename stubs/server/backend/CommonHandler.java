/* Backend replacement (stubs/server): commands of the common module (modules/common/cache/CommonApi) that
 * the start chain sends: GetAppFunctionModuleList, GetGotoPayUrl, UpdateHeartbeatStatus, GetAppVersion,
 * SyncKunPengBuryingPoint; UpdateMasterUserRelationship (the parent-role question); GetHeartbeatStatus (the
 * online state that the heartbeat polls); and those of the data sync service (CoreDataService): SubmitPushValidate
 * (push receipts, table "pushReceipts") and GetUserLazyStatisticsMessageCountList (unread counts per module code);
 * GetEZVIZAccessToken (the video SDK's token) and GetSSTZoneImage (a space's background). */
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
        commands.put("SubmitPushValidate", this::pushReceipt);
        commands.put("GetUserLazyStatisticsMessageCountList", this::unreadCounts);
        commands.put("GetEZVIZAccessToken", this::ezvizToken);
        commands.put("GetSSTZoneImage", this::zoneImage);
    }

    /** The EZVIZ token of the developer account (phone) for the sender's school, which must hold EZVIZ cameras
     * (Company 2): issued once and kept in "ezvizTokens" (phone, School, AccessToken, UserId). */
    private Object ezvizToken(Call call) {
        String school = call.loginUser().getString("SchoolCode");
        if (server.rows("cameras").stream().noneMatch(c -> school.equals(c.getString("School")) && c.getIntValue("Company") == 2)) {
            throw Call.fail(0, "学校未开通萤石视频");
        }
        JSONObject token = null;
        for (JSONObject row : server.rows("ezvizTokens")) {
            if (row.getString("phone").equals(call.str("phone")) && row.getString("School").equals(school)) {
                token = row;
            }
        }
        if (token == null) {
            token = new JSONObject(true);
            token.put("phone", call.str("phone"));
            token.put("School", school);
            token.put("AccessToken", "at." + java.util.UUID.randomUUID().toString().replace("-", ""));
            token.put("UserId", call.str("phone") + "@" + school);
            server.table("ezvizTokens").add(token);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("AccessToken", token.getString("AccessToken"));
        answer.put("UserId", token.getString("UserId"));
        return answer;
    }

    /** Zone: the background of a space (zoneType "0" a user's own, zoneCode the user), kept in "zones" (ZoneType,
     * ZoneCode, ZoneBGImgUrl); a space without one has an empty url. */
    private Object zoneImage(Call call) {
        JSONObject zone = new JSONObject(true);
        zone.put("SchoolCode", call.str("schoolCode"));
        zone.put("ZoneType", call.str("zoneType"));
        zone.put("ZoneCode", call.str("zoneCode"));
        zone.put("ZoneBGImgUrl", "");
        for (JSONObject row : server.rows("zones")) {
            if (row.getString("ZoneType").equals(call.str("zoneType")) && row.getString("ZoneCode").equals(call.str("zoneCode"))) {
                zone.put("ZoneBGImgUrl", row.getString("ZoneBGImgUrl"));
            }
        }
        return zone;
    }

    /** The device confirms a push message that it received. */
    private Object pushReceipt(Call call) {
        if (server.user(call.str("userId")) == null) {
            throw Call.fail(0, "用户不存在");
        }
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"userId", "school", "msgId", "PushTime", "device"}) {
            row.put(key, call.str(key));
        }
        server.table("pushReceipts").add(row);
        return "";
    }

    /**
     * List<UnreadRemind> for the asked module codes ("7|8"): the recipes of the school (7) and the week plans of the
     * class (8) that others published after lastVisitDate (ms, 0 = ever); other modules keep no such state here (0).
     */
    private Object unreadCounts(Call call) {
        String since = AttendanceHandler.format(new java.util.Date(PlanHandler.isEmpty(call.str("lastVisitDate")) ? 0L : Long.parseLong(call.str("lastVisitDate").trim())), "yyyy-MM-dd HH:mm:ss");
        String now = AttendanceHandler.format(new java.util.Date(), "yyyy-MM-dd HH:mm:ss");
        JSONArray list = new JSONArray();
        for (String code : String.valueOf(call.str("appcode")).split("\\|")) {
            if (code.trim().isEmpty()) {
                continue;
            }
            int unread = 0;
            if (code.trim().equals("8")) {
                for (JSONObject plan : server.rows("plans")) {
                    if (plan.getString("classCode").equals(call.str("classcode")) && !plan.getString("userId").equals(call.str("userId"))
                            && plan.getString("createDate").compareTo(since) > 0) {
                        unread++;
                    }
                }
            } else if (code.trim().equals("7")) {
                for (JSONObject recipe : server.rows("recipes")) {
                    if (recipe.getString("School").equals(call.str("school")) && !recipe.getString("UserId").equals(call.str("userId"))
                            && recipe.getString("SendDate").compareTo(since) > 0 && recipe.getString("SendDate").compareTo(now) <= 0) {
                        unread++;
                    }
                }
            }
            JSONObject remind = new JSONObject(true);
            remind.put("AppId", Integer.parseInt(code.trim()));
            remind.put("ReadCount", 0);
            remind.put("UnReadCount", unread);
            list.add(remind);
        }
        return list;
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
