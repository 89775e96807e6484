/*
 * Holds the settings for a photo edit screen: source, original and save paths, which tools are
 * enabled, zoom limits, the image's index and whether the mark switcher is shown. It is Parcelable
 * so it can be passed between Android components. The KEY_ constants are string keys for passing
 * these values. writeToParcel and CREATOR must read and write the fields in exactly the same
 * order, because a Parcel carries no field names.
 */
package com.elbevik.app.library.image.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoEditParams implements Parcelable {
    public String imagePath;
    public String originalPath;
    public String savePath;
    public boolean enableDoodle;
    public boolean enableMosaic = true;
    public boolean enableCrop = true;
    public boolean enableText = false;
    public float maxScale = 4.0f;
    public float minScale = 0.25f;
    public float initialScale = 5.0f;
    /**
     * Not set by any default here, so it is 0 unless assigned.
     */
    public int imageIndex;
    public boolean enableMarkSwitcher;//是否显示涂鸦合成开关


    public static final String KEY_IMAGE_PATH = "extra.key_image_path";
    public static final String KEY_DOODLE_PARAMS = "extra.key_doodle_params";
    public static final String KEY_IMAGE_INDEX = "extra.key_image_index";
    public static final String KEY_DOODLE_MARK_SWITCHER = "extra.key_doodle_mark_switcher";


    public PhotoEditParams() {
    }

    public static PhotoEditParams create() {
        return new PhotoEditParams();
    }

    public static final Creator<PhotoEditParams> CREATOR = new Creator<PhotoEditParams>() {

        @Override
        public PhotoEditParams createFromParcel(Parcel source) {
            // Reads the fields in the order writeToParcel writes them, each boolean stored as the
            // int 1 or 0. Any new field must go in the same position in both methods.
            PhotoEditParams params = new PhotoEditParams();
            params.imagePath = source.readString();
            params.originalPath = source.readString();
            params.enableDoodle = source.readInt() == 1;
            params.enableMosaic = source.readInt() == 1;
            params.enableText = source.readInt() == 1;
            params.enableCrop = source.readInt() == 1;
            params.maxScale = source.readFloat();
            params.minScale = source.readFloat();
            params.initialScale = source.readFloat();
            params.enableMarkSwitcher = source.readInt() == 1;
            // savePath comes after enableMarkSwitcher, not next to the other strings, and the read
            // must keep that position.
            params.savePath = source.readString();
            params.imageIndex = source.readInt();
            return params;
        }

        @Override
        public PhotoEditParams[] newArray(int size) {
            return new PhotoEditParams[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(originalPath);
        dest.writeInt(enableDoodle ? 1 : 0);
        dest.writeInt(enableMosaic ? 1 : 0);
        dest.writeInt(enableText ? 1 : 0);
        dest.writeInt(enableCrop ? 1 : 0);
        dest.writeFloat(maxScale);
        dest.writeFloat(minScale);
        dest.writeFloat(initialScale);
        dest.writeInt(enableMarkSwitcher ? 1 : 0);
        dest.writeString(savePath);
        dest.writeInt(imageIndex);
    }
}
