/*
 * Room entity for one view row in table bxh_view_info, holding the view's id, name, owner user id,
 * order, icon, show type and a JSON copy of its modules. The module list itself is ignored by
 * Room, so it reaches the table only through the modules string, which has to be filled before the
 * row is saved.
 */
package com.elbevik.app.child.modules.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "bxh_view_info")
public class AppViewInfo implements Serializable {
    /**
     * 数据库主键，不与云端同步
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "db_id")
    private long dbId;
    /**
     * 模块id
     */
    @ColumnInfo(name = "view_id")
    private int Id;
    /**
     * 模块名称
     */
    @ColumnInfo(name = "view_name")
    private String Name;
    /**
     * 用户Id
     */
    @ColumnInfo(name = "user_id")
    private String userId;
    /**
     * 模块排序
     */
    @ColumnInfo(name = "view_order")
    private int Order;
    /**
     * 模块图标地址
     */
    @ColumnInfo(name = "view_icon_url")
    private String IconUrl;
    /**
     * 排列类型
     * 0:表示一排显示五个
     * 1: 表示一排显示四个
     */
    @ColumnInfo(name = "view_show_type")
    private int ShowType;
    /**
     * 模块列表内容，存入数据库的格式，是对{@link #ModuleList}格式化后的JSON字符串内容
     */
    @ColumnInfo(name = "view_modules")
    private String modules;
    /**
     * 模块列表
     */
    @Ignore
    private List<AppModuleInfo> ModuleList = new ArrayList<>();

    /**
     * Auto generated by Room, so a new object left at 0 gets a fresh key on insert.
     */
    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getShowType() {
        return ShowType;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

    public String getModules() {
        return modules;
    }

    /**
     * Filled by AppPermissionRootInfo.setMoudles with the fastjson text of the module list;
     * nothing here keeps it in step with ModuleList if either changes later.
     */
    public void setModules(String modules) {
        this.modules = modules;
    }

    public List<AppModuleInfo> getModuleList() {
        return ModuleList;
    }

    /**
     * Replacing the list does not refresh the modules column; passing null drops the empty default
     * list.
     */
    public void setModuleList(List<AppModuleInfo> moduleList) {
        ModuleList = moduleList;
    }
}
