/*
 * Holds one education article as a Room entity in the edu_list table, with a plain getter and
 * setter pair for each column. EduListAdapter reads the title, cover picture, poster avatar and
 * name, add time and recommend flag from it to draw one list row. Each column name comes from its
 * ColumnInfo annotation, so renaming a Java field leaves the stored column name as it is, while
 * editing a ColumnInfo name changes the schema. Implementing Serializable lets a whole row be
 * written to a Java serialization stream.
 */
package com.elbevik.app.child.modules.find.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(tableName = "edu_list")
public class EduList implements Serializable {

    /**
     * This is the primary key, so Room treats two rows with the same Id as one record. It is
     * marked NonNull because Room needs a non-null String key.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey
    @NonNull
    private String Id;//文章id
    @ColumnInfo(name = "type")
    private int Type;//发布的类目
    @ColumnInfo(name = "title")
    private String Title;//标题
    @ColumnInfo(name = "key_words")
    private String Keywords;//关键字
    @ColumnInfo(name = "contents")
    private String Contents;//具体内容
    /**
     * EduListAdapter shows the recommend badge only when this is 1; 0 or any other value hides it.
     */
    @ColumnInfo(name = "is_commend")
    private int Iscommend;//是否推荐
    @ColumnInfo(name = "hits")
    private int Hits;
    @ColumnInfo(name = "plnum")
    private int Plnum;//评论个数
    /**
     * EduListAdapter shows only the text before the first space, so a value of the form "A B"
     * appears as "A". A value with no space makes that adapter skip the rest of the row's binding.
     */
    @ColumnInfo(name = "add_time")
    private String Addtime;//发布时间
    @ColumnInfo(name = "lai_yuan")
    private String Laiyuan;//来源
    /**
     * Passed unchanged to the image loader as the cover image source in EduListAdapter.
     */
    @ColumnInfo(name = "pics")
    private String Pics;//图片
    @ColumnInfo(name = "uname")
    private String Uname;//发布者姓名
    /**
     * Passed unchanged to the image loader as the poster's avatar in EduListAdapter.
     */
    @ColumnInfo(name = "utx")
    private String Utx;//发布者头像
    @ColumnInfo(name = "is_coll")
    private int iscoll; //是否收藏
    @ColumnInfo(name = "user_id")
    private String userId;

    /**
     * The accessors read and write the fields directly with no checks, so null Strings and any int
     * value pass through unchanged.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public int getIscommend() {
        return Iscommend;
    }

    public void setIscommend(int iscommend) {
        Iscommend = iscommend;
    }

    public int getHits() {
        return Hits;
    }

    public void setHits(int hits) {
        Hits = hits;
    }

    public int getPlnum() {
        return Plnum;
    }

    public void setPlnum(int plnum) {
        Plnum = plnum;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    public String getLaiyuan() {
        return Laiyuan;
    }

    public void setLaiyuan(String laiyuan) {
        Laiyuan = laiyuan;
    }

    public String getPics() {
        return Pics;
    }

    public void setPics(String pics) {
        Pics = pics;
    }

    public String getUname() {
        return Uname;
    }

    public void setUname(String uname) {
        Uname = uname;
    }

    public String getUtx() {
        return Utx;
    }

    public void setUtx(String utx) {
        Utx = utx;
    }

    public int getIscoll() {
        return iscoll;
    }

    public void setIscoll(int iscoll) {
        this.iscoll = iscoll;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
