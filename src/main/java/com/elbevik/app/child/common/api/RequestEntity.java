/*
 * A bean for one signed request: app id, cmd, noce, Unix time, the signature and the request
 * parameters as a JSON string. fastjson's JSONField annotations fix each JSON key to one of the
 * KEY_ constants, so the serialized names do not depend on the accessor names.
 */
package com.elbevik.app.child.common.api;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 带签名的请求实体，序列化后作为表单字段 json 发送。
 * sKey = MD5("Methord=MD5&AppID=..&Cmd=..&UnixTime=..&Noce=..&AppKey=.."), jsonParts 为请求参数的 JSON 字符串。
 * JSON 键名只在这里定义一次，后端替身也使用这些常量。
 */
public class RequestEntity {

    /**
     * Shared key constants. Changing one changes the serialized request and every reader that uses
     * these constants.
     */
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_CMD = "cmd";
    public static final String KEY_NOCE = "noce";
    public static final String KEY_UNIX_TIME = "unixTime";
    public static final String KEY_SKEY = "sKey";
    public static final String KEY_JSON_PARTS = "jsonParts";
    /** 承载请求实体的表单字段 */
    public static final String FORM_FIELD = "json";

    @JSONField(name = KEY_APP_ID)
    private String appId;
    @JSONField(name = KEY_CMD)
    private String cmd;
    @JSONField(name = KEY_NOCE)
    private String noce;
    /**
     * unixTime is a String, so the time is sent as JSON text, not as a number.
     */
    @JSONField(name = KEY_UNIX_TIME)
    private String unixTime;
    /**
     * The getter is named getSKey, so this annotation, not the accessor name, decides the key.
     */
    @JSONField(name = KEY_SKEY)
    private String sKey;
    /**
     * jsonParts holds JSON that is already serialized, so it is nested as an escaped string inside
     * the outer object.
     */
    @JSONField(name = KEY_JSON_PARTS)
    private String jsonParts;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getNoce() {
        return noce;
    }

    public void setNoce(String noce) {
        this.noce = noce;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public String getSKey() {
        return sKey;
    }

    public void setSKey(String sKey) {
        this.sKey = sKey;
    }

    public String getJsonParts() {
        return jsonParts;
    }

    public void setJsonParts(String jsonParts) {
        this.jsonParts = jsonParts;
    }
}
