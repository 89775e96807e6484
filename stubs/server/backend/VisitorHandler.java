/* Backend replacement (stubs/server): commands of the visitor module (modules/visitor/repository/VisitorNetwork).
 * State: table "visitors" (Visitors rows of seed.json; userCode is the staff member visited, IfLeave 0 = waiting,
 * 1 = accepted, 2 = refused). */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VisitorHandler implements Handler {

    private final BackendServer server;

    public VisitorHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetSchoolVisitSignUserList", this::visitorList);
        commands.put("UpdateVisitSignUser", this::updateVisitor);
    }

    /** PageInfo<Visitors>: the school's sign-ins, newest first; getme = "yes" keeps the sender's own, key searches. */
    private Object visitorList(Call call) {
        boolean mine = "yes".equals(call.str("getme"));
        String key = call.str("key");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject visitor : server.rows("visitors")) {
            if (!visitor.getString("School").equals(call.str("school"))) {
                continue;
            }
            if (mine && !visitor.getString("userCode").equals(call.str("usercode"))) {
                continue;
            }
            if (key != null && !key.isEmpty() && !(visitor.getString("XM") + " " + visitor.getString("Tel") + " "
                    + visitor.getString("Unit") + " " + visitor.getString("Who")).contains(key)) {
                continue;
            }
            rows.add(0, visitor);
        }
        return AttendanceHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    /** Accept (ifleave 1) or refuse (2) a waiting visitor; only the staff member visited may answer. */
    private Object updateVisitor(Call call) {
        JSONObject visitor = server.find("visitors", "Id", call.str("id"));
        if (visitor == null || !visitor.getString("School").equals(call.str("school"))) {
            throw Call.fail(0, "访客记录不存在");
        }
        int ifLeave = call.num("ifleave", 0);
        if (ifLeave != 1 && ifLeave != 2) {
            throw Call.fail(0, "参数错误");
        }
        if (visitor.getIntValue("IfLeave") != 0) {
            throw Call.fail(0, "该访客已处理");
        }
        visitor.put("IfLeave", ifLeave);
        visitor.put("CheckUserCode", call.str("usercode"));
        return "";
    }
}
