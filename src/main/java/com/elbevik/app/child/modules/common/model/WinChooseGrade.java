/*
 * Holds one grade with its list of classes and a selection flag, and broadcasts each selection
 * change to its observers. WinChooseClass implements the matching update and drops its own
 * selection when the grade is deselected.
 */
package com.elbevik.app.child.modules.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class WinChooseGrade extends Observable implements Serializable {

    private String GradeCode;
    private String GradeName;
    private String School;
    private String CodeGBK;
    /**
     * Starts as an empty list, so getClassList returns non-null unless setClassList is given null.
     * Setting the list does not register its classes as observers.
     */
    private List<WinChooseClass> ClassList = new ArrayList<WinChooseClass>();
    private boolean isSelected = false;

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String gradeCode) {
        GradeCode = gradeCode;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        // setChanged must come first because Observable.notifyObservers does nothing unless the
        // changed flag is set. Every call notifies, even when the value is unchanged.
        this.setChanged();
        this.notifyObservers();
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getCodeGBK() {
        return CodeGBK;
    }

    public void setCodeGBK(String codeGBK) {
        CodeGBK = codeGBK;
    }

    public List<WinChooseClass> getClassList() {
        return ClassList;
    }

    public void setClassList(List<WinChooseClass> classList) {
        ClassList = classList;
    }

}
