/*
 * Plain record for one portal notice, stored through the xUtils database layer in the
 * bxh_portal_inform table. Each field has a getter and setter that store and return the value as
 * given, null included, with no checks or conversion.
 */
package com.elbevik.app.child.modules.portal.model;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "bxh_portal_inform")
public class PortalInform {
    private String Id;//--编号
    private String Title;//--标题
    private String Description;//--摘要
    private String Content;//--内容
    private String ImageUrl; //--封面图片
    private String Author;//--作者
    /**
     * ListDate and ListDateStr are kept separately: setting one never updates the other, so
     * whoever fills this record must set both.
     */
    private String ListDate; //--发布时间
    private String ListDateStr; //--发布时间格式化

    public String getListDateStr() {
        return ListDateStr;
    }

    public void setListDateStr(String listDateStr) {
        ListDateStr = listDateStr;
    }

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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getListDate() {
        return ListDate;
    }

    public void setListDate(String listDate) {
        ListDate = listDate;
    }
}
