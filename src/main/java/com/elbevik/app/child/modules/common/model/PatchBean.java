/*
 * Plain carrier for patch update data: package name, current app version string, patch address, an
 * int patch version and soLibs text.
 */
package com.elbevik.app.child.modules.common.model;

import java.io.Serializable;

/**
 * patch 补丁。 更新 patch 补丁所需要使用到的实体类
 */
public class PatchBean implements Serializable {

    /**
     * 包名
     */
    private String packageName;

    /**
     * 请求结果接口返回的 app 当前有版本号
     */
    private String appV;

    /**
     * 补丁包 Url, 如果为null 或者为空说明不能使用 patch 进行更新，可以直接 apk 文件的 Url 地址
     */
    private String patchUrl;
    /**
     * An int, unlike appV which is a String, so the two versions cannot be compared directly.
     */
    private int patchV;
    private String soLibs;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppV() {
        return appV;
    }

    public void setAppV(String appV) {
        this.appV = appV;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public int getPatchV() {
        return patchV;
    }

    public void setPatchV(int patchV) {
        this.patchV = patchV;
    }

    /**
     * Kept as one String; any inner format is left to its users.
     */
    public String getSoLibs() {
        return soLibs;
    }

    public void setSoLibs(String soLibs) {
        this.soLibs = soLibs;
    }
}
