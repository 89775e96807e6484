/*
 * Holds a set of values behind plain getters and setters with no logic, so each getter returns
 * exactly what the last matching setter stored. Implementing Serializable lets an instance be
 * written and read whole through Java serialization.
 */
package com.elbevik.app.child.modules.game.module;

import java.io.Serializable;

/**
 * The serial warning is silenced because no serialVersionUID is declared; the JVM then derives one
 * from the class shape, so adding or removing a field changes it and previously serialized forms
 * stop loading.
 */
@SuppressWarnings("serial")
public class Game implements Serializable {
    /**
     * Int fields start at 0 and String fields at null, so a getter alone cannot tell an unset
     * value from one explicitly set to 0.
     */
    private int animated;
    private int code;
    private String filename;
    private String gotoSignal;
    private String id;
    private String msg;
    private int ret;
    private int time;
    private String url;
    private String userId;
    private String wid;
    private String gradeid;

    public int getAnimated() {
        return animated;
    }

    public int getCode() {
        return code;
    }

    public String getFilename() {
        return filename;
    }

    public String getGotoSignal() {
        return gotoSignal;
    }

    public String getGradeid() {
        return gradeid;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public int getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getWid() {
        return wid;
    }

    public void setAnimated(int animated) {
        this.animated = animated;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setGotoSignal(String gotoSignal) {
        this.gotoSignal = gotoSignal;
    }

    public void setGradeid(String gradeid) {
        this.gradeid = gradeid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
