package com.elbevik.app.library.image.widget.imageeditor.core;

/**
 * 文字贴纸：文字与颜色
 */
public class StickerText {

    private final String text;
    private final int color;

    public StickerText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
