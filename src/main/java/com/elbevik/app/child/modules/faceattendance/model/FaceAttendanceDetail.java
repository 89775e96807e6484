/*
 * Holds one stored face record (id, school, related-student id, face image URL, creation date) and
 * carries it between Android components as a Parcelable. writeToParcel, readFromParcel and the
 * Parcel constructor all use the same field order, and CREATOR hands each parcel to that
 * constructor, which is how FaceAttendanceList rebuilds its nested list of these records.
 */
package com.elbevik.app.child.modules.faceattendance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceAttendanceDetail implements Parcelable {

    private String CreateDate;
    private String FaceUrl;
    private int Id;
    private String School;
    private int StudentRelativeId;

    public String getCreateDate() {
        return CreateDate;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public int getId() {
        return Id;
    }

    public String getSchool() {
        return School;
    }

    public int getStudentRelativeId() {
        return StudentRelativeId;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setSchool(String school) {
        School = school;
    }

    public void setStudentRelativeId(int studentRelativeId) {
        StudentRelativeId = studentRelativeId;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is Id, School, StudentRelativeId, FaceUrl, CreateDate. Both readers below take
        // values by position in this same order, so adding or moving a field means changing all
        // three methods together; otherwise later values land in the wrong fields.
        dest.writeInt(this.Id);
        dest.writeString(this.School);
        dest.writeInt(this.StudentRelativeId);
        dest.writeString(this.FaceUrl);
        dest.writeString(this.CreateDate);
    }

    public FaceAttendanceDetail() {
    }

    /**
     * Refills an existing instance from the parcel's current read position, using the same
     * sequence as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.Id = source.readInt();
        this.School = source.readString();
        this.StudentRelativeId = source.readInt();
        this.FaceUrl = source.readString();
        this.CreateDate = source.readString();
    }

    public FaceAttendanceDetail(Parcel in) {
        this.Id = in.readInt();
        this.School = in.readString();
        this.StudentRelativeId = in.readInt();
        this.FaceUrl = in.readString();
        this.CreateDate = in.readString();
    }

    public static final Creator<FaceAttendanceDetail> CREATOR = new Creator<FaceAttendanceDetail>() {
        @Override
        public FaceAttendanceDetail createFromParcel(Parcel source) {
            return new FaceAttendanceDetail(source);
        }

        @Override
        public FaceAttendanceDetail[] newArray(int size) {
            return new FaceAttendanceDetail[size];
        }
    };
}
