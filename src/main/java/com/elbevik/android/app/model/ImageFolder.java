package com.elbevik.android.app.model;

import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;

/**
 * 相册文件夹
 */
public class ImageFolder {

    private String name;
    private String path;
    private ImageItem cover;
    private ArrayList<ImageItem> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImageItem getCover() {
        return cover;
    }

    public void setCover(ImageItem cover) {
        this.cover = cover;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }
}
