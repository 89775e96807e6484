/* Backend replacement (stubs/server): one EventHandle request as a handler sees it: the command, its
 * fields (jsonParts), the sender (loginModel) and the server's state. */
package backend;

import com.alibaba.fastjson.JSONObject;

public final class Call {

    public final BackendServer server;
    public final String cmd;
    public final JSONObject params;

    Call(BackendServer server, String cmd, JSONObject params) {
        this.server = server;
        this.cmd = cmd;
        this.params = params;
    }

    public String str(String key) {
        return params.getString(key);
    }

    public int num(String key, int fallback) {
        Integer value = params.getInteger(key);
        return value == null ? fallback : value;
    }

    /** The loginModel the app adds to every request (empty before login). */
    public JSONObject login() {
        JSONObject login = params.getJSONObject("loginModel");
        return login == null ? new JSONObject() : login;
    }

    /** The sender's user record, or an error envelope when it is unknown. */
    public JSONObject loginUser() {
        JSONObject user = server.user(login().getString("userId"));
        if (user == null) {
            throw fail(0, "用户不存在");
        }
        return user;
    }

    /** Thrown by a handler: the server answers an error envelope with this code and message. */
    public static Failure fail(int code, String message) {
        return new Failure(code, message);
    }

    public static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
