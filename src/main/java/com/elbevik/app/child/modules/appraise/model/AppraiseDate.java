/*
 * Holds the fields of one date choice that AppraiseTeacherPresenter reads after fastjson fills
 * them from the reply: a title that getTitles collects, a title type that decides the default
 * pick, and a start and an end year and month.
 */
package com.elbevik.app.child.modules.appraise.model;

import java.io.Serializable;

/**
 * One selectable appraisal date. AppraiseTeacherPresenter builds a list of these from the
 * DateList array.
 */
@SuppressWarnings("all")
public class AppraiseDate  implements  Serializable{
    private String Date;

    public String Unix;
    private String Title;
    /**
     * In AppraiseTeacherPresenter, a value of 2 on the last entry keeps that entry as the default;
     * any other value moves the default one entry back.
     */
    private int TitleType;

    /**
     * The four int bounds stay 0 when the reply leaves them out.
     */
    private int SYear;
    private int SMonth;
    private int EYear;
    private int EMonth;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getUnix() {
        return Unix;
    }

    public void setUnix(String unix) {
        Unix = unix;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getTitleType() {
        return TitleType;
    }

    public void setTitleType(int titleType) {
        TitleType = titleType;
    }

    public int getSYear() {
        return SYear;
    }

    public void setSYear(int SYear) {
        this.SYear = SYear;
    }

    public int getSMonth() {
        return SMonth;
    }

    public void setSMonth(int SMonth) {
        this.SMonth = SMonth;
    }

    public int getEYear() {
        return EYear;
    }

    public void setEYear(int EYear) {
        this.EYear = EYear;
    }

    public int getEMonth() {
        return EMonth;
    }

    public void setEMonth(int EMonth) {
        this.EMonth = EMonth;
    }
}
