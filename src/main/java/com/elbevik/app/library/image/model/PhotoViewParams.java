/*
 * Holds the settings for a photo viewer: a list of image URLs, the starting position, flags for
 * download, indicator, edit, delete and original-image buttons, and a title and subtitle. It is
 * Parcelable, and the Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package com.elbevik.app.library.image.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PhotoViewParams implements Parcelable {

    public ArrayList<String> imageUrls = new ArrayList<String>();
    public int position;
    public boolean enableDownload;
    public boolean showIndicator=true;
    public boolean enableEdit;
    public boolean showDeleteBtn=true;
    public boolean showOriginalBtn=false;
    public String title;
    public String subtitle;

    public PhotoViewParams() {
    }

    public static PhotoViewParams create() {
        return new PhotoViewParams();
    }

    public static final Creator<PhotoViewParams> CREATOR = new Creator<PhotoViewParams>() {

        @Override
        public PhotoViewParams createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which holds the read order.
            return new PhotoViewParams(source);
        }

        @Override
        public PhotoViewParams[] newArray(int size) {
            return new PhotoViewParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position comes first, ahead of the URL list, even though the fields are declared the
        // other way round, and the constructor reads it in this order.
        dest.writeInt(position);
        dest.writeStringList(imageUrls);
        // Each boolean is written as a single byte. On reading, any nonzero byte counts as true.
        dest.writeByte((byte) (enableDownload ? 1 : 0));
        dest.writeByte((byte) (showIndicator ? 1 : 0));
        dest.writeByte((byte) (enableEdit ? 1 : 0));
        dest.writeByte((byte) (showDeleteBtn ? 1 : 0));
        dest.writeByte((byte) (showOriginalBtn ? 1 : 0));
        dest.writeString(title);
        dest.writeString(subtitle);
    }

    public PhotoViewParams(Parcel in) {
        position = in.readInt();
        // Replaces the default empty list. When a null list was written, this returns null, so
        // imageUrls can be null after unparcelling.
        imageUrls = in.createStringArrayList();
        enableDownload = in.readByte() != 0;
        showIndicator = in.readByte() != 0;
        enableEdit = in.readByte() != 0;
        showDeleteBtn = in.readByte() != 0;
        showOriginalBtn = in.readByte() != 0;
        title = in.readString();
        subtitle = in.readString();
    }


}
