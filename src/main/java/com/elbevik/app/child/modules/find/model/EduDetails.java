/*
 * Serializable holder for one parenting article's id, title and HTML body, each read and written
 * through plain getters and setters.
 */
package com.elbevik.app.child.modules.find.model;

import java.io.Serializable;

/**
 * 育儿文章详情(XueQuMobileEdu)：id、标题、正文 HTML。
 */
public class EduDetails implements Serializable {
    private String Id;
    private String Title;
    private String Html;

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

    public String getHtml() {
        return Html;
    }

    public void setHtml(String html) {
        Html = html;
    }
}
