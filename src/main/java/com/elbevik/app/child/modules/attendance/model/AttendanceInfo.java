/*
 * Holds an attendance result: an info string, a list of Attendance day entries and two boolean
 * flags, all read and written through plain accessors.
 */
package com.elbevik.app.child.modules.attendance.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendanceInfo implements Serializable {


    private String FirstKqInfo;

    /**
     * Declared as ArrayList rather than List, so setKqDays accepts only ArrayList instances; null
     * until set.
     */
    private ArrayList<Attendance> KqDays;

    private boolean HasKqCard;
    private boolean HasKqConfig;

    public String getFirstKqInfo() {
        return FirstKqInfo;
    }

    public void setFirstKqInfo(String firstKqInfo) {
        FirstKqInfo = firstKqInfo;
    }

    public ArrayList<Attendance> getKqDays() {
        return KqDays;
    }

    public void setKqDays(ArrayList<Attendance> kqDays) {
        KqDays = kqDays;
    }

    public boolean getHasKqCard() {
        return HasKqCard;
    }

    public void setHasKqCard(boolean hasKqCard) {
        HasKqCard = hasKqCard;
    }

    public boolean getHasKqConfig() {
        return HasKqConfig;
    }

    public void setHasKqConfig(boolean hasKqConfig) {
        HasKqConfig = hasKqConfig;
    }
}
