package com.elbevik.app.child.modules.attendance.model;

/**
 * One leave reason of the single-choice list; checked marks the chosen one.
 */
public class LeaveReasonInfo {

    private String reason;
    private boolean checked;

    public LeaveReasonInfo(String reason, boolean checked) {
        this.reason = reason;
        this.checked = checked;
    }

    public String getReason() {
        return reason;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
