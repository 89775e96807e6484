/*
 * Runs a 60-second countdown in whole seconds that can carry on across time spent away, and is
 * passed between components as a Parcelable. The caller stores the seconds remaining with
 * setLeftTime and stamps the exit moment with setExitTime. getLeftTime then subtracts the seconds
 * elapsed since that stamp. checkSamePhone clears the countdown unless the same phone is entered
 * again while time remains, and isNeedRequest reports whether it has been cleared.
 */
package com.elbevik.app.child.modules.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elbevik.app.library.support.util.StringUtil;

public class AccountDownTime implements Parcelable {

    /**
     * Full countdown length in seconds, returned whenever no countdown is stored or the stored one
     * has run out.
     */
    private static final long totalTime = 60L;
    private long exitTime;
    private long leftTime;
    private String currentPhone;
    public static final Parcelable.Creator<AccountDownTime> CREATOR = new Parcelable.Creator<AccountDownTime>() {
        @Override
        public AccountDownTime createFromParcel(Parcel parcel) {
            return new AccountDownTime(parcel);
        }

        @Override
        public AccountDownTime[] newArray(int i) {
            return new AccountDownTime[i];
        }
    };

    public AccountDownTime(){

    }

    public long getExitTime() {

        return exitTime;
    }

    public void setExitTime() {
        // Stored in seconds rather than milliseconds so it subtracts directly from getCurrentTime
        // and compares with leftTime.
        this.exitTime = System.currentTimeMillis() / 1000;
    }

    public long getLeftTime() {

        // A zero leftTime means no countdown is pending, so the full length is reported instead of
        // zero.
        if (leftTime == 0) {
            return totalTime;
        }
        // Example: leftTime 40, exit at 1000, now 1015 gives 15 elapsed and returns 25; at 1050,
        // 50 > 40 and the full 60 is returned again; at exactly 1040 it returns 0.
        if (getCurrentTime() - exitTime > leftTime) {
            return totalTime;
        }
        return leftTime - (getCurrentTime() - exitTime);
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public long getCurrentTime(){

        return System.currentTimeMillis() / 1000;
    }

    public String getCurrentPhone() {
        return currentPhone;
    }

    public void setCurrentPhone(String currentPhone) {
        this.currentPhone = currentPhone;
    }

    /**
     * Sets leftTime to 0 when no phone was stored, when inputPhone differs, or when the countdown
     * has expired. inputPhone must be non-null whenever currentPhone is non-empty, because equals
     * is called on it.
     */
    public void checkSamePhone(String inputPhone){

        if (StringUtil.isEmpty(currentPhone)){
            leftTime = 0;
            return;
        }
        if (inputPhone.equals(currentPhone)){
            if (getCurrentTime() - exitTime > leftTime) {
                leftTime = 0;
            }
        }
        else{
            leftTime = 0;
        }
    }

    public boolean isNeedRequest(){

        return leftTime == 0;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, so changing either order means
     * changing both.
     */
    protected AccountDownTime(Parcel in) {
        exitTime = in.readLong();
        leftTime = in.readLong();
        currentPhone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(exitTime);
        parcel.writeLong(leftTime);
        parcel.writeString(currentPhone);
    }


}
