/*
 * Plain record for one school photo (title, image URL, creation date), stored through xUtils in
 * bxh_portal_school_photo. It implements Serializable so that a whole instance can be written with
 * Java serialization, for example into an Intent extra.
 */
package com.elbevik.app.child.modules.portal.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "bxh_portal_school_photo")
public class SchoolPhoto implements Serializable {

    private String Title;
    private String ImageUrl;
    /**
     * The date stays a String exactly as it was set; nothing here parses or formats it.
     */
    private String CreatedDate;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
