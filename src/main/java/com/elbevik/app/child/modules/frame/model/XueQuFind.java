/*
 * Room entity that stores XueQu discovery list entries in the xuequ_find table. Each private field
 * maps to a snake_case column through ColumnInfo. Room reads and writes private fields through the
 * matching getter and setter, so every persisted field needs both.
 */
package com.elbevik.app.child.modules.frame.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * @class describe 学趣发现列表
 */
@Entity(tableName = "xuequ_find")
public class XueQuFind implements Serializable {

    /**
     * Primary key of the table. Room needs the NonNull mark on a String primary key, and rows with
     * the same id collide in the table.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private String Id;

    /**
     * Changing any ColumnInfo name changes the table schema. Existing installed databases then
     * need a Room migration or a version change.
     */
    @ColumnInfo(name = "title")
    private String Title;// 标题

    @ColumnInfo(name = "content")
    private String Content;// 内容

    @ColumnInfo(name = "pic")
    private String Pic;// 图片地址

    /**
     * The int columns Category, Type and Iscommend default to 0 when they are not set.
     */
    @ColumnInfo(name = "category")
    private int Category;

    @ColumnInfo(name = "type")
    private int Type;

    @ColumnInfo(name = "add_time")
    private String Addtime;// 添加时间

    @ColumnInfo(name = "name")
    private String Name;// 用户姓名

    @ColumnInfo(name = "user_pic")
    private String Userpic;// 用户图片地址

    @ColumnInfo(name = "url")
    private String Url;// 链接地址

    /**
     * The recommended state is stored as an int rather than a boolean, so its values are not
     * limited to two.
     */
    @ColumnInfo(name = "is_commend")
    private int Iscommend;// 是否推荐

    /**
     * The only field named in lower camel case. Its accessors follow that spelling.
     */
    @ColumnInfo(name = "user_code")
    private String userCode;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUserpic() {
        return Userpic;
    }

    public void setUserpic(String userpic) {
        Userpic = userpic;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getIscommend() {
        return Iscommend;
    }

    public void setIscommend(int iscommend) {
        Iscommend = iscommend;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
