package com.elbevik.app.library.image.widget.imageeditor.core;

/**
 * 图片编辑模式：无、涂鸦、马赛克、裁剪、文字
 */
public enum IMGMode {
    NONE,
    DOODLE,
    MOSAIC,
    CLIP,
    TEXT
}
