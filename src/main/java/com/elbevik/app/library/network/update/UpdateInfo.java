/*
 * Carries the result of one update check, filled in by an UpdateParser and read by UpdateManager
 * to choose between a toast and the update dialog.
 */
package com.elbevik.app.library.network.update;

/**
 * 版本更新信息
 */
public class UpdateInfo {
    /** 服务器版本高于本地版本 */
    public boolean hasUpdate;
    public String updateContent;
    public int versionCode;
    public String versionName;
    /** 新版本的下载地址 */
    public String url;
    /** 强制更新 */
    public boolean isForce;
    /** 用户可以忽略本次更新 */
    public boolean isIgnorable;
}
