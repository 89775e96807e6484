/*
 * Carries the image picker's settings: selection count and mode, camera, edit, clip, compress and
 * drag switches, crop aspect ratio, storage directories and the already-selected images. Instances
 * come only from the nested Builder. Its public fields hold defaults and can be set directly or
 * through chained with* calls, and build creates a config and copies every field onto it through
 * applyTo. The config itself exposes only getters. The selected-image list is handed over by
 * reference, so the builder and every config it builds share one list, and edits through either
 * are seen by all.
 */
package com.elbevik.app.library.image.model;

import com.elbevik.app.library.image.constant.ImageSelectModeEnum;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageParamsConfig implements Serializable {
    /**
     * Builder.build runs applyTo right after construction, so these initial values are replaced by
     * the builder's values.
     */
    private int maxSelectount = 9;//最大图片选择数
    private int mSelectCountMode = ImageSelectModeEnum.MODE_SINGLE.getValue();//图片选择模式，默认单选
    private boolean mIsShowCamera = true;//是否显示拍照，默认显示
    private boolean isEnableEdit = true;//是否开启编辑
    private boolean isEnableClip = false;//是否开启裁剪
    private boolean enableCompress=false;//是否开启压缩
    private float aspectRatioX = 0;//裁剪框的比例，宽
    private float aspectRatioY = 0;//裁剪框的比例，高

    private String imageRootDir;//图片存储的根目录
    private String imageCompressDir;//图片压缩存储目录
    private boolean isEnableDrag = false;//是否开启拖拽
    private boolean showOriginalBtn = false;//是否显示原图按钮，默认不显示
    /**
     * The builder replaces this with its own list instance, not a copy.
     */
    private ArrayList<Image> selectImageList = new ArrayList<>();//已选择好的图片

    public boolean isEnableClip() {
        return isEnableClip;
    }

    public boolean isEnableCompress() {
        return enableCompress;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }

    public String getImageCompressDir() {
        return imageCompressDir;
    }

    public String getImageRootDir() {
        return imageRootDir;
    }


    public boolean isEnableDrag() {
        return isEnableDrag;
    }

    /**
     * 获取最大图片选择数
     */
    public int getMaxSelectount() {
        return maxSelectount;
    }

    /**
     * 获取图片选择模式
     */
    public int getSelectCountMode() {
        return mSelectCountMode;
    }

    public ArrayList<Image> getSelectImageList() {
        return selectImageList;
    }

    /**
     * 是否需要显示拍照按钮
     */
    public boolean isShowCamera() {
        return mIsShowCamera;
    }


    public boolean isEnableEdit() {
        return isEnableEdit;
    }


    public boolean isShowOriginalBtn() {
        return showOriginalBtn;
    }


    /**
     * Private, so outside this class only Builder.build can create instances.
     */
    private ImageParamsConfig() {
    }

    public static class Builder {

        /**
         * Public fields, so callers can bypass the with* methods. None of the values is
         * range-checked.
         */
        public int maxSelectCount = 9;

        public int selectMode = ImageSelectModeEnum.MODE_SINGLE.getValue();

        public boolean showCamera = true;

        public boolean enableEdit = true;

        /**
         * Relative directory strings, passed through unchanged to imageRootDir and
         * imageCompressDir.
         */
        public String rootDir = "medias/image/";

        public boolean enableClip = false;

        public boolean enableCompress = false;

        public float aspectRatioX = 0;

        public float aspectRatioY = 0;

        public boolean enableDrag = false;

        public boolean showOriginalBtn = false;

        public String compressDir = "medias/image/compress/";

        /**
         * Each Builder starts with its own empty list. That list becomes the one shared by every
         * config this builder builds.
         */
        public ArrayList<Image> selectImageList = new ArrayList<>();

        public Builder() {
        }

        /**
         * Public, so it can also overwrite the settings of an existing config. Every field is
         * copied. The list is assigned by reference, so a null set here ends up in the config as
         * null.
         */
        public final void applyTo(ImageParamsConfig mParams) {

            mParams.maxSelectount = this.maxSelectCount;
            mParams.mSelectCountMode = this.selectMode;
            mParams.mIsShowCamera = this.showCamera;
            mParams.isEnableEdit = this.enableEdit;
            mParams.imageRootDir = this.rootDir;
            mParams.isEnableClip = this.enableClip;
            mParams.enableCompress=this.enableCompress;
            mParams.aspectRatioX = this.aspectRatioX;
            mParams.aspectRatioY = this.aspectRatioY;
            mParams.isEnableDrag = this.enableDrag;
            mParams.showOriginalBtn = this.showOriginalBtn;
            mParams.imageCompressDir = this.compressDir;
            mParams.selectImageList = this.selectImageList;

        }

        /**
         * Each call returns a new config, but all of them share this builder's selectImageList.
         */
        public ImageParamsConfig build() {
            ImageParamsConfig mParams = new ImageParamsConfig();
            applyTo(mParams);
            return mParams;
        }

        public Builder withAspectRatioX(float aspectRatioX) {
            this.aspectRatioX = aspectRatioX;
            return this;
        }

        public Builder withAspectRatioY(float aspectRatioY) {
            this.aspectRatioY = aspectRatioY;
            return this;
        }


        public Builder withClip(boolean enableClip) {
            this.enableClip = enableClip;
            return this;
        }

        public Builder withCompress(boolean enableCompress) {
            this.enableCompress = enableCompress;
            return this;
        }

        public Builder withDrag(boolean enableDrag) {
            this.enableDrag = enableDrag;
            return this;
        }

        public Builder withEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder withCompressDir(String compressDir) {
            this.compressDir = compressDir;
            return this;
        }

        public Builder withRootDir(String rootDir) {
            this.rootDir = rootDir;
            return this;
        }

        public Builder withShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder withMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        /**
         * Expected to be a value from ImageSelectModeEnum, but it is not checked.
         */
        public Builder withSelectMode(int selectMode) {
            this.selectMode = selectMode;
            return this;
        }

        /**
         * Unlike the with* methods, this returns void, so it cannot be chained. The given list is
         * stored as it is.
         */
        public void setSelectImageList(ArrayList<Image> selectImageList) {
            this.selectImageList = selectImageList;
        }

        public Builder withShowOriginalBtn(boolean showOriginalBtn) {
            this.showOriginalBtn = showOriginalBtn;
            return this;
        }
    }


}
