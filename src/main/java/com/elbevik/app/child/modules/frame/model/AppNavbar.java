/*
 * Serializable bottom-navigation item holding an id, a name, a sort order, a page tag and an icon
 * resource id. The no-argument constructor leaves the fields at their defaults (0 or null) for the
 * setters to fill.
 */
package com.elbevik.app.child.modules.frame.model;

import java.io.Serializable;

/**
 * 底部导航栏（GetAppMenuList 的一项）；图标与 tag 由 AppNavigationEnum 补上
 */
public class AppNavbar implements Serializable {
    private int Id;// 导航id
    private String Name;// 导航名称
    private int Sort;// 排序
    private String tag;// 页面 tag
    private int icon;// 图标资源

    public AppNavbar() {
    }

    /**
     * Sets all five fields at once, with the arguments in field order: id, name, sort, tag, icon.
     */
    public AppNavbar(int id, String name, int sort, String tag, int icon) {
        this.Id = id;
        this.Name = name;
        this.Sort = sort;
        this.tag = tag;
        this.icon = icon;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
