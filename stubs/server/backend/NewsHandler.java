/* Backend replacement (stubs/server): commands of the school news and activities (modules/news/presenter/NewsApi)
 * and of the campus portal (modules/portal/presenter/PortalApi).
 * State: table "schoolNews" (fields of news/model/Activitis; Type "0" news, "1" activity; Zans: user ids who
 * liked; Comments: fields of common/model/Comment); table "portals" (one row per school: SchoolCode, SchoolName,
 * Description, BgImageUrl, Modules of portal/model/PortalModule); table "portalInforms" (fields of
 * portal/model/PortalInform plus DataId, the module; a single-page module, ModuleType 3, shows its first row);
 * table "portalPhotos" (fields of portal/model/SchoolPhoto plus DataId). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsHandler implements Handler {

    private final BackendServer server;
    private int nextId = 1;

    public NewsHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetSchoolNewsList", this::newsList);
        commands.put("AddSchoolNews", this::addNews);
        commands.put("GetSchoolNewsCommentList", this::commentList);
        commands.put("AddSchoolNewsComment", this::addComment);
        commands.put("ZanSchoolNews", this::zan);
        commands.put("DeleteSchoolNews", this::delete);
        commands.put("GetPortalInfo", this::portal);
        commands.put("GetPortalInformList", this::informList);
        commands.put("GetPortalContent", this::portalContent);
        commands.put("AddPortalInform", this::addInform);
        commands.put("DeletePortalInform", this::deleteInform);
        commands.put("GetPortalPhotoList", this::photoList);
        commands.put("AddPortalPhotos", this::addPhotos);
    }

    /** PageResult<Activitis>: the school's items of one type, newest first, as the sender sees them. */
    private Object newsList(Call call) {
        JSONObject user = call.loginUser();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : server.rows("schoolNews")) {
            if (row.getString("School").equals(user.getString("SchoolCode")) && row.getString("Type").equals(call.str("type"))) {
                rows.add(0, view(row, user));
            }
        }
        return AttendanceHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    private Object addNews(Call call) {
        JSONObject user = call.loginUser();
        if (server.isParent(user)) {
            throw Call.fail(0, "无发布权限");
        }
        if (isEmpty(call.str("title")) || isEmpty(call.str("content"))) {
            throw Call.fail(0, "标题和内容不能为空");
        }
        String now = TimelineHandler.now();
        JSONObject row = new JSONObject(true);
        row.put("Id", "n" + nextId++);
        row.put("School", user.getString("SchoolCode"));
        row.put("Type", "1".equals(call.str("type")) ? "1" : "0");
        for (String key : new String[]{"Title", "Content", "Address", "StartDate", "EndDate", "FileUrl"}) {
            String value = call.str(Character.toLowerCase(key.charAt(0)) + key.substring(1));
            row.put(key, value == null ? "" : value);
        }
        row.put("Username", user.getString("MailNum"));
        row.put("TrueName", user.getString("TrueName"));
        row.put("CreateDate", now);
        row.put("CreateDateString", now);
        row.put("Zans", new JSONArray());
        row.put("Comments", new JSONArray());
        server.table("schoolNews").add(row);
        return view(row, user);
    }

    /** PageResult<Comment>: newest first. */
    private Object commentList(Call call) {
        JSONObject row = item(call);
        List<JSONObject> rows = new ArrayList<>();
        for (Object comment : row.getJSONArray("Comments")) {
            rows.add(0, (JSONObject) comment);
        }
        return AttendanceHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    private Object addComment(Call call) {
        JSONObject user = call.loginUser();
        JSONObject row = item(call);
        if (isEmpty(call.str("content"))) {
            throw Call.fail(0, "评论不能为空");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("Id", row.getString("Id") + "c" + (row.getJSONArray("Comments").size() + 1));
        comment.put("SchoolId", row.getString("School"));
        comment.put("UserId", user.getString("UserId"));
        comment.put("TrueName", user.getString("TrueName"));
        comment.put("TargetId", row.getString("Id"));
        comment.put("Context", call.str("content"));
        comment.put("Content", call.str("content"));
        comment.put("State", 1);
        comment.put("CreateDate", TimelineHandler.now());
        row.getJSONArray("Comments").add(comment);
        return comment;
    }

    /** A second like by the same user changes nothing; the answer is the like count. */
    private Object zan(Call call) {
        JSONObject user = call.loginUser();
        JSONArray zans = item(call).getJSONArray("Zans");
        if (!zans.contains(user.getString("UserId"))) {
            zans.add(user.getString("UserId"));
        }
        return zans.size();
    }

    /** The author or a school manager (identity 1) deletes. */
    private Object delete(Call call) {
        JSONObject user = call.loginUser();
        JSONObject row = item(call);
        if (!user.getString("MailNum").equals(row.getString("Username")) && user.getIntValue("Identity") != 1) {
            throw Call.fail(0, "无删除权限");
        }
        server.table("schoolNews").remove(row);
        return "";
    }

    private Object portal(Call call) {
        JSONObject portal = server.find("portals", "SchoolCode", call.loginUser().getString("SchoolCode"));
        if (portal == null) {
            throw Call.fail(0, "学校未开通门户");
        }
        return portal;
    }

    /** The module (DataId) must be one of the sender's school portal. */
    private JSONObject module(Call call) {
        JSONObject portal = (JSONObject) portal(call);
        for (Object module : portal.getJSONArray("Modules")) {
            if (((JSONObject) module).getString("DataId").equals(call.str("dataId"))) {
                return (JSONObject) module;
            }
        }
        throw Call.fail(0, "模块不存在");
    }

    /** PageResult<PortalInform>: the module's articles, newest first. */
    private Object informList(Call call) {
        String dataId = module(call).getString("DataId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : server.rows("portalInforms")) {
            if (row.getString("DataId").equals(dataId)) {
                rows.add(0, row);
            }
        }
        return AttendanceHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    private Object portalContent(Call call) {
        JSONObject row = server.find("portalInforms", "DataId", module(call).getString("DataId"));
        if (row == null) {
            throw Call.fail(0, "暂无内容");
        }
        return row;
    }

    private Object addInform(Call call) {
        JSONObject user = call.loginUser();
        JSONObject module = module(call);
        if (server.isParent(user)) {
            throw Call.fail(0, "无发布权限");
        }
        if (isEmpty(call.str("title")) || isEmpty(call.str("content"))) {
            throw Call.fail(0, "标题和内容不能为空");
        }
        String now = TimelineHandler.now();
        String images = call.str("imageUrl") == null ? "" : call.str("imageUrl");
        StringBuilder content = new StringBuilder(call.str("content"));
        for (String url : images.split("\\|")) {
            if (!url.isEmpty()) {
                content.append("<img src=\"").append(url).append("\"/>");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("Id", "p" + nextId++);
        row.put("DataId", module.getString("DataId"));
        row.put("Title", call.str("title"));
        row.put("Description", call.str("content").length() > 40 ? call.str("content").substring(0, 40) : call.str("content"));
        row.put("Content", content.toString());
        row.put("ImageUrl", images.split("\\|")[0]);
        row.put("Author", user.getString("TrueName"));
        row.put("ListDate", now);
        row.put("ListDateStr", now.substring(0, 10));
        server.table("portalInforms").add(row);
        return row;
    }

    private Object deleteInform(Call call) {
        JSONObject user = call.loginUser();
        JSONObject row = server.find("portalInforms", "Id", call.str("id"));
        if (row == null) {
            throw Call.fail(0, "内容不存在");
        }
        if (server.isParent(user)) {
            throw Call.fail(0, "无删除权限");
        }
        server.table("portalInforms").remove(row);
        return "";
    }

    private Object photoList(Call call) {
        String dataId = module(call).getString("DataId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : server.rows("portalPhotos")) {
            if (row.getString("DataId").equals(dataId)) {
                rows.add(0, row);
            }
        }
        return AttendanceHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    /** Teachers add uploaded images (urls joined by "|") to the module's photo wall. */
    private Object addPhotos(Call call) {
        JSONObject user = call.loginUser();
        String dataId = module(call).getString("DataId");
        if (server.isParent(user)) {
            throw Call.fail(0, "无上传权限");
        }
        for (String url : String.valueOf(call.str("urls")).split("\\|")) {
            if (!isEmpty(url)) {
                JSONObject photo = new JSONObject(true);
                photo.put("DataId", dataId);
                photo.put("Title", "");
                photo.put("ImageUrl", url);
                photo.put("CreatedDate", TimelineHandler.now());
                server.table("portalPhotos").add(photo);
            }
        }
        return "";
    }

    private JSONObject item(Call call) {
        JSONObject row = server.find("schoolNews", "Id", call.str("id"));
        if (row == null || !row.getString("School").equals(call.loginUser().getString("SchoolCode"))) {
            throw Call.fail(0, "内容不存在");
        }
        return row;
    }

    private static JSONObject view(JSONObject row, JSONObject user) {
        JSONObject view = new JSONObject(true);
        view.putAll(row);
        view.remove("Zans");
        view.remove("Comments");
        JSONArray zans = row.getJSONArray("Zans");
        view.put("ZanCount", String.valueOf(zans.size()));
        view.put("IsZan", zans.contains(user.getString("UserId")) ? "1" : "0");
        return view;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
