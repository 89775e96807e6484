/*
 * Describes one audio item (address, title, author, optional duration and string extras) and
 * carries it through a Parcel. writeToParcel and the Parcel constructor must use the same order:
 * url, title, author, a presence byte with the duration, then the extras map.
 */
package com.elbevik.app.library.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 音频对象
 */
public class AudioInfo implements Parcelable {
    /**
     * The boxed Long lets null stand for no duration, which the parcel records with its own byte.
     */
    public Long duration;
    public String url;
    public String title;
    public String author;
    public Map<String, String> extras;

    /**
     * The empty constructor leaves every field null.
     */
    public AudioInfo() {
    }

    public Long getDuration() {
        return duration;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public static final Parcelable.Creator<AudioInfo> CREATOR = new Parcelable.Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel source) {
            return new AudioInfo(source);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.author);
        // A null duration writes only byte 0. A duration of 5000, for example, writes byte 1 and
        // then 5000.
        if (duration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.duration);
        }
        // extras is written last, so the reading constructor must read it last too.
        dest.writeMap(extras);
    }

    public AudioInfo(String url, String title, String author, Long duration) {
        this.url = url;
        this.title = title;
        this.author = author;
        this.duration = duration;
    }

    public AudioInfo(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.author = in.readString();
        // Only a flag of 0 gives null. Any other byte is followed by a long, which is read next.
        byte flag = in.readByte();
        if (flag == 0) {
            this.duration = null;
        } else {
            this.duration = in.readLong();
        }
        // readHashMap returns a HashMap, whatever Map type was written.
        this.extras = in.readHashMap(HashMap.class.getClassLoader());
    }
}
