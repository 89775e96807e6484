/*
 * A Serializable bean holding one uploaded photo's id and URL, each with a getter and a setter.
 */
package com.elbevik.app.child.common.api;

import java.io.Serializable;

/**
 * 相册批量上传一张图片的结果（UploadFileV2 uploadType 2 返回 List 中的一项）
 */
public class BatchUploadResult implements Serializable {

    /**
     * Field names start with a capital letter, so a mapper that reads fields by name expects the
     * keys Id and Url.
     */
    private String Id;// 照片ID
    private String Url;// 照片地址

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
