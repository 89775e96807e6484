/*
 * Holds one app module entry: its id, display name, sort order, icon address, the index of the
 * block it sits in and a list of integer function ids; it has no logic beyond plain accessors and
 * a debug string.
 */
package com.elbevik.app.child.modules.common.model;

import java.util.List;

public class AppModuleInfo {
    /**
     * 应用模块id
     */
    private int Id;
    /**
     * 模块名称
     */
    private String Name;
    /**
     * 排序索引
     */
    private int Order;
    /**
     * 模块图标地址
     */
    private String IconUrl;
    /**
     * 所在的第几个块内
     */
    private int BlockIndex;
    /**
     * 功能列表
     */
    private List<Integer> FunctionList;

    /**
     * Builds a readable dump of every field for logging; the list is printed through its own
     * toString, so a null list shows as null.
     */
    @Override
    public String toString() {
        return "AppModuleInfo{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Order=" + Order +
                ", IconUrl='" + IconUrl + '\'' +
                ", BlockIndex=" + BlockIndex +
                ", FunctionList=" + FunctionList +
                '}';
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

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public int getBlockIndex() {
        return BlockIndex;
    }

    public void setBlockIndex(int blockIndex) {
        BlockIndex = blockIndex;
    }

    public List<Integer> getFunctionList() {
        return FunctionList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * object.
     */
    public void setFunctionList(List<Integer> functionList) {
        FunctionList = functionList;
    }
}
