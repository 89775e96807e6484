/*
 * Parcelable settings for a face collection screen: save directory, page title, whether sound is
 * on and whether a sound toggle is shown. Callers get an instance from newInstance and configure
 * it through chained setters that each return this, which leaves sound on and the other fields
 * null or false until set. The object can then travel in a Parcel, where writeToParcel and the
 * Parcel constructor must keep the same order (the two flag bytes, then the two strings), because
 * reading depends only on position.
 */
package com.baidu.idl.face.platform.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 人脸采集参数配置对象
 */
public class FaceCollectionParam implements Parcelable {

    private String saveDir;
    private String title;
    /**
     * The true default applies only to objects made by newInstance; the Parcel constructor
     * overwrites it with the stored byte.
     */
    private boolean isEnableSound = true; //声音默认开启
    private boolean showSoundSwitch; //显示声音开关

    public static FaceCollectionParam newInstance() {
        return new FaceCollectionParam();
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnableSound() {
        return isEnableSound;
    }

    public boolean isShowSoundSwitch() {
        return showSoundSwitch;
    }

    /**
     * 设置保存目录
     *
     * @param saveDir 目录地址
     */
    public FaceCollectionParam setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    /**
     * 设置人脸采集页title显示文本
     *
     * @param title title字符串
     */
    public FaceCollectionParam setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置声音开启
     *
     * @param enableSound false 关闭，true 开启
     */
    public FaceCollectionParam setEnableSound(boolean enableSound) {
        isEnableSound = enableSound;
        return this;
    }

    /**
     * 设置显示声音开关
     * @param showSoundSwitch false 不显示，true 显示
     */
    public FaceCollectionParam setShowSoundSwitch(boolean showSoundSwitch) {
        this.showSoundSwitch = showSoundSwitch;
        return this;
    }

    private FaceCollectionParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte each, 1 for true and 0 for false; on reading, any non-zero
        // byte counts as true.
        dest.writeByte(isEnableSound ? (byte) 1 : (byte) 0);
        dest.writeByte(showSoundSwitch ? (byte) 1 : (byte) 0);
        dest.writeString(this.saveDir);
        dest.writeString(this.title);
    }

    /**
     * Public so CREATOR can rebuild an instance; the reads must mirror writeToParcel exactly, or
     * the fields shift into the wrong places.
     */
    public FaceCollectionParam(Parcel in) {
        this.isEnableSound = in.readByte() != 0;
        this.showSoundSwitch = in.readByte() != 0;
        this.saveDir = in.readString();
        this.title = in.readString();
    }

    /**
     * Android looks up this static field to recreate instances from a Parcel; newArray returns an
     * array of the given size whose slots are null.
     */
    public static final Parcelable.Creator<FaceCollectionParam> CREATOR = new Creator<FaceCollectionParam>() {
        @Override
        public FaceCollectionParam createFromParcel(Parcel source) {
            return new FaceCollectionParam(source);
        }

        @Override
        public FaceCollectionParam[] newArray(int size) {
            return new FaceCollectionParam[size];
        }
    };
}
