/*
 * Holds one recorded-audio result as a plain serializable bean. Each of the seven fields has a
 * setter that stores its argument unchanged and a getter that returns it, so unset ints read as 0
 * and unset strings as null.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance be written out in one piece. No serialVersionUID
 * is declared, so the default computed one applies.
 */
public class RecordAudio implements Serializable {

    private int animated;
    private int code;
    private String filename;
    private String msg;
    private int ret;
    private int time;
    private String url;

    public void setAnimated(int animated) {
        this.animated = animated;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFilename(String filename) {
        this.filename = filename;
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

    public int getAnimated() {
        return animated;
    }

    public int getCode() {
        return code;
    }

    public String getFilename() {
        return filename;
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
}
