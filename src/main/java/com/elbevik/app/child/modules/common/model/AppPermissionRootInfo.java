/*
 * Wraps the list of view entries and prepares them for storage by turning each view's module list
 * into a JSON string and tagging each view with a user id.
 */
package com.elbevik.app.child.modules.common.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class AppPermissionRootInfo {

    private List<AppViewInfo> ViewList;

    /**
     * Works on the passed-in permission, not on this object, and does nothing when its view list
     * is null or empty; a view whose module list is null or empty keeps its previous modules
     * string, while every view gets the user id.
     */
    public void setMoudles(AppPermissionRootInfo permission, String userId) {
        List<AppViewInfo> appMoudleInfo = permission.getViewList();
        if (appMoudleInfo != null && appMoudleInfo.size() > 0) {
            for (AppViewInfo item : appMoudleInfo) {
                List<AppModuleInfo> tempModules = item.getModuleList();
                if (tempModules != null && tempModules.size() > 0) {
                    String modulesContent = JSON.toJSONString(tempModules);
                    item.setModules(modulesContent);
                }
                item.setUserId(userId);
            }
        }
    }

    public List<AppViewInfo> getViewList() {
        return ViewList;
    }

    public void setViewList(List<AppViewInfo> viewList) {
        ViewList = viewList;
    }
}
