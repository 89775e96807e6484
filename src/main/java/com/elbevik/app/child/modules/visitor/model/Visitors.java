/*
 * Describes one visitor record that Room stores as a row of the visitors table, keyed by the pk_id
 * string, and that can also be serialized as a Java object. Each column is a private field reached
 * through a getter and setter pair, which Room uses to read and write rows. The list presenter
 * stamps userCode and checkType on each record before caching, so cached rows are grouped by user
 * and list kind. The accept presenter reads Id and Number to answer a visit.
 */
package com.elbevik.app.child.modules.visitor.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

/**
 * <p/>
 * 访客实体类
 */
@Entity(tableName = "visitors")
public class Visitors extends BaseModel implements Serializable {

    // 主键
    @PrimaryKey
    @ColumnInfo(name = "pk_id")
    @NonNull
    private String pk_id;

    // 访客id
    @ColumnInfo(name = "id")
    private String Id;

    // 学校名称
    @ColumnInfo(name = "school")
    private String School;

    // 编号
    @ColumnInfo(name = "number")
    private String Number;

    // 姓名
    @ColumnInfo(name = "xm")
    private String XM;

    // 男
    @ColumnInfo(name = "man_n")
    private int ManN;

    // 女
    @ColumnInfo(name = "woman_n")
    private int WomanN;

    // 单位
    @ColumnInfo(name = "unit")
    private String Unit;

    // 身份证
    @ColumnInfo(name = "card_id")
    private String CardId;

    // 外来人员类别
    @ColumnInfo(name = "type")
    private int Type;

    // 预约日期
    @ColumnInfo(name = "l_time")
    private String LTime;

    // 申请时间
    @ColumnInfo(name = "e_time")
    private String ETime;


    // 联系电话
    @ColumnInfo(name = "tel")
    private String Tel;

    // 来访原因
    @ColumnInfo(name = "reason")
    private int Reason;

    // 预约人
    @ColumnInfo(name = "who")
    private String Who;

    // 联系人
    @ColumnInfo(name = "link_who")
    private String LinkWho;

    // 签字提交人
    @ColumnInfo(name = "sign")
    private String Sign;

    // 备注
    @ColumnInfo(name = "remark")
    private String Remark;

    // 是否离园
    @ColumnInfo(name = "if_leave")
    private int IfLeave;

    // 进入目的地点
    @ColumnInfo(name = "place")
    private String place;

    // 缓存类型
    @ColumnInfo(name = "check_type")
    private int checkType;

    // 用户编码
    @ColumnInfo(name = "user_code")
    private String userCode;

    /**
     * Primary-key value, declared non-null, so it has to be set before Room writes the record; two
     * records with the same pk_id map to the same row.
     */
    @NonNull
    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(@NonNull String pk_id) {
        this.pk_id = pk_id;
    }

    /**
     * Sent together with getNumber when a visit is accepted or refused.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    /**
     * ManN and WomanN are plain int counts, so an unset count reads as 0, never null.
     */
    public int getManN() {
        return ManN;
    }

    public void setManN(int manN) {
        ManN = manN;
    }

    public int getWomanN() {
        return WomanN;
    }

    public void setWomanN(int womanN) {
        WomanN = womanN;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getCardId() {
        return CardId;
    }

    public void setCardId(String cardId) {
        CardId = cardId;
    }

    /**
     * Type and Reason are stored as int codes, not as text.
     */
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public int getReason() {
        return Reason;
    }

    public void setReason(int reason) {
        Reason = reason;
    }

    public String getWho() {
        return Who;
    }

    public void setWho(String who) {
        Who = who;
    }

    public String getLinkWho() {
        return LinkWho;
    }

    public void setLinkWho(String linkWho) {
        LinkWho = linkWho;
    }

    public String getETime() {
        return ETime;
    }

    public void setETime(String ETime) {
        this.ETime = ETime;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    /**
     * IfLeave is an int flag; when never set it reads as 0.
     */
    public int getIfLeave() {
        return IfLeave;
    }

    public void setIfLeave(int ifLeave) {
        IfLeave = ifLeave;
    }

    /**
     * LTime and ETime stay raw strings, so this class neither parses nor compares them as times.
     */
    public String getLTime() {
        return LTime;
    }

    public void setLTime(String LTime) {
        this.LTime = LTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * The list cache overwrites this with its own user code before inserting, and it is one of the
     * two keys used to delete and query cached rows.
     */
    public String getUserCode() {
        return this.userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * Set from the list presenter's checkType before caching; together with userCode it picks
     * which cached rows a list deletes, replaces and loads, so lists of different kinds for one
     * user keep separate rows.
     */
    public int getCheckType() {
        return this.checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }
}
