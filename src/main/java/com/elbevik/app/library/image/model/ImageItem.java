package com.elbevik.app.library.image.model;

/**
 * 选图结果项：图片选择、预览、编辑各界面与各模块之间传递的同一类型（Image 的全部字段与比较规则）。
 * 三参构造用于只有一个路径的图片（原始路径即路径）；time 以秒计。
 */
public class ImageItem extends Image {

    public ImageItem() {
    }

    public ImageItem(boolean isShowCamera) {
        super(isShowCamera);
    }

    public ImageItem(String path, String name, long time) {
        super(path, path, name, time);
    }

    public ImageItem(String path, String originalPath, String name, long time) {
        super(path, originalPath, name, time);
    }

    public ImageItem(String path, String originalPath, String name, String createTime, long time) {
        super(path, originalPath, name, createTime, time);
    }
}
