/*
 * Holds one media item: an image, video or audio entry with its local path, thumbnail, timing,
 * order, progress, playback, compression and upload state. It can be passed between Android
 * components as a Parcelable. The parcel constructor reads fields in the same order that
 * writeToParcel writes them, so the two must always change together. Setters return the instance,
 * so an item can be built in one chain that starts from newInstance. The nested MediaType enum
 * maps the int codes 1, 2 and 3 to enum values.
 */
package com.elbevik.app.child.modules.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaInfo implements Parcelable {

    private int mediaType;
    private String path;
    private String thumbnail;
    private int duration;
    private int sort;
    private int progress;
    private boolean isPlay;
    private boolean isCompressed;
    private String compressedPath;
    private boolean isUploaded;
    private String remoteUrl;

    /** 是否可编辑（删除），默认可编辑 */
    private boolean editable = true;

    public MediaInfo() {
    }

    /**
     * Starts a setter chain, e.g. newInstance().setPath(p).setMediaType(2).
     */
    public static MediaInfo newInstance(){
        return new MediaInfo();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value into the wrong field.
     */
    public MediaInfo(Parcel in) {
        mediaType = in.readInt();
        path = in.readString();
        thumbnail = in.readString();
        duration = in.readInt();
        sort = in.readInt();
        progress = in.readInt();
        // Booleans travel as ints, and only 1 reads back as true, so any other stored value
        // becomes false.
        isPlay = in.readInt()==1;
        isCompressed = in.readInt()==1;
        compressedPath = in.readString();
        isUploaded = in.readInt()==1;
        remoteUrl = in.readString();
        // Overrides the default of true with whatever value the sender had.
        editable = in.readInt()==1;
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    public String getCompressedPath() {
        return compressedPath;
    }

    public int getDuration() {
        return duration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public int getSort() {
        return sort;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    /**
     * Every setter returns this so calls can be chained.
     */
    public MediaInfo setCompressed(boolean compressed) {
        isCompressed = compressed;
        return this;
    }

    public MediaInfo setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
        return this;
    }

    public MediaInfo setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public MediaInfo setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public MediaInfo setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public MediaInfo setPath(String path) {
        this.path = path;
        return this;
    }

    public MediaInfo setPlay(boolean play) {
        isPlay = play;
        return this;
    }

    public MediaInfo setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public MediaInfo setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
        return this;
    }

    public MediaInfo setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public MediaInfo setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public MediaInfo setUploaded(boolean uploaded) {
        isUploaded = uploaded;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the parcel layout that the Parcel constructor reads back.
        dest.writeInt(mediaType);
        dest.writeString(path);
        dest.writeString(thumbnail);
        dest.writeInt(duration);
        dest.writeInt(sort);
        dest.writeInt(progress);
        // Booleans are encoded as 1 for true and 0 for false.
        dest.writeInt(isPlay?1:0);
        dest.writeInt(isCompressed?1:0);
        dest.writeString(compressedPath);
        dest.writeInt(isUploaded?1:0);
        dest.writeString(remoteUrl);
        dest.writeInt(editable?1:0);
    }

    public enum MediaType {

        MEDIA_TYPE_IMAGE(1),
        MEDIA_TYPE_VIDEO(2),
        MEDIA_TYPE_AUDIO(3);

        private final int type;

        MediaType(int type){
            this.type = type;
        }

        public int getType(){
            return type;
        }

        /**
         * Linear search over the three codes; get(2) returns MEDIA_TYPE_VIDEO, while an unknown
         * code such as 4 returns null, so callers must check for null.
         */
        public static MediaType get(int type){
            for(MediaType mediaType: MediaType.values()){
                if(mediaType.getType()==type){
                    return mediaType;
                }
            }
            return null;
        }
    }

}
