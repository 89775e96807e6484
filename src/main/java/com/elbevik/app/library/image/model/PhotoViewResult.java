/*
 * Returns a single path together with a list of paths, in Parcelable form. Its only constructor
 * takes a Parcel, so instances are built by unparcelling.
 */
package com.elbevik.app.library.image.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhotoViewResult implements Parcelable {

	public String path;
	public List<String> paths;

	public PhotoViewResult(Parcel in) {
		path = in.readString();
		// Read in the same order as writeToParcel: the single path, then the list.
		paths = in.createStringArrayList();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeStringList(paths);
	}

	public static final Parcelable.Creator<PhotoViewResult> CREATOR = new Parcelable.Creator<PhotoViewResult>() {
		@Override
		public PhotoViewResult createFromParcel(Parcel in) {
			return new PhotoViewResult(in);
		}

		@Override
		public PhotoViewResult[] newArray(int size) {
			return new PhotoViewResult[size];
		}
	};

}
