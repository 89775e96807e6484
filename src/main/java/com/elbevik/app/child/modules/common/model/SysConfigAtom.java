/*
 * Carries one configuration entry (a numeric code plus key, value and auth strings) as a
 * Parcelable. It writes a presence byte before the optional Integer code so that null survives the
 * round trip. The nested enum supplies fixed key strings.
 */
package com.elbevik.app.child.modules.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SysConfigAtom implements Parcelable {

    /**
     * Nullable Integer, so the parcel format must record whether it is present.
     */
    private Integer ConfigCode;
    private String Key;
    private String Value;
    private String Auth;

    public SysConfigAtom() {
    }

    public String getAuth() {
        return Auth;
    }

    public Integer getConfigCode() {
        return ConfigCode;
    }

    public String getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }

    public void setAuth(String auth) {
        Auth = auth;
    }

    public void setConfigCode(Integer configCode) {
        ConfigCode = configCode;
    }

    public void setKey(String key) {
        Key = key;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A 0x00 byte marks a null code, and 0x01 is followed by the int itself; for example, code
        // 7 is written as byte 1, then int 7.
        if (ConfigCode == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(ConfigCode);
        }
        dest.writeString(this.Key);
        dest.writeString(this.Value);
        dest.writeString(this.Auth);
    }

    public SysConfigAtom(Parcel in) {
        // Mirrors writeToParcel: the marker byte decides whether an int follows, and the strings
        // are then read in Key, Value, Auth order.
        if (in.readByte() == 0x00) {
            ConfigCode = null;
        } else {
            ConfigCode = in.readInt();
        }
        this.Key = in.readString();
        this.Value = in.readString();
        this.Auth = in.readString();
    }

    public static final Parcelable.Creator<SysConfigAtom> CREATOR = new Parcelable.Creator<SysConfigAtom>() {
        @Override
        public SysConfigAtom createFromParcel(Parcel source) {
            return new SysConfigAtom(source);
        }

        @Override
        public SysConfigAtom[] newArray(int size) {
            return new SysConfigAtom[size];
        }
    };

    /**
     * Each constant carries a fixed string that is returned by getKey.
     */
    public enum KeyTypeEnum {
        SHOOT_VIDEO("video"),
        SELECT_VIDEO("video_select"),
        RECORD_SOUND("sound"),
        SMS_SWITCH("sms");


        private final String key;

        KeyTypeEnum(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

}
