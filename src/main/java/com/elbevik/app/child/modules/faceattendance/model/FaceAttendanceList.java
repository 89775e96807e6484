/*
 * Models one person's face-attendance entry: display data, an editability flag and the list of
 * FaceAttendanceDetail records. It travels between screens as a Parcelable; the detail screen
 * receives it as an intent extra. getName and isNeedEdit both branch on isUpdate being 1.
 * writeToParcel, readFromParcel and the Parcel constructor share one field order that starts with
 * the nested Faces list, which is read back through FaceAttendanceDetail.CREATOR.
 */
package com.elbevik.app.child.modules.faceattendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FaceAttendanceList implements Parcelable {

    /**
     * Values meant for itemType; nothing in this class checks that itemType holds one of them.
     */
    public static final int ITEM_TYPE_ADD = 1;
    public static final int ITEM_TYPE_NORMAL = 2;

    private String Appellation;
    private String CoverUrl;
    private String CreateDate;
    private int FaceCount;
    /**
     * Starts as an empty list, but setFaces and both parcel readers replace the reference, so a
     * caller holding the old list does not see the new one.
     */
    private List<FaceAttendanceDetail> Faces = new ArrayList<FaceAttendanceDetail>();
    private int Id;
    private int isUpdate;
    private String School;
    private String StudentId;
    private String Username;
    private int itemType;

    public String getAppellation() {
        return Appellation;
    }

    public String getCoverUrl() {
        return CoverUrl;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public int getFaceCount() {
        return FaceCount;
    }

    public List<FaceAttendanceDetail> getFaces() {
        return Faces;
    }

    public int getId() {
        return Id;
    }

    /**
     * 是否可编辑（1：可编辑）
     */
    public int getIsUpdate() {
        return isUpdate;
    }

    /**
     * With isUpdate 1 the appellation alone is returned. Otherwise the username is returned, and
     * it is followed directly by the appellation unless the appellation is exactly the literal 本人.
     * For example, username U with appellation A gives "UA", while username U with appellation 本人
     * gives "U".
     */
    public String getName() {
        if (getIsUpdate() == 1) {
            return getAppellation();
        } else {
            if ("本人".equals(getAppellation())) {
                return getUsername();
            } else {
                return getUsername() + getAppellation();
            }
        }
    }

    public int getItemType() {
        return itemType;
    }

    public String getSchool() {
        return School;
    }

    public String getStudentId() {
        return StudentId;
    }

    public String getUsername() {
        return Username;
    }

    /**
     * True only when isUpdate is exactly 1; 0 or any other value counts as not editable, which is
     * the same test getName uses.
     */
    public boolean isNeedEdit() {
        return isUpdate == 1 ? true : false;
    }

    public void setAppellation(String appellation) {
        Appellation = appellation;
    }

    public void setCoverUrl(String coverUrl) {
        CoverUrl = coverUrl;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setFaceCount(int faceCount) {
        FaceCount = faceCount;
    }

    public void setFaces(List<FaceAttendanceDetail> faces) {
        Faces = faces;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSchool(String school) {
        School = school;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public void setUsername(String username) {
        Username = username;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Faces goes first as a typed list, and the readers rebuild it with
        // FaceAttendanceDetail.CREATOR before reading the scalar fields. This order must stay in
        // step with readFromParcel and the Parcel constructor.
        dest.writeTypedList(this.Faces);
        dest.writeInt(this.isUpdate);
        dest.writeInt(this.Id);
        dest.writeString(this.School);
        dest.writeString(this.StudentId);
        dest.writeString(this.Appellation);
        dest.writeString(this.CoverUrl);
        dest.writeInt(this.FaceCount);
        dest.writeString(this.CreateDate);
        dest.writeString(this.Username);
        dest.writeInt(this.itemType);
    }

    public FaceAttendanceList() {
    }

    /**
     * Overwrites every field of this instance, including replacing Faces with a new list, reading
     * in the same order that writeToParcel used.
     */
    public void readFromParcel(Parcel source) {
        this.Faces = source.createTypedArrayList(FaceAttendanceDetail.CREATOR);
        this.isUpdate = source.readInt();
        this.Id = source.readInt();
        this.School = source.readString();
        this.StudentId = source.readString();
        this.Appellation = source.readString();
        this.CoverUrl = source.readString();
        this.FaceCount = source.readInt();
        this.CreateDate = source.readString();
        this.Username = source.readString();
        this.itemType = source.readInt();
    }

    public FaceAttendanceList(Parcel in) {
        this.Faces = in.createTypedArrayList(FaceAttendanceDetail.CREATOR);
        this.isUpdate = in.readInt();
        this.Id = in.readInt();
        this.School = in.readString();
        this.StudentId = in.readString();
        this.Appellation = in.readString();
        this.CoverUrl = in.readString();
        this.FaceCount = in.readInt();
        this.CreateDate = in.readString();
        this.Username = in.readString();
        this.itemType = in.readInt();
    }

    public static final Creator<FaceAttendanceList> CREATOR = new Creator<FaceAttendanceList>() {
        @Override
        public FaceAttendanceList createFromParcel(Parcel source) {
            return new FaceAttendanceList(source);
        }

        @Override
        public FaceAttendanceList[] newArray(int size) {
            return new FaceAttendanceList[size];
        }
    };
}
