/*
 * Describes one XueQu application entry as serializable properties: name, text, links, package,
 * scheme and an installed flag.
 */
package com.elbevik.app.child.modules.frame.model;

import java.io.Serializable;

/**
 * @class describe 学趣应用
 */
public class XueQuApps implements Serializable {
    private String Name;
    private String Context;
    private String Url;
    private String Logo;
    /**
     * The getter and setter keep the same spelling as this field, so a rename must change all
     * three together.
     */
    private String PagckageName;
    private String AppSchema;
    /**
     * The object never computes this flag itself. It stays false until setInstalled is called.
     */
    private boolean isInstalled;// 是否已安装

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getPagckageName() {
        return PagckageName;
    }

    public void setPagckageName(String pagckageName) {
        PagckageName = pagckageName;
    }

    public String getAppSchema() {
        return AppSchema;
    }

    public void setAppSchema(String appSchema) {
        AppSchema = appSchema;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }
}
