/*
 * Carries one school class's fields plus a selection flag for a choose-class screen, and as a
 * java.util Observer lets a WinChooseGrade clear that flag. When the observed grade notifies while
 * deselected, update() marks this class unselected. A notification while the grade is selected
 * leaves the flag as it was, so selecting a grade never selects its classes.
 */
package com.elbevik.app.child.modules.common.model;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class WinChooseClass implements Serializable, Observer {

    private String SchoolCode;
    private String Code;
    private String Name;
    private String BanZhuRen;
    private String UserTotalCount;
    private String GradeCode;
    private String OldCode;
    private String NianJiCode;
    private int SSTDataAudit;
    /**
     * Starts false and changes only through setSelected or through update() turning it off.
     */
    private boolean isSelected = false;

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBanZhuRen() {
        return BanZhuRen;
    }

    public void setBanZhuRen(String banZhuRen) {
        BanZhuRen = banZhuRen;
    }

    public String getUserTotalCount() {
        return UserTotalCount;
    }

    public void setUserTotalCount(String userTotalCount) {
        UserTotalCount = userTotalCount;
    }

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String gradeCode) {
        GradeCode = gradeCode;
    }

    public String getOldCode() {
        return OldCode;
    }

    public void setOldCode(String oldCode) {
        OldCode = oldCode;
    }

    public String getNianJiCode() {
        return NianJiCode;
    }

    public void setNianJiCode(String nianJiCode) {
        NianJiCode = nianJiCode;
    }

    public int getSSTDataAudit() {
        return SSTDataAudit;
    }

    public void setSSTDataAudit(int SSTDataAudit) {
        this.SSTDataAudit = SSTDataAudit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelect) {
        this.isSelected = isSelect;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The Observable is cast to WinChooseGrade without a check, so registering this with any
        // other Observable throws ClassCastException on the first notification. arg is ignored and
        // the grade's current flag is read instead.
        if (!((WinChooseGrade) o).isSelected()) {
            this.isSelected = false;
        }
    }
}
