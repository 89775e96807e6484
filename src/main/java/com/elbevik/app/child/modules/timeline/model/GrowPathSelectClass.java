/*
 * Holds one selectable entry's codes, names and counts, all as Strings, plus a checked flag, with
 * a getter and setter for each field. Only getName does more than return its field.
 */
package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;

public class GrowPathSelectClass implements Serializable {
    private String BanZhuRen;
    private String Code;
    /**
     * isCheck starts false. It is read through isCheck() and written through setCheck(), so the
     * setter's name does not match the field's name.
     */
    private boolean isCheck;
    private String Name;
    private String OldCode;
    private String ParCode;
    private String SSTDataAudit;
    private String TotalGrowingCount;
    private String UserTotalCount;

    public String getBanZhuRen() {
        return this.BanZhuRen;
    }

    public String getCode() {
        return this.Code;
    }

    public String getName() {
        // The name is trimmed on every read, so a Name set as " Class 2 " reads as "Class 2" while
        // the stored value keeps its spaces. If Name was never set or was set to null, this call
        // throws NullPointerException.
        return this.Name.trim();
    }

    public String getOldCode() {
        return this.OldCode;
    }

    public String getParCode() {
        return this.ParCode;
    }

    public String getSSTDataAudit() {
        return this.SSTDataAudit;
    }

    public String getTotalGrowingCount() {
        return this.TotalGrowingCount;
    }

    public String getUserTotalCount() {
        return this.UserTotalCount;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public void setBanZhuRen(String banZhuRen) {
        this.BanZhuRen = banZhuRen;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setOldCode(String oldCode) {
        this.OldCode = oldCode;
    }

    public void setParCode(String parCode) {
        this.ParCode = parCode;
    }

    public void setSSTDataAudit(String sstDataAudit) {
        this.SSTDataAudit = sstDataAudit;
    }

    public void setTotalGrowingCount(String totalGrowingCount) {
        this.TotalGrowingCount = totalGrowingCount;
    }

    public void setUserTotalCount(String userTotalCount) {
        this.UserTotalCount = userTotalCount;
    }
}
